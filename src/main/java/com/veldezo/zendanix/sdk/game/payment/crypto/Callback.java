package com.veldezo.zendanix.sdk.game.payment.crypto;

import com.veldezo.zendanix.sdk.base.http.LoadCallback;

/**
 * 请求回调，与 base.http.LoadCallback 同一接口
 */
public interface Callback<T> extends LoadCallback<T> {
}
