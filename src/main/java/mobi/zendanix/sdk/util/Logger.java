/*
 * Writes to the Android log under a shared static tag, gated by a static flag that starts on.
 * enable(Context) replaces the tag with the package name and turns logging off unless the app is
 * debuggable.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;
import android.util.Log;

import mobi.zendanix.sdk.config.SdkConstants;

/**
 * LOG记录器
 * 
 */
public class Logger {
	public static boolean enable = true;
	public static String tag = "SDK_" + SdkConstants.version;

	public static void d(String message) {
		if (enable) {
			Log.d(tag, message);
		}
	}

	public static void e(String message) {
		if (enable) {
			Log.e(tag, message);
		}
	}

	public static void e(Exception e) {
		if (enable) {
			Log.e(tag, "Exception Caught:" + e.getMessage());

			// Logs only the innermost stack frame.
			StackTraceElement se = e.getStackTrace()[0];
			Log.e(tag, String.format("At File: %s, Class: %s, Method: %s, Line: %s",
					se.getFileName(), se.getClassName(), se.getMethodName(),
					se.getLineNumber()));
		}
	}

	public static void enable(Context context) {
		tag = context.getPackageName();
		// 仅在应用可调试(FLAG_DEBUGGABLE)时开启日志
		enable = (context.getApplicationInfo().flags & 2) != 0;
	}
}
