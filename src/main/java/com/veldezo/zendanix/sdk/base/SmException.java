package com.veldezo.zendanix.sdk.base;

/**
 * SDK 使用错误 (未初始化、参数缺失等)
 */
public class SmException extends RuntimeException {

	public SmException(String message) {
		super(message);
	}
}
