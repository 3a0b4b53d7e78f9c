package com.veldezo.zendanix.sdk.corebase.util;

/**
 * corebase 通用工具, 与 game.payment.crypto.CommonUtils 同一实现。
 */
public class CommonUtil extends com.veldezo.zendanix.sdk.game.payment.crypto.CommonUtils {

	public static boolean isPhoneNumber(String phone) {
		return isMobileNO(phone);
	}
}
