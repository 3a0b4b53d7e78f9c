/*
 * Reads meta-data values from the app's own manifest as text, int or long. The caller's default is
 * returned whenever the key is absent or the lookup fails.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取AndroidManifest meta-data数据
 */
public class MetaDataReader {

    /**
     * 获取meta-data原始数据
     */
    public static String getMetaData(Context context, String key, String defaultValue) {
	try {
	    PackageManager pm = context.getPackageManager();
	    if (pm != null) {
		ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
			PackageManager.GET_META_DATA);
		if (appInfo != null) {
		    Bundle metaData = appInfo.metaData;
		    if (metaData != null) {
			Object value = metaData.get(key);
			if (value != null) {
			    // Any stored type becomes text, so a boolean true reads as "true" and an integer
			    // 12 as "12".
			    defaultValue = String.valueOf(value);
			}
		    }
		}
	    }
	} catch (Exception e) {
	}
	return defaultValue;
    }

    /**
     * 以int类型返回meta-data数据
     */
    public static int getMetaInt(Context context, String key, int defaultValue) {
	try {
	    // The default goes in as text, so a missing key parses back to the same number. A value
	    // that is not a whole number, such as "1.5" or "abc", makes parseInt throw, and the
	    // default is returned.
	    return Integer.parseInt(getMetaData(context, key, String.valueOf(defaultValue)));
	} catch (Exception e) {
	    return defaultValue;
	}
    }

    /**
     * 以long类型返回meta-data数据
     */
    public static long getMetaLong(Context context, String key, long defaultValue) {
	try {
	    // Follows the same fallback rules as getMetaInt, but parses to the wider long range.
	    return Long.parseLong(getMetaData(context, key, String.valueOf(defaultValue)));
	} catch (Exception e) {
	    return defaultValue;
	}
    }

}
