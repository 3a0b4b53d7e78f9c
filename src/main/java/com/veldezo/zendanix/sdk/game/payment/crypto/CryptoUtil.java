package com.veldezo.zendanix.sdk.game.payment.crypto;

/**
 * 请求体加解密入口：RsaAes = JsonCipher，RandomKey = CryptoUtil2
 */
public class CryptoUtil {

	public static String encryptWithRsaAes(String data) {
		return JsonCipher.encryptJsonData(data);
	}

	public static String decryptWithRsaAes(String data) {
		return JsonCipher.decryptJsonData(data);
	}

	public static String encryptWithRandomKey(String data) {
		return CryptoUtil2.encryptJsonData(data);
	}

	public static String decryptWithRandomKey(String data) {
		return CryptoUtil2.decryptJsonData(data);
	}
}
