/*
 * Static entry point for hashing and symmetric encryption. md5 and the JSON and hex helpers
 * delegate to Md5Util, JsonCrypto, AltJsonCrypto and HexAesDecryptor, while aesEncrypt and
 * aesDecrypt run AES here. Given the same hex key, those two are inverses: text is encoded with
 * config.ENCODING, encrypted, then Base64-encoded without padding or line breaks, and decryption
 * undoes each step in reverse.
 */
package com.veldezo.zendanix.sdk.corebase.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import com.veldezo.zendanix.sdk.corebase.resources.config;
import mobi.zendanix.sdk.util.BinHexConverter;

public class CryptoUtil {

	public static final String DEFAULT_KEY = "YOUR_DEFAULT_KEY";

	public static String md5(String content) {
		return Md5Util.md5String(content);
	}

	public static String aesEncrypt(String key, String content) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// A null key or null content returns null instead of throwing.
		if (key == null || content == null) {
			return null;
		}

		// The key is hex text that must decode to exactly 16 bytes, so 32 hex characters; any
		// other length throws IllegalArgumentException before a cipher is built.
		byte[] keybuf = BinHexConverter.hex2Bin(key);
		if (keybuf.length != 16) {
			throw new IllegalArgumentException("key length must be 16.");
		}
		SecretKeySpec skeySpec = new SecretKeySpec(keybuf, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return Base64.encodeToString(cipher.doFinal(content.getBytes(config.ENCODING)), Base64.NO_PADDING | Base64.NO_WRAP | Base64.NO_CLOSE);
	}
	
	public static String encryptJson(String data) {
		return JsonCrypto.encryptJsonData(data);
	}

	public static String aesDecrypt(String key, String content) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (key == null || content == null) {
			return null;
		}

		byte[] keybuf = BinHexConverter.hex2Bin(key);
		if (keybuf.length != 16) {
			throw new IllegalArgumentException("key length must be 16.");
		}
		SecretKeySpec skeySpec = new SecretKeySpec(keybuf, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		// Uses the same Base64 flags as aesEncrypt, so its unpadded output decodes here; a wrong
		// key or altered text can make doFinal throw.
		byte[] decrypted = cipher.doFinal(Base64.decode(content, Base64.NO_PADDING | Base64.NO_WRAP | Base64.NO_CLOSE));
		return new String(decrypted, config.ENCODING);
	}

	public static String decryptJson(String data) {
		return JsonCrypto.decryptJsonData(data);
	}

	public static String encryptJsonAlt(String data) {
		return AltJsonCrypto.encryptJsonData(data);
	}

	public static String decryptJsonAlt(String data) {
		return AltJsonCrypto.decryptJsonData(data);
	}

	public static String hexAesDecrypt(String hex) {
		return HexAesDecryptor.decryptHex(hex);
	}
}
