package com.veldezo.zendanix.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备/屏幕/网络信息
 */
public class DeviceInfo2 {

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 屏幕真实尺寸 (含虚拟按键): 横屏取宽, 竖屏取高
	 */
	public static int getRealHeight(Activity activity, boolean landscape) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		return landscape ? dm.widthPixels : dm.heightPixels;
	}

	public static boolean hasNetwork(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 0 无网络, 1 wifi, 2 移动网络及其他
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/**
	 * wlan0 的 MAC 地址, 取不到返回 ""
	 */
	public static String getMac() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!"wlan0".equalsIgnoreCase(nif.getName())) {
					continue;
				}
				byte[] mac = nif.getHardwareAddress();
				if (mac == null) {
					return "";
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					sb.append(String.format("%02X:", b));
				}
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				return sb.toString();
			}
		} catch (Exception e) {
			DebugLog.toException(e);
		}
		return "";
	}

	/**
	 * 保存服务端下发的可疑身份标识, 随公共参数 doubtable_id 上报
	 */
	public static void saveSuspiciousIdentity(Context context, String doubtableId) {
		LocalStorageMain.getInstance(context).putString("suspicious_identity", doubtableId);
	}
}
