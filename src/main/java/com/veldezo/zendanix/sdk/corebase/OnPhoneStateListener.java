/*
 * Callback for hasBindPhone; onSuccess gets true when the account already has a bound phone.
 */
package com.veldezo.zendanix.sdk.corebase;

public interface OnPhoneStateListener {

	/**
	 * 获取是否绑定手机成功
	 * 
	 * @param hasExist    true 表示绑定了手机号， false 表示没有绑定手机号
	 */
	void onSuccess(boolean hasExist);

	/**
	 * 获取是否绑定手机失败
	 */
	void onFailed(String errorMsg);
}
