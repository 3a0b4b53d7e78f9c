package com.melraria.core.base;

/**
 * SDK 结果回调
 */
public interface MelraRiaListener {
	void onResult(int code, String msg);

	void onResultToken(String tokenParamsJson);
}
