/*
 * Writes log lines under one tag. Debug output and stack traces appear only when a file named
 * debug_tj exists in the external storage root.
 */
package mobi.zendanix.tj.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 日志类
 *
 */
public class DebugLog{
	public static final String TAG="zendanix_debug_tj";
	/**
	 * Checked once at class load, so creating or removing the file later has no effect until the
	 * process restarts.
	 */
	public static boolean debugEnabled=new File(Environment.getExternalStorageDirectory()+"/debug_tj").isFile();
	public static void d(String msg){
		debug(msg);
	}
	public static void debug(String msg){
		if(debugEnabled)
			{Log.d(TAG,msg+"");}
	}
	public static void info(String msg) {
	    // Unlike debug, this always logs, and appending "" turns a null message into the text
	    // null.
	    Log.i(TAG,msg+"");
	}
	public static void logException(Exception e){
		if(debugEnabled&&e!=null)
		   {e.printStackTrace();}
	}
	public static void debugIf(String msg,boolean b){
		if(b&&debugEnabled)
		{DebugLog.debug(msg);}
	}
}
