package com.melraria.core.base;

import com.melraria.core.U7Code;

/**
 * MelraRiaListener 的适配器，该类对SDK回调信息进行分类处理
 * @see MelraRiaListener
 */
public abstract class MelraRiaAdapter implements MelraRiaListener {

	/**
	 * Init success, init failure and switch-login success first reach their own hook. Every
	 * result then goes to onResult2 whatever its code.
	 */
	@Override
	public void onResult(int code, String msg) {
		if (code == U7Code.SDK_INIT_SUCCESS) {
			onSdkInitSuccess(code, msg);
		} else if (code == U7Code.SDK_INIT_FAIL) {
			onSdkInitFail(code, msg);
		} else if (code == U7Code.SDK_SWITCHLOGIN_SUC) {
			onSdkSwitchLoginSuccess(code, msg);
		}
		onResult2(code, msg);		
	}

	protected abstract void onResult2(int code, String msg);

	protected abstract void onSdkInitSuccess(int code, String msg);

	protected abstract void onSdkInitFail(int code, String msg);

	protected abstract void onSdkSwitchLoginSuccess(int code, String msg);
	
}
