/*
 * Offers AES/ECB/PKCS5Padding helpers that encrypt a string to uppercase hex, decrypt it back, and
 * decrypt asset files. The public encrypt and decrypt methods use the shared static key, which
 * readEncryptedData and readEncryptedText reassign for specific asset names before reading. Key
 * bytes come straight from the key string via keyToBytes. Cipher failures are printed and turned
 * into null results instead of being thrown.
 */
package mobi.zendanix.tj.crypto;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
	private static KeyGenerator keyGenerator;
	private static Cipher cipher;
	/**
	 * Set by initCiphers so generateKey and aesEncryptBytes create the shared generator and cipher
	 * only once.
	 */
	static boolean initialized = false;

	/**
	 * Mutable shared key read by encrypt, decrypt and decryptToString; changes made by the asset
	 * readers persist for later calls.
	 */
	private static String key = "";

	static  final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private static final Object ALGORITHM = "AES";

	/**
	 * Prepares a 128-bit AES key generator and the shared cipher, then marks them ready.
	 */
	private static void initCiphers() {
		try {
			keyGenerator = KeyGenerator.getInstance((String) ALGORITHM);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		keyGenerator.init(128);

		try {
			cipher = Cipher.getInstance(AES_TRANSFORMATION);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
		initialized = true;
	}

	private static byte[] generateKey() {
		if (!initialized) {
			initCiphers();
		}
		byte[] rval = keyGenerator.generateKey().getEncoded();
		return rval;
	}

	/**
	 * Re-initialises the single shared cipher with the given key on every call, so all callers of
	 * this method use one Cipher object.
	 */
	private static byte[] aesEncryptBytes(byte[] raw_data, byte[] key_data) {
		if (!initialized) {
			initCiphers();
		}
		SecretKeySpec key = new SecretKeySpec(key_data, (String) ALGORITHM);
		try {
			cipher.init(Cipher.ENCRYPT_MODE, key);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}

		byte[] encrypted = null;
		try {
			encrypted = cipher.doFinal(raw_data);
		} catch (IllegalBlockSizeException e1) {
			e1.printStackTrace();
		} catch (BadPaddingException e1) {
			e1.printStackTrace();
		}
		return encrypted;
	}

	/**
	 * Builds a fresh cipher per call; any of the listed exceptions, including a key length AES
	 * rejects, yields null.
	 */
	private static byte[] encryptString(String text, String key_string) {
		try {
			byte[] key_data = keyToBytes(key_string);
			SecretKeySpec key = new SecretKeySpec(key_data, (String) ALGORITHM);
			Cipher encrypt_cipher = Cipher.getInstance(AES_TRANSFORMATION);
			byte[] rawb = text.getBytes("utf-8");
			encrypt_cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] encrypted = encrypt_cipher.doFinal(rawb);
			return encrypted;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Mirrors encryptString for decryption; a bad key or corrupt input yields null.
	 */
	private static byte[] decryptBytes(byte[] encrypted_b, String key_string) {
		try {
			byte[] key_data = keyToBytes(key_string);
			SecretKeySpec key = new SecretKeySpec(key_data, (String) ALGORITHM);
			Cipher decrypt_cipher = Cipher.getInstance(AES_TRANSFORMATION);

			decrypt_cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] decrypted = decrypt_cipher.doFinal(encrypted_b);
			return decrypted;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the platform default charset; a null key string gives a 24-byte array, a valid 192-bit
	 * AES key length.
	 */
	private static byte[] keyToBytes(String key_string) {
		byte[] key_data;
		if (key_string != null) {
			key_data = key_string.getBytes();
		} else {
			key_data = new byte[24];
		}
		return key_data;
	}

	/**
	 * Masking with 0xff avoids negative values: byte -1 becomes 255, giving "FF", and byte 10
	 * gives "a", padded to "0A".
	 */
	public static String toHex(byte[] b) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < b.length; i++) {

			String hex = Integer.toHexString(b[i] & 0xff);
			// 不足两位时前补0
			if (hex.length() == 1) {
				hex = "0" + hex;
			}
			sb.append(hex.toUpperCase());
		}
		// return hex string
		return sb.toString();
	}

	/**
	 * Each pair is high digit times 16 plus low digit, so "0AFF" gives {10, (byte)255}. An odd
	 * trailing character is ignored, an empty string returns null, and non-hex characters throw
	 * NumberFormatException.
	 */
	public static byte[] fromHex(String hex) {
		if (hex.length() < 1) {
			return null;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < hex.length() / 2; i++) {
			// convert every 2-digit hex char pair to byte
			bytes[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 1),
					16) * 16 + Integer.parseInt(hex.substring(2 * i + 1,
					2 * i + 2), 16));
		}
		return bytes;
	}

	/**
	 * Text is UTF-8 encoded, encrypted under the shared key, then rendered as uppercase hex.
	 */
	public static String encrypt(String text) {
		String hex = toHex(encryptString(text, key));
		return hex;
	}

	/**
	 * The inverse of encrypt, except that the decrypted bytes are turned into a string with the
	 * platform default charset.
	 */
	public static String decrypt(String text) {
		byte[] b = decryptBytes(fromHex(text), key);
		String s = new String(b);
		return s;
	}
	public static String decryptToString(byte[] b){
		byte[] decrypted = decryptBytes(b, key);
		try {
			String out = new String(decrypted, "");
			return out;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Round-trips a sample string and prints the original, the hex ciphertext and the decrypted
	 * text.
	 */
	public static void selfTest() {
		String test_content = "";
		String encrypted = encrypt(test_content);

		System.out.println("" + test_content);
		System.out.println("" + encrypted);
		String decrypted = decrypt(encrypted);
		System.out.println("" + decrypted);
	}

	/**
	 * The asset holds hex text; the name "data.sm" first reassigns the shared key, and that key
	 * remains for later calls.
	 */
	public static String readEncryptedData(Context c, String path) {
		if("data.sm".equals(path)){
			key = "";
		}
		byte[] b = readAsset(c, path);
		String encrypted_data = new String(b);
		String content = decrypt(encrypted_data);
		return content;
	}
	/**
	 * Unlike readEncryptedData, the asset bytes are decrypted directly without a hex step;
	 * "builder.data" reassigns the shared key first.
	 */
	public static String readEncryptedText(Context c, String path) {
		if("builder.data".equals(path)){
			key = "";
		}
		byte[] b = readAsset(c, path);
		return decryptToString(b);
	}

	/**
	 * Creates missing parent directories, then overwrites the file; I/O errors are only printed.
	 */
	public static void writeFile(byte[] datas, String path) {
		File f = new File(path);
		if (!f.exists()) {
			f.getAbsoluteFile().getParentFile().mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			out.write(datas);
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static byte[] readAsset(Context c, String name) {
		InputStream in = null;
		try {
			in = c.getAssets().open(name);
			// Treats available() as the full asset length and reads it in a single call; the
			// stream is closed in finally and IOException returns null.
			int len = in.available();
			if (len > Integer.MAX_VALUE) {
				System.out.println("file too big...");
				return null;
			}
			byte[] raw = new byte[len];
			in.read(raw);
			return raw;
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		return null;
	}
}
