package com.veldezo.zendanix.sdk.game.payment;

import android.app.Activity;

/**
 * 支付插件入口：PayPlugin 或插件加载器加载的对象
 */
public interface Payable {

	void pay(Activity activity, PayParams payParams, PayCallback payCallback);

	String getVersion();
}
