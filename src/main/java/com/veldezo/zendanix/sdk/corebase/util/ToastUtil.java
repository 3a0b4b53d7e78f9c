package com.veldezo.zendanix.sdk.corebase.util;

import android.app.Activity;
import android.content.Context;

import com.veldezo.zendanix.sdk.base.util.ToastUtils;

/**
 * corebase 提示: 在主线程弹出 Toast (base ToastUtils)
 */
public class ToastUtil {

	public static void show(Context context, String msg) {
		ToastUtils.toast(context, msg);
	}

	public static void showError(final Activity activity, final String msg) {
		showOnUi(activity, msg);
	}

	public static void showSuccess(final Activity activity, final String msg) {
		showOnUi(activity, msg);
	}

	private static void showOnUi(final Activity activity, final String msg) {
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.toast(activity, msg);
			}
		});
	}
}
