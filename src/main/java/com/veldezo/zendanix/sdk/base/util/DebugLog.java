package com.veldezo.zendanix.sdk.base.util;

import android.util.Log;

/**
 * SDK 日志: 与 mobi.zendanix.integrate.crypto.DebugLog 同一开关(/sdcard/debug)和 TAG。
 * toLog 总是输出, toLogInside / toException 只在内部调试开关打开时输出。
 */
public class DebugLog extends mobi.zendanix.integrate.crypto.DebugLog {

	public static boolean enableInnerDebug = enabled;

	public static void toLog(String message) {
		logVerbose(message);
	}

	public static void toLogInside(String message) {
		if (enableInnerDebug) {
			Log.v(TAG, "" + message);
		}
	}

	public static void toException(Throwable e) {
		if (enableInnerDebug && e != null) {
			e.printStackTrace();
		}
	}
}
