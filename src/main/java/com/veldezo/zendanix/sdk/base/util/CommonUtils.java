package com.veldezo.zendanix.sdk.base.util;

import java.util.regex.Pattern;

/**
 * 通用工具: 与 game.payment.crypto.CommonUtils 是同一个类(copyFields, isMobileNO, check ...)。
 */
public class CommonUtils extends com.veldezo.zendanix.sdk.game.payment.crypto.CommonUtils {

	/**
	 * 每个字符都匹配 regex 时返回 true
	 */
	public static boolean matchesEachChar(String text, String regex) {
		if (text == null) {
			return false;
		}
		Pattern pattern = Pattern.compile(regex);
		for (int i = 0; i < text.length(); i++) {
			if (!pattern.matcher(String.valueOf(text.charAt(i))).matches()) {
				return false;
			}
		}
		return true;
	}
}
