package com.veldezo.zendanix.sdk.corebase.network;

/**
 * 网络请求结果回调接口
 *
 * @param <T> 需要处理的结果类型
 */
public interface ResultCallback<T> {
    /**
     * 成功
     */
    void onSuccess(final T result, final String extra);

    /**
     * 失败
     */
    void onFailure(final int errorCode, String errorMessage, final String extra);
}
