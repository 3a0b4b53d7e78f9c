package com.veldezo.zendanix.sdk.base.crypto;

import android.util.Base64;

import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.corebase.crypto.Md5Util;
import com.veldezo.zendanix.sdk.game.payment.crypto.CryptoUtil2;
import com.veldezo.zendanix.sdk.game.payment.crypto.JsonCipher;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SDK 加解密入口。
 * 请求报文: encryptWithRandomKey/decryptWithRandomKey (随机密钥表方案, CryptoUtil2),
 * encryptWithRsaAes/decryptWithRsaAes (RSA+AES 方案, JsonCipher)。
 * 本地存储: aesEncryptWithBase64/aesDecryptWithBase64 (AES/ECB/PKCS5, Base64)。
 * data.sm: decrypt (16进制 AES, mobi.zendanix.integrate.crypto.AesCipher)。
 */
public class AesCipher {

	public static String encryptWithRandomKey(String json) {
		return CryptoUtil2.encryptJsonData(json);
	}

	public static String decryptWithRandomKey(String data) {
		return CryptoUtil2.decryptJsonData(data);
	}

	public static String encryptWithRsaAes(String json) {
		return JsonCipher.encryptJsonData(json);
	}

	public static String decryptWithRsaAes(String data) {
		return JsonCipher.decryptJsonData(data);
	}

	/**
	 * AES 加密后 Base64。密钥不是 16/24/32 字节时取其 MD5 (16 字节) 作密钥。失败抛出异常。
	 */
	public static String aesEncryptWithBase64(String key, String content) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes(key), "AES"));
		return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String aesDecryptWithBase64(String key, String content) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes(key), "AES"));
		return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), "UTF-8");
	}

	private static byte[] keyBytes(String key) throws Exception {
		byte[] bytes = key.getBytes("UTF-8");
		if (bytes.length == 16 || bytes.length == 24 || bytes.length == 32) {
			return bytes;
		}
		return MessageDigest.getInstance("MD5").digest(bytes);
	}

	/**
	 * 32 位小写 MD5 (UTF-8)
	 */
	public static String md5(String content) {
		return Md5Util.md5Bytes(content.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * 解密 16 进制的 data.sm 内容, 失败返回 ""
	 */
	public static String decrypt(String hexContent) {
		try {
			return mobi.zendanix.integrate.crypto.AesCipher.decryptFromHex(hexContent);
		} catch (Exception e) {
			DebugLog.toException(e);
			return "";
		}
	}
}
