package mobi.zendanix.sdk.util;

import java.security.MessageDigest;

/**
 * 摘要工具
 */
public class Hash {

	/**
	 * MD5 of the UTF-8 bytes as 32 hex digits (upper case; callers lower-case it). null on failure.
	 */
	public static String MD5(String src) {
		if (src == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
			return BinHexConverter.bin2Hex(digest);
		} catch (Exception e) {
			Logger.e("MD5 failed: " + e);
			return null;
		}
	}
}
