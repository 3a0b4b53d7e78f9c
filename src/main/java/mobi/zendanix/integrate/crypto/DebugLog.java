/*
 * Logging helpers: enabled starts true only if a file named debug existed at the external storage
 * root when the class loaded, logDebug and logException act only while it is true, and logVerbose
 * always logs.
 */
package mobi.zendanix.integrate.crypto;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DebugLog {
	public static boolean enabled = new File(
			Environment.getExternalStorageDirectory() + "/debug").isFile();

	public static final String TAG = "zendanix_debug";

	public static void logDebug(String message) {
		if (enabled) {
			Log.v(TAG, "" + message);
		}
	}

	public static void logVerbose(String message) {
		Log.v(TAG, "" + message);
	}

	public static void logException(Exception e) {
		if (enabled) {
			e.printStackTrace();
		}
	}
}
