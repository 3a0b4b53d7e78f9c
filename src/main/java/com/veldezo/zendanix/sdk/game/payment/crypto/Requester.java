package com.veldezo.zendanix.sdk.game.payment.crypto;

/**
 * 请求器抽象
 */
public interface Requester <P, R> {
    /**
     * 执行请求
     *
     * @param param 请求的参数
     * @param callback 结果监听器
     */
    void execute (P param, Callback <R> callback);

    /**
     * 数据响应解析
     *
     * @param data 传输的数据
     * @return 解析后的结果
     */
    R response (String data);
}
