/*
 * Game-facing singleton that implements ISDKManager and hands each call on to the GameSdkManager
 * singleton. sdkInit first writes SDK_BRANCH_VERSION to local storage and then starts
 * initialization. sdkInit, sdkLogin, sdkLogout and sdkPay catch and print any exception. The other
 * forwarding methods let exceptions reach the caller. sdkPreventAddiction is the only method that
 * never reaches GameSdkManager and answers on its own. Lifecycle methods pass the given Activity
 * straight through.
 */
package com.veldezo.zendanix.sdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldezo.ISDKManager;
import com.veldezo.entity.ConsumptionGameGold;
import com.veldezo.entity.GainGameGold;
import com.veldezo.entity.GameRoleInfo;
import com.veldezo.entity.SDKEventInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.entity.SDKPaymentInfo;
import com.veldezo.listener.OnBindPhoneListener;
import com.veldezo.listener.OnBindThirdPartyAccountListener;
import com.veldezo.listener.OnPreventAddictionListener;
import com.veldezo.listener.OnThirdPartyAccountStateListener;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.DebugLog;

/**
 * SDK管理类
 */
public class ZendaNixSDKManager implements ISDKManager {

    /**
     * Created lazily by getInstance, and then returned by every later call.
     */
    private static ZendaNixSDKManager instance;

    /**
     * Numeric SDK version, kept next to the readable name below.
     */
    public static final long SDK_VERSION_CODE = 164;
    public static final String SDK_VERSION_NAME = "4.6.10";
    /**
     * Copied into local storage by sdkInit under the key "SDK_BRANCH_VERSION".
     */
    public static final String SDK_BRANCH_VERSION = "";

    //禁止直接new对象
    private ZendaNixSDKManager() {

    }

    /**
     * Double-checked creation. The outer null check skips the lock once the instance exists. The
     * inner check stops two threads that both passed the outer check from creating two instances.
     * The context argument is not read here.
     */
    public static ZendaNixSDKManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ZendaNixSDKManager.class) {
                if (instance == null) {
                    instance = new ZendaNixSDKManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化SDK环境
     *
     * @param initInfo 初始化必需参数
     */
    @Override
    public void sdkInit(SDKInitInfo initInfo) {
        //保存分支版本号
        LocalStorageMain.getInstance(initInfo.getContext())
                .putString("SDK_BRANCH_VERSION", SDK_BRANCH_VERSION);
        // The branch version is stored before this try, so it is written even if initialize
        // throws. An exception is printed and swallowed, so the caller of sdkInit sees no failure
        // from here.
        try {
            GameSdkManager.getInstance().initialize(initInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录接口
     *
     * @param loginInfo 登录参数
     */
    @Override
    public void sdkLogin(SDKLoginInfo loginInfo) {
        // As with sdkInit, any exception from login is printed and not rethrown.
        try {
            GameSdkManager.getInstance().login(loginInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询是否已绑定第三方账号
     */
    public void hasBindThirdPartyAccount(Activity activity, String token, int authType, OnThirdPartyAccountStateListener listener) {
        // There is no try here, unlike login and pay, so an exception thrown by GameSdkManager
        // reaches the caller.
        GameSdkManager.getInstance().hasBindThirdPartyAccount(activity, token, authType, listener);

    }

    public void bindThirdPartyAccount(Activity activity, String token, int authType, OnBindThirdPartyAccountListener listener) {
        GameSdkManager.getInstance().bindThirdPartyAccount(activity, token, authType, listener);
    }

    /**
     * 注销游戏账户
     */
    @Override
    public void sdkLogout() {
        // Logout failures are printed and swallowed.
        try {
            GameSdkManager.getInstance().logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SDK内部支付
     *
     * @param paymentInfo 支付所需参数
     */
    @Override
    public void sdkPay(SDKPaymentInfo paymentInfo) {
        // Payment failures are printed and swallowed, so the caller gets no exception for a failed
        // start of payment.
        try {
            GameSdkManager.getInstance().pay(paymentInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调起客服
     */
    public void sdkCustomerService(Activity activity) {
        // Customer service is served by showing the floating view on the given activity.
        GameSdkManager.getInstance().showFloatView(activity);

    }

    /**
     * 悬浮窗控制
     */
    @Override
    public void sdkFloat(boolean type) {
        // true resumes the floating box and false pauses it.
        if (type) {
            GameSdkManager.getInstance().resumeFloatBox();
        } else {
            GameSdkManager.getInstance().pauseFloatBox();
        }
    }

    /**
     * 进入游戏后切换至后台
     *
     * @param activity
     */
    public void onSdkStop(Activity activity) {
        // Going to the background is forwarded as onStop with the same activity.
        GameSdkManager.getInstance().onStop(activity);
    }

    /**
     * 重返游戏时接口调用
     *
     * @param activity
     */
    public void onSdkRestart(Activity activity) {
        // Returning to the game is forwarded as onRestart.
        GameSdkManager.getInstance().onRestart(activity);
    }

    /**
     * 从后台返回前台
     *
     * @param activity
     */
    @Override
    public void onSdkResume(Activity activity) {
        GameSdkManager.getInstance().onResume(activity);
    }

    /**
     * 暂停时调用
     */
    @Override
    public void onSdkPause(Activity activity) {
        GameSdkManager.getInstance().onPause(activity);
    }


    /**
     * 强制退出
     */
    public void forceQuit() {
        GameSdkManager.getInstance().forceQuit();
    }

    /**
     * 退出SDK
     *
     * @param activity
     */
    public void exit(Activity activity) {
        GameSdkManager.getInstance().exit(activity);
    }

    /**
     * 游戏关闭时调用,用于回收SDK中资源
     */
    @Override
    public void sdkDestroy() {
        GameSdkManager.getInstance().destroy();
    }

    /**
     * 软件回调函数
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code, result code and data are passed on unchanged.
        GameSdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 事件上报
     *
     * @param eventInfo 事件对象
     */
    @Override
    public void reportEvent(Activity activity, SDKEventInfo eventInfo) {
        // The event's string form is logged before it is passed on.
        DebugLog.toLogInside("ZendaNixSDKManager eventInfo = " + eventInfo);
        GameSdkManager.getInstance().reportEvent(activity, eventInfo);
    }

    /**
     * 防沉迷
     *
     * @param listener 回调监听器
     */
    @Deprecated
    @Override
    public void sdkPreventAddiction(OnPreventAddictionListener listener) {
        // Deprecated path that never reaches GameSdkManager. It always reports false at once on
        // the calling thread, and does nothing if the listener is null.
        if (listener != null) {
            listener.onResult(false);
        }
    }


    /**
     * 上报角色信息
     *
     * @param roleInfo 角色详细信息
     */
    @Override
    public void sdkRoleInfo(GameRoleInfo roleInfo) {
        // Role information reported by the game is handed on unchanged.
        GameSdkManager.getInstance().updateRoleInfo(roleInfo);

    }

    /**
     * 获取游戏币
     *
     * @param gainGameGold 需要的参数
     */
    @Override
    public void sdkGainGameGold(GainGameGold gainGameGold) {
        GameSdkManager.getInstance().onGainGameGold(gainGameGold);

    }

    /**
     * 消耗游戏币
     *
     * @param consumptionGameGold 需要的参数
     */
    @Override
    public void sdkCsptGameGold(ConsumptionGameGold consumptionGameGold) {
        GameSdkManager.getInstance().onConsumeGameGold(consumptionGameGold);

    }

    /**
     * 显示绑定手机弹窗
     */
    @Override
    public void showBindPhoneDialog(Activity activity, OnBindPhoneListener listener) {
        GameSdkManager.getInstance().showBindPhoneDialog(activity, listener);
    }

    /**
     * 上报mobile
     */
    public void setMobile(Activity activity, String mobile) {
        // The mobile number is forwarded as given, with no check on its format.
        GameSdkManager.getInstance().setMobile(activity, mobile);
    }
}
