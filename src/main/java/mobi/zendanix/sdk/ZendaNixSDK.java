package mobi.zendanix.sdk;

import android.content.Context;

import mobi.zendanix.sdk.app.AppInfo;
import mobi.zendanix.sdk.util.MetaDataUtil;

/**
 * 接入应用的配置入口: 包号取自 AndroidManifest 的 meta-data ZENDANIX_PACKET_ID (没有时为 "0")
 */
public class ZendaNixSDK {

	private static ZendaNixSDK instance;
	private final AppInfo appInfo;

	private ZendaNixSDK(Context context) {
		appInfo = new AppInfo(String.valueOf(MetaDataUtil.getInt(context, "ZENDANIX_PACKET_ID", 0)));
	}

	public static synchronized ZendaNixSDK getInstance(Context context) {
		if (instance == null) {
			instance = new ZendaNixSDK(context.getApplicationContext());
		}
		return instance;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}
}
