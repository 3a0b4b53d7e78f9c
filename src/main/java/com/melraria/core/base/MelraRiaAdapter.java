package com.melraria.core.base;

/**
 * MelraRiaListener 的适配器，该类对SDK回调信息进行分类处理
 * @see MelraRiaListener
 */
public abstract class MelraRiaAdapter implements MelraRiaListener {

	/**
	 * Every result goes to onResult2 whatever its code, so subclasses sort codes there.
	 */
	@Override
	public void onResult(int code, String msg) {
		onResult2(code, msg);		
	}

	protected abstract void onResult2(int code, String msg);

	protected abstract void onSdkInitSuccess(int code, String msg);

	protected abstract void onSdkInitFail(int code, String msg);

	protected abstract void onSdkSwitchLoginSuccess(int code, String msg);
	
}
