package com.veldezo.listener;

/**
 * 判断是否绑定第三方账号的状态监听
 */
public interface OnThirdPartyAccountStateListener {
    /**
     * 查询成功
     *
     * @param hasBind 是否已经绑定(true:已经绑定;false:未绑定)
     */
    void onSuccess(boolean hasBind);

    /**
     * 查询失败
     *
     * @param errorMsg 失败原因
     */
    void onFailed(String errorMsg);
}
