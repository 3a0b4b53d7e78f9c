package mobi.zendanix.sdk.util;

import android.content.Context;

import mobi.zendanix.tj.util.MetaDataReader;

/**
 * 读取 AndroidManifest meta-data, 与 mobi.zendanix.tj.util.MetaDataReader 同一实现
 */
public class MetaDataUtil {

	public static int getInt(Context context, String key, int defaultValue) {
		return MetaDataReader.getMetaInt(context, key, defaultValue);
	}
}
