package com.veldezo.zendanix.sdk.game.login.callback;

import com.veldezo.zendanix.sdk.base.bean.UserInfo;

/**
 * 账号登录回调
 */
public interface AccountLoginListener {

    /**
     * 登录成功的回调
     *
     * @param userInfo 抽象用户信息
     * @param resData  返回数据
     */
    void onSuccess(UserInfo userInfo, String resData);

    /**
     * 登录失败的回调
     *
     * @param code 登录失败返回的错误码
     * @param msg  登录失败返回的错误信息
     */
    void onFailure(int code, String msg, String url);
}
