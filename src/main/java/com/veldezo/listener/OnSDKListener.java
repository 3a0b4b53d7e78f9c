package com.veldezo.listener;

import com.veldezo.entity.CallbackInfo;

/**
 * SDK 回调: 初始化、登录、支付、注销、退出 (参数为结果码)
 */
public interface OnSDKListener {
    void onInit(int code);

    void onLogin(CallbackInfo callbackInfo, int code);

    void onPay(int code);

    void onLogout(int code);

    void onExit(int code);
}
