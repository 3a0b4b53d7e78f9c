package com.veldezo.zendanix.sdk.base.util;

import android.content.Context;
import android.content.Intent;

/**
 * 启动 Activity, 与 CommonUtils.startActivity 相同
 */
public class ActivityUtils {

	public static void startActivity(Context context, Intent intent) {
		CommonUtils.startActivity(context, intent);
	}
}
