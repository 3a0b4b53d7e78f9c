package com.veldezo.zendanix.sdk.base.v2scheme;

import java.io.File;

/**
 * APK 是否带 v2 签名 (签名块中有 0x7109871a 项)
 */
public class V2SchemeUtil {

	private static final int APK_SIGNATURE_SCHEME_V2_BLOCK_ID = 0x7109871a;

	public static boolean containV2Signature(File apk) {
		try {
			return ApkBlockReader.readBlocks(apk).containsKey(APK_SIGNATURE_SCHEME_V2_BLOCK_ID);
		} catch (Exception e) {
			return false;
		}
	}
}
