package com.veldezo.zendanix.sdk.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 应用签名证书摘要, 形如 "AB:CD:..."。算法为空时按 MD5; 取不到返回 ""。
 */
public class SignUtil {

	public static String getSignature(Context context, String algorithm) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (info.signatures == null || info.signatures.length == 0) {
				return "";
			}
			Signature signature = info.signatures[0];
			MessageDigest md = MessageDigest.getInstance(
					algorithm == null || algorithm.length() == 0 ? "MD5" : algorithm);
			byte[] digest = md.digest(signature.toByteArray());
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				if (i > 0) {
					sb.append(':');
				}
				sb.append(String.format("%02X", digest[i] & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			DebugLog.toException(e);
			return "";
		}
	}
}
