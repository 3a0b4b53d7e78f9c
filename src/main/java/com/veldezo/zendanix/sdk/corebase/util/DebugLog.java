package com.veldezo.zendanix.sdk.corebase.util;

import android.util.Log;

/**
 * corebase 日志, 与 base DebugLog 相同的开关和 TAG。
 */
public class DebugLog extends com.veldezo.zendanix.sdk.base.util.DebugLog {

	public static void logInfo(String message) {
		toLogInside(message);
	}

	public static void e(String message) {
		Log.e(TAG, "" + message);
	}
}
