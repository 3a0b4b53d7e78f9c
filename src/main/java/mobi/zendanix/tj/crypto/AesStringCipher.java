/*
 * Encrypts a UTF-8 string with AES and returns Base64 text, and reverses that. Both directions
 * need the key string to convert through ByteConverter to exactly 16 bytes. A null key or text
 * returns null, and a wrong key length throws IllegalArgumentException.
 */
package mobi.zendanix.tj.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import mobi.zendanix.tj.util.ByteConverter;

public class AesStringCipher implements StringCipher {

	@Override
	public String encrypt(String key, String originString) throws Exception {
		if (key == null || originString == null) {
			return null;
		}

		byte[] keyBytes = ByteConverter.toBytes(key);

		// Sixteen bytes is the AES-128 key size; any other length is rejected before the cipher is
		// built.
		if (keyBytes.length != 16) {
			throw new IllegalArgumentException("key length must be 16.");
		}

		SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
		// Plain "AES" leaves the mode and padding to the provider's default, so encryption and
		// decryption must run on providers that agree.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(originString.getBytes("UTF-8"));

		// NO_WRAP produces a single line and NO_PADDING drops trailing '=' characters; decrypt
		// decodes with the same flags.
		String encryptString = Base64
				.encodeToString(encrypted, Base64.NO_CLOSE | Base64.NO_WRAP | Base64.NO_PADDING);

		return encryptString;
	}

	@Override
	public String decrypt(String key, String encryptedString) throws Exception {
		if (key == null || encryptedString == null) {
			return null;
		}

		byte[] keyBytes = ByteConverter.toBytes(key);

		if (keyBytes.length != 16) {
			throw new IllegalArgumentException("key length must be 16.");
		}

		SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] raw = Base64.decode(encryptedString, Base64.NO_CLOSE | Base64.NO_WRAP | Base64.NO_PADDING);
		// Failures from Base64 decoding or doFinal are not caught here; they propagate to the
		// caller through the throws clause.
		byte[] originalRawString = (cipher.doFinal(raw));
		String originalString = new String(originalRawString, "UTF-8");

		return originalString;
	}
}
