package com.veldezo.listener;

/**
 * 绑定第三方账号监听
 */
public interface OnBindThirdPartyAccountListener {
    /**
     * 绑定第三方账号成功
     */
    void onSuccess();

    /**
     * 绑定第三方账号失败
     */
    void onFailed(String errorMsg);
}
