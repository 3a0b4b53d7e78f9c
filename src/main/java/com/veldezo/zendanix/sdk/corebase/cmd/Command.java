/*
 * Contract: execute sends a P and reports through the callback; parseResponse maps reply text to
 * R.
 */
package com.veldezo.zendanix.sdk.corebase.cmd;

import com.veldezo.zendanix.sdk.corebase.network.ResultCallback;

/**
 * 命令接口
 */
public interface Command<P, R> {

	public void execute(P param, ResultCallback<R> callback);

	public R parseResponse(String result);
}
