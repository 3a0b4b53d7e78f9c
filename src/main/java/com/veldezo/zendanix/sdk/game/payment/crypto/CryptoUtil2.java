/*
 * Wraps a string in a one-field JSON envelope and unwraps it again. To encrypt, the input is
 * gzipped and encrypted with one of 32 table keys. The key is chosen from four characters of a
 * fresh random 62-character string. That string is encrypted under the fixed TAG_KEY and becomes
 * the field name, and the encrypted payload becomes the field value. Decryption reverses each step
 * and derives the table index again from the recovered string. decodeString builds the cipher
 * names from embedded byte arrays at run time, and both cipher helpers share one fixed IV.
 */
package com.veldezo.zendanix.sdk.game.payment.crypto;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class CryptoUtil2 {

	/**
	 * Key bytes for the random-string layer in both directions, so a change makes envelopes built
	 * under the old value unreadable.
	 */
	private static final String TAG_KEY = "smSdkTagKey12345";
	private static final String ALPHABET = "0123456789abcdefghijklmnopqrxtuvwxyzABCDEFGHIJKLMNOPQRXTUVWXYZ";
	private static final String AES_IV = "smSdkAesIv123456";
	
	/**
	 * Thirty-two data keys chosen by the index sum % 32; a decrypting peer must hold the same
	 * entries in the same order, because only the index picks the key.
	 */
	private static final String[] KEY_TABLE = new String[] {
		"LuBR4KI2ZQEoI2om", "4ewHHBaKoYBYnRhz", "dT4GcqwlVXnU2sSj", "p4yY1Ecl0oPavXj4",
		"ZNKSPGpeuhnftK6O", "0GMPJvUZa1B6u6t5", "Z9nQPCEWCeIH97Yt", "hYqHPYQxaBD8JEEL",
		"GSsCGa6PTf0nYtFC", "6w4xttd04IpmnAEd", "Op2rQCcyPffHURYK", "cwbxw5EbMiZchrDf",
		"edivOfUBIEZk6xHx", "7Dkmuj9lSUBXUeni", "TaJwJbICP1MzN9Ev", "VQS0CdWuMj2nSaNo",
		"MeRZFUtECBZcjBjK", "JMcyv5vkLOjq57rQ", "L0wWOC94k163mz1Z", "GETbmCdGxAppZMZp",
		"dUM8ijeSwprx8BjM", "82a8UILpDf1SAif0", "EGx0gBchwe0eaNdN", "DIyet88NDYkIHQf6",
		"c36hDcDUYzsGnXXg", "kjHaK5eU8PjElKc9", "0Ell5lftw3DlQm6R", "GIRXyJAeDAyzCvzb",
		"HovakpCaa57y8Kl6", "FUyN6eLR72v65Jmk", "S5g3rk6q2S3TfrAB", "gABG9aN8qDPy3jWj"
	};

	
	private CryptoUtil2() {
	}
	
	/**
	 * Returns the JSON text {encryptedRandomString: encryptedPayload}, or null if any step throws.
	 */
	public static String encryptJsonData(String input) {
		StringBuilder plainKey = new StringBuilder();
		SecureRandom random = new SecureRandom();
		int sum = 0;
		for (int i = 0; i < 62; i++) {
			char c = ALPHABET.charAt(random.nextInt(62));
			// the characters at positions 4, 9, 16 and 25 select the data key
			if (i == 4 || i == 9 || i == 16 || i == 25) {
				sum += c;
			}
			plainKey.append(c);
		}
		// Example: if the chosen characters are 'a', 'b', '0' and 'Z', the sum is 97+98+48+90 =
		// 333 and 333 % 32 = 13, so KEY_TABLE[13] encrypts the payload. Every character is at
		// least '0' (48), so the index is never negative.
		int keyIndex = sum % 32;
		
		String v = KEY_TABLE[keyIndex];
		
		try {
			SecretKey key = new SecretKeySpec(TAG_KEY.getBytes(), decodeString(new byte[] {-70, -77, 76}));
			byte[] encryptedBytes = encryptAes(plainKey.toString().getBytes(), key);
			String encryptedKey = new String(Base64.encode(encryptedBytes, Base64.NO_WRAP));

			SecretKey key2 = new SecretKeySpec(v.getBytes(), decodeString(new byte[] {-70, -77, 76}));
			// The input is gzipped before encryption, and decryptJsonData gunzips after decryption
			// in the matching order.
			byte[] encryptedBytes2 = encryptAes(compress(input), key2);
			String encryptedJsonData = new String(Base64.encode(encryptedBytes2, Base64.NO_WRAP));
			
			JSONObject jsonObject = new JSONObject();
			// The Base64 ciphertext of the random string becomes the field name, and the receiver
			// recovers it as the object's first key.
			jsonObject.put(encryptedKey, encryptedJsonData);
			
			return jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Expects the envelope built by encryptJsonData and returns null on malformed JSON, an empty
	 * object, or any Base64, cipher or gzip failure.
	 */
	public static String decryptJsonData(String input) {
		try {
			JSONObject jsonObject = new JSONObject(input);
			Iterator<String> keys = jsonObject.keys();
			String encryptedKey = null;
			// Only the first key as iterated is used, and any further fields are ignored.
			if (keys.hasNext()) {
				encryptedKey = keys.next();
			}
			String encryptedJsonData = null;
			if (encryptedKey != null) {
				encryptedJsonData = jsonObject.optString(encryptedKey);
			}
			if (encryptedKey != null && encryptedJsonData != null) {
				SecretKey key = new SecretKeySpec(TAG_KEY.getBytes(), decodeString(new byte[] {-70, -77, 76}));
				
				byte[] encryptedBytes = Base64.decode(encryptedKey, Base64.NO_WRAP);
				byte[] decryptedBytes = decryptAes(encryptedBytes, key);
				String plainKey = new String(decryptedBytes);
				
				// Adds the same four positions as encryptJsonData. If the string is shorter than
				// 26 characters, the missing positions add nothing and a different table index
				// results.
				int length = plainKey.length();
				int sum = 0;
				for (int i = 0; i < length; i++) {
					if (i == 4 || i == 9 || i == 16 || i == 25) {
						sum += plainKey.charAt(i);
					}
				}
				int keyIndex = sum % 32;
				String v = KEY_TABLE[keyIndex];
				
				SecretKey key2 = new SecretKeySpec(v.getBytes(), decodeString(new byte[] {-70, -77, 76}));
				byte[] encryptedBytes2 = Base64.decode(encryptedJsonData, Base64.NO_WRAP);
				byte[] decryptedBytes2 = decryptAes(encryptedBytes2, key2);
				return decompressToString(decryptedBytes2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Each output byte is the input byte XORed with the next input byte and 'q', then rotated left
	 * by 7. The last byte uses outputBytes[0] in place of a successor. For a one-byte input that
	 * slot is still zero, so the result is just the byte XOR 'q', rotated.
	 */
	public static byte[] encodeString(String input) {
		byte[] inputBytes = input.getBytes();
		byte[] outputBytes = new byte[inputBytes.length];
		for (int i = 0; i < inputBytes.length; i++) {
			if (i == inputBytes.length - 1) {
				outputBytes[i] = rotateLeft8((byte) (inputBytes[i] ^ outputBytes[0] ^ 'q'), 7);
			} else {
				outputBytes[i] = rotateLeft8((byte) (inputBytes[i] ^ inputBytes[i + 1] ^ 'q'), 7);
			}
		}
		return outputBytes;
	}

	/**
	 * Walks from the end. Each byte is rotated right by 7, then XORed with the already-decoded
	 * byte after it and 'q'. The last byte uses the rotated first byte, and the result is built
	 * with the platform default charset.
	 */
	private static String decodeString(byte[] inputBytes) {
		byte[] tempBytes = new byte[inputBytes.length];
		byte[] outputBytes = new byte[inputBytes.length];
		for (int i = inputBytes.length - 1; i >= 0; i--) {
			tempBytes[i] = inputBytes[i];
		}
		for (int i = inputBytes.length - 1; i >= 0; i--) {
			tempBytes[i] = rotateRight8(inputBytes[i], 7);
			if (i == tempBytes.length - 1) {
				outputBytes[i] = (byte) (tempBytes[i] ^ tempBytes[0] ^ 'q');
			} else {
				outputBytes[i] = (byte) (tempBytes[i] ^ outputBytes[i + 1] ^ 'q');
			}
		}
		return new String(outputBytes);
	}

	@SneakyThrows
	private static byte[] encryptAes(byte[] encodedBytes, SecretKey key) {
		Cipher cipher = Cipher.getInstance(decodeString(new byte[] {-70, -77, -122, -114, 56, 56, -114, 7, 53, -68, -80, -117, 10, 32, 58, -72, 62, 59, 60, 86}));
		// The same fixed IV is used here and in decryptAes, and both sides must agree on it for
		// doFinal to recover the data.
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(AES_IV.getBytes()));
		return cipher.doFinal(encodedBytes);
	}

	@SneakyThrows
	private static byte[] decryptAes(byte[] encodedBytes, SecretKey key) {
		Cipher cipher = Cipher.getInstance(decodeString(new byte[] {-70, -77, -122, -114, 56, 56, -114, 7, 53, -68, -80, -117, 10, 32, 58, -72, 62, 59, 60, 86}));
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(AES_IV.getBytes()));
		return cipher.doFinal(encodedBytes);
	}

	/**
	 * close() in the finally block writes the gzip trailer, and only after that does toByteArray
	 * run, so the returned stream is complete. On an IOException, whatever bytes were written are
	 * still returned.
	 */
	private static byte[] compress(String input) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		OutputStream out = null;
		try {
			out = new GZIPOutputStream(outputStream);  
            out.write(input.getBytes("UTF-8"));
            out.flush();
		} catch (IOException e) {
			e.printStackTrace();  
		} finally {
			try {
				if (out != null) {
					out.close();;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return outputStream.toByteArray();
	}
	
	/**
	 * Reads 8192-byte chunks until read returns -1 and decodes the result as UTF-8. On an
	 * IOException it returns null; the finally block closes both streams even after the return
	 * inside try.
	 */
	private static String decompressToString(byte[] input) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		InputStream in = null;
		try {
			in = new GZIPInputStream(new ByteArrayInputStream(input));
			
			int len;  
			byte[] buffer = new byte[8192];
			while ((len = in.read(buffer)) > 0) {
				outputStream.write(buffer, 0, len);
			}
			
			return new String(outputStream.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Masking with 0xFF keeps the sign bit from being shifted in. Example: rotateLeft8(0x01, 7)
	 * gives (0x01 >>> 1) | (0x01 << 7) = 0x80.
	 */
	private static byte rotateLeft8(byte input, int distance) { 
		return (byte) (((input & 0xFF) >>> (8 - distance)) | (input << distance));
	}
	
	/**
	 * Undoes rotateLeft8 for the same distance: rotateRight8(0x80, 7) gives 0x00 | (0x80 >>> 7) =
	 * 0x01.
	 */
	private static byte rotateRight8(byte input, int distance) { 
		return (byte) ((input << (8 - distance)) | ((input & 0xFF) >>> distance));  
	}
}
