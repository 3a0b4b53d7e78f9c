/*
 * Turns a hex string into bytes, decrypts them with AES/ECB/PKCS5Padding under AES_KEY, and
 * returns a String in the default charset.
 */
package com.veldezo.zendanix.sdk.corebase.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class HexAesDecryptor {

	private static final String AES_KEY = "YOUR_AES_KEY";

	private static byte[] decryptBytes(byte[] data, String keyStr) {
		try {
			SecretKeySpec key = new SecretKeySpec(keyStr.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			data = cipher.doFinal(data);
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			// Any cipher failure is printed and returned as null.
			return null;
		}
	}

	static String decryptHex(String hexParam) {
		byte[] datas = HexAesDecryptor.parseHexStr2Byte(hexParam);
		byte[] decryptDatas = HexAesDecryptor.decryptBytes(datas, AES_KEY);
		return new String(decryptDatas);
	}

	// 把十六进制转换成 byte
	private static byte[] parseHexStr2Byte(String hexStr) {
		if (hexStr.length() < 1)
			return null;
		// Two hex characters make one byte, high digit first, so "1f" gives 1*16+15 = 31. An odd
		// final character is ignored, and a non-hex character throws NumberFormatException.
		byte[] result = new byte[hexStr.length() / 2];
		for (int i = 0; i < hexStr.length() / 2; i++) {
			int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
			int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
			result[i] = (byte) (high * 16 + low);
		}
		return result;
	}
}
