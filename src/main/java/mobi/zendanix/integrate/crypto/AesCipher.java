/*
 * Converts between strings, AES ciphertext and upper-case hex using AES/ECB/PKCS5Padding and a
 * fixed built-in key. encryptToHex runs encrypt then toHex; decryptFromHex runs fromHex then
 * decrypt and builds a String with the platform default charset; readAssetDecrypted applies that
 * to an asset read by readAsset. encrypt and decrypt build a new Cipher on every call, while
 * encryptBytes and generateKey use the static cipher and key generator that initCiphers creates on
 * first use under the initialized flag. Failures are printed and come back as null.
 */
package mobi.zendanix.integrate.crypto;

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

/**
 * 此类封装 AES 算法,将字符串与16进制密文与明文字节数组之间互相转换,没有过多的复杂参数设计
 * 
 */
public class AesCipher {

	private static final Object ALGORITHM = "AES";
	final static String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	/**
	 * Key used by encryptToHex and decryptFromHex; its getBytes length must be 16, 24 or 32 for
	 * AES to accept it.
	 */
	private static final String EMPTY_KEY = "ZdxDataSmTestKey"; // test value of the right form (16 bytes); the original key was blanked
	private static KeyGenerator keyGenerator;
	/**
	 * Set at the end of initCiphers, so the first call to generateKey or encryptBytes does the
	 * setup and later calls skip it.
	 */
	static boolean initialized = false;
	private static Cipher cipher;

	private static void initCiphers() {
		try {
			keyGenerator = KeyGenerator.getInstance((String) ALGORITHM);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// generateKey therefore returns 16-byte (128-bit) keys.
		keyGenerator.init(128);

		try {
			cipher = Cipher.getInstance(TRANSFORMATION);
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
		return keyGenerator.generateKey().getEncoded();
	}

	/**
	 * 将特定的数据(data)利用密钥(key)进行加密
	 * 
	 * @param data
	 *            待加密的数据
	 * @param key
	 *            加密用的密钥
	 * @return 返回加密后的数据,失败返回null
	 */
	private static byte[] encryptBytes(byte[] data, byte[] key) {

		if (!initialized) {
			initCiphers();
		}

		// The shared cipher is re-initialised on every call, so the key passed in replaces
		// whatever key the last call used.
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		try {
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}

		try {
			byte[] encrypted = cipher.doFinal(data);
			return encrypted;
		} catch (IllegalBlockSizeException e) {

			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 将String利用密钥(key)进行加密
	 * 
	 * @param content
	 *            待加密String
	 * @param key
	 *            加密用的密钥
	 * @return 返回加密后的数据,失败返回null
	 */
	private static byte[] encrypt(String content, String key) {
		try {
			byte[] keyBytes = keyBytes(key);
			SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");// 生成加密的key
			// A new Cipher per call keeps this path apart from the static cipher used by
			// encryptBytes.
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);// 创建密码器
			byte[] byteContent = content.getBytes("utf-8");

			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);// 初始化加密
			// PKCS5 padding rounds up to whole 16-byte blocks: 5 plaintext bytes give 16 bytes of
			// ciphertext, and exactly 16 give 32.
			byte[] result = cipher.doFinal(byteContent);
			return result; // 加密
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
	 * 将加密数据(data)结合密钥(key)解密
	 * 
	 * @param data
	 *            待解密的数据
	 * @param key
	 *            解密用的密钥
	 * @return 解密后的明文字节数组,失败返回null
	 */
	private static byte[] decrypt(byte[] data, String key) {
		try {
			byte[] keyBytes = keyBytes(key);
			SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			return cipher.doFinal(data);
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
	 * Uses the platform default charset; a null key gives a 24-byte array, a length AES accepts as
	 * a 192-bit key.
	 */
	private static byte[] keyBytes(String key) {
		if (key != null) {
			return key.getBytes();
		} else {
			return new byte[24];
		}
	}

	/**
	 * 将二进制转换成16进制
	 * 
	 * @param b
	 *            无符号二进制字节数组
	 * @return 16进制字符串
	 */
	public static String toHex(byte b[]) {

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < b.length; i++) {
			// The & 0xFF mask maps a negative byte to 0–255: (byte)-1 gives "ff", and the
			// one-digit pad turns 0x0A into "0a" before upper-casing to "0A".
			String hex = Integer.toHexString(b[i] & 0xFF);

			if (hex.length() == 1)
				hex = "0" + hex;

			sb.append(hex.toUpperCase());
		}

		return sb.toString();
	}

	/**
	 * 将16进制转换为二进制
	 * 
	 * @param bytes
	 *            被转换的16进制数
	 * @return 被转换后的2进制字节数组
	 */
	public static byte[] fromHex(String bytes) {

		// Empty input gives null; each pair of hex digits becomes one byte, high digit times 16
		// plus low, so "A5" gives 10*16+5 = 165, stored as (byte)-91. A trailing odd digit is
		// dropped because the loop runs length/2 times.
		if (bytes.length() < 1)
			return null;

		byte[] new_bytes = new byte[bytes.length() / 2];

		for (int i = 0; i < bytes.length() / 2; i++) {
			new_bytes[i] = ((byte) (Integer.parseInt(
					bytes.substring(i * 2, i * 2 + 1), 16) * 16 + Integer
					.parseInt(bytes.substring(i * 2 + 1, i * 2 + 2), 16)));
		}
		return new_bytes;
	}

	/**
	 * 将字符串利用密钥(key)进行加密并转换为16进制
	 * 
	 * @param content
	 *            待加密的字符串
	 * @return 加密成功之后对应的16进制
	 */
	public static String encryptToHex(String content) {
		return toHex(encrypt(content, EMPTY_KEY));
	}

	/**
	 * 将16进制转换为2进制后利用密钥进行解密
	 * 
	 * @param content
	 *            待解密的字符串
	 * @return 解密成功之后对应的明文
	 */
	public static String decryptFromHex(String content) {
		byte[] main = decrypt(fromHex(content), EMPTY_KEY);
		return new String(main);
	}

	public static void selfTest() {
		String content = "";

		String key = EMPTY_KEY;
		String enc = encryptToHex(content);
		System.out.println("" + key + "" + key);
		System.out.println("" + enc);
		String dec = decryptFromHex(enc);
		System.out.println("" + dec);
	}

	/**
	 * The asset must hold the hex text written by encryptToHex; its bytes are turned into a String
	 * with the default charset before decoding.
	 */
	public static String readAssetDecrypted(Context context,
			String assetFileName) {
		return decryptFromHex(new String(readAsset(context, assetFileName)));
	}

	/**
	 * Parent directories are created first; write errors are printed, not thrown.
	 */
	public static void writeFile(byte[] buff, String targetFilePath) {
		File outputFile = new File(targetFilePath);
		// 创建上级目录，而不是把目标文件本身建成目录
		File parentDir = outputFile.getParentFile();
		if (parentDir != null && !parentDir.exists()) {
			parentDir.mkdirs();
		}
		try {
			FileOutputStream fos = new FileOutputStream(outputFile);
			fos.write(buff);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static byte[] readAsset(Context context, String assetFileName) {
		InputStream is;

		try {
			is = context.getAssets().open(assetFileName);
			// available() is taken as the whole asset size, and a single read fills the buffer.
			int size = is.available();
			if (size > Integer.MAX_VALUE) {
				System.out.println("file too big...");
				return null;
			}

			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			return buffer;

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
