package com.veldezo.zendanix.sdk.game.splash;

/**
 * 隐私协议弹窗的按钮回调
 */
public interface AgreementListener {

    /**
     * 同意协议
     */
    void onAgree();

    /**
     * 拒绝协议
     */
    void onRefuse();
}
