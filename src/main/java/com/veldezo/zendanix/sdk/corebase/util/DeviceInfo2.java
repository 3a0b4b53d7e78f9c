package com.veldezo.zendanix.sdk.corebase.util;

import android.content.Context;

/**
 * corebase 设备信息, 与 base.util.DeviceInfo2 同一实现
 */
public class DeviceInfo2 extends com.veldezo.zendanix.sdk.base.util.DeviceInfo2 {

	public static boolean isNetworkAvailable(Context context) {
		return hasNetwork(context);
	}
}
