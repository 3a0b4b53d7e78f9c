package mobi.zendanix.sdk;

import android.content.Context;

import mobi.zendanix.sdk.app.AppInfo;

/**
 * SDK 实例，持有应用信息。包号未写入时 AppInfo 的 packageId 为空。
 */
public class ZendaNixSDK {

	private static ZendaNixSDK instance;

	private final AppInfo appInfo = new AppInfo();

	private ZendaNixSDK() {
	}

	public static synchronized ZendaNixSDK getInstance(Context context) {
		if (instance == null) {
			instance = new ZendaNixSDK();
		}
		return instance;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}
}
