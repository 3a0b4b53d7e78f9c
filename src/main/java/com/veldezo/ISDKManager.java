package com.veldezo;

import android.app.Activity;

import com.veldezo.entity.ConsumptionGameGold;
import com.veldezo.entity.GainGameGold;
import com.veldezo.entity.GameRoleInfo;
import com.veldezo.entity.SDKEventInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.entity.SDKPaymentInfo;
import com.veldezo.listener.OnBindPhoneListener;
import com.veldezo.listener.OnPreventAddictionListener;

/**
 * SDK管理器接口
 */
public interface ISDKManager {
    /**
     * 接口-初始化
     *
     * @param sdkInitInfo 初始化参数
     */
    void sdkInit(SDKInitInfo sdkInitInfo);

    /**
     * 接口-登录
     *
     * @param sdkLoginInfo 登录参数
     */
    void sdkLogin(SDKLoginInfo sdkLoginInfo);

    /**
     * 接口-登出
     */
    void sdkLogout();

    /**
     * 接口-支付
     *
     * @param sdkPaymentInfo 支付参数
     */
    void sdkPay(SDKPaymentInfo sdkPaymentInfo);

    /**
     * 接口-角色信息上报
     *
     * @param gameRoleInfo 角色信息
     */
    void sdkRoleInfo(GameRoleInfo gameRoleInfo);

    /**
     * 接口-虚拟币获取上报
     *
     * @param gainGameGold 虚拟币获取
     */
    void sdkGainGameGold(GainGameGold gainGameGold);

    /**
     * 接口-虚拟币消费上报
     *
     * @param consumptionGameGold 虚拟币消费
     */
    void sdkCsptGameGold(ConsumptionGameGold consumptionGameGold);

    /**
     * 是否开启SDK悬浮框
     *
     * @param enable 是否开启
     */
    void sdkFloat(boolean enable);

    /**
     * 接口-未成年防沉迷接口
     *
     * @param onPreventAddictionListener 未成年防沉迷
     */
    void sdkPreventAddiction(OnPreventAddictionListener onPreventAddictionListener);

    /**
     * SDK绑定手机号码
     *
     * @param onBindPhoneListener 绑定结果监听
     */
    void showBindPhoneDialog(Activity activity, OnBindPhoneListener onBindPhoneListener);

    /**
     * 上报事件
     *
     * @param eventInfo 事件参数
     */
    void reportEvent(Activity activity, SDKEventInfo eventInfo);

    /**
     * 游戏的OnResume生命周期回调
     *
     * @param activity 当前Activity
     */
    void onSdkResume(Activity activity);

    /**
     * 游戏的OnPause生命周期回调
     *
     * @param activity 当前Activity
     */
    void onSdkPause(Activity activity);

    /**
     * 游戏的OnDestroy生命周期回调
     */
    void sdkDestroy();
}
