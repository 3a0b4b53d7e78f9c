/*
 * Callback for bindPhoneWithoutUi; onSuccess receives the phone with its middle digits masked.
 */
package com.veldezo.zendanix.sdk.corebase;

public interface OnBindPhoneWithoutUiListener {

	/**
	 * 绑定手机成功
	 * 
	 * @param phone
	 *            格式化后的手机号
	 */
	void onSuccess(String phone);

	/**
	 * 绑定手机失败
	 */
	void onFailed(String errorMsg);
}
