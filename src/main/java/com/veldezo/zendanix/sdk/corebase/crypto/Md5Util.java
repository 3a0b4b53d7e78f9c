/*
 * Computes MD5 digests as 32-character lowercase hex strings. md5File and md5String turn their
 * input into bytes and pass it to md5Bytes, and read or digest failures are printed and give null.
 */
package com.veldezo.zendanix.sdk.corebase.crypto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class Md5Util {

	public static String md5File(File file) {
		// Directories and missing paths return null; the whole file is buffered in memory before
		// hashing.
		if (!file.isFile()) {
			return null;
		}
		int readNum = 1024;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[readNum];
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			int byteNum = -1;
			// 由于buffer的长度是1024 因此长度不够 循环读取
			// 返回值是已读取字节的多少 读到文件末尾(-1)时跳出循环
			while ((byteNum = fis.read(buffer, 0, readNum)) != -1) {
				baos.write(buffer, 0, byteNum);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return md5Bytes(baos.toByteArray());
	}

	public static String md5Bytes(byte[] data) {
		try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            {
				byte tmp[] = messageDigest.digest();
				char str[] = new char[16 * 2];
				int k = 0;
				for (int i = 0; i < 16; i++) {
					byte byte0 = tmp[i];
					// The shifted value is masked because the byte is sign-extended to int. For
					// 0xAB, -85 >>> 4 & 0xf is 10, giving 'a', and the low nibble gives 'b'.
					str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
					str[k++] = HEX_DIGITS[byte0 & 0xf];
				}
				return new String(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String md5String(String content) {
		String md5Result = null;
		try {
			// Uses the platform default charset; a null content throws inside the try and returns
			// null.
			md5Result = md5Bytes(content.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return md5Result;
	}

	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

}
