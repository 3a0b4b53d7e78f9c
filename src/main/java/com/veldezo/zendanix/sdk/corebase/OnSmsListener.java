/*
 * Callback for getSMS, reporting sent, image code required with a tip, or failed.
 */
package com.veldezo.zendanix.sdk.corebase;

public interface OnSmsListener {

	/**
	 * 获取短信验证码成功
	 */
	void onSuccess();

	/**
	 * 显示图片验证码
	 */
	void onImageVerify(String errorMsg);

	/**
	 * 获取短信验证码失败
	 */
	void onFailed(String errorMsg);
}
