package mobi.zendanix.sdk.util;

import android.content.Context;

import mobi.zendanix.tj.util.MetaDataReader;

/**
 * 读取 AndroidManifest 的 meta-data
 */
public class MetaDataUtil {

	public static int getInt(Context context, String key, int defValue) {
		return MetaDataReader.getMetaInt(context, key, defValue);
	}
}
