package com.veldezo.zendanix.sdk.base.http;

/**
 * 异步下载回调
 */
public interface LoadCallback<T>{
    /**
     * 成功回调
     * @param t
     * @param passthrough
     */
    void onSuccess(T t, String passthrough);

    /**
     * 失败返回
     * @param error
     * @param msg
     * @param passthrough
     */
    void onFailure(int error, String msg, String passthrough);
}
