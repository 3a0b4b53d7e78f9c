/*
 * Sends data to a server by HTTP POST and provides helpers to encode it. uploadFile streams a file
 * as hex or Base64 text, and uploadData posts a string's bytes through a connection opened by
 * HttpConnector. Both read the response code, treat only 200 as success, tell the optional
 * callback, and report the outcome through a returned string. toHex, toHexUpTo and
 * compressToBase64 are separate encoders.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import mobi.zendanix.tj.net.HttpConnector;

/**
 * 文件上传处理类
 */
public class FileUploader {
	/**
	 * Both upload methods accept a null callback and then skip it.
	 */
	public static interface UploadCallback {
		/**
		 * 上传成功
		 */
		void onSuccess();

		/**
		 * 上传失败
		 */
		void onFailure();
	}

	private static final int CONNECT_TIMEOUT_MS = 15 * 1000;

	private static final int READ_TIMEOUT_MS = 15 * 1000;
	private static final String CHARSET_UTF8 = "utf-8";

	public static final String ENCODING_BASE64 = "base64";
	public static final String ENCODING_HEX = "hex";

	/**
	 * Returns "success" when the server answers 200 and null otherwise, and on success deletes
	 * tempDir and the uploaded file. An encodingSchema equal to ENCODING_HEX selects hex; any
	 * other value, null included, selects Base64.
	 */
	public static String uploadFile(Context context, File tempDir, File uploadZipFile,
			String uploadUrl, String encodingSchema, UploadCallback callback) {
		HttpURLConnection uploadConn = null;
		DataOutputStream out = null;
		InputStream in = null;
		int respCode = 0;
		String result = "success";
		try {
			DebugLog.debug(uploadUrl);
			URL url = new URL(uploadUrl);
			uploadConn = (HttpURLConnection) url.openConnection();
			uploadConn.setReadTimeout(READ_TIMEOUT_MS);
			uploadConn.setConnectTimeout(CONNECT_TIMEOUT_MS);
			uploadConn.setDoInput(true);// 允许输入流
			uploadConn.setDoOutput(true);// 允许输出流
			uploadConn.setUseCaches(false);// 不允许使用缓存
			uploadConn.setRequestMethod("POST");// 请求方式
			uploadConn.setRequestProperty("Charset", CHARSET_UTF8);// 设置编码
			uploadConn.setRequestProperty("Connection", "Keep-Alive");
			uploadConn.setRequestProperty("Content-Disposition", "form-data; name=\"zipfile\"; filename=\"" + uploadZipFile.getName() + "\"");
			uploadConn.setRequestProperty("Content-Type", "application/zip,application/octet-stream");
			if (uploadZipFile != null) {
				out = new DataOutputStream(uploadConn.getOutputStream());
				in = new FileInputStream(uploadZipFile);
				// Hex doubles the size: each 1024-byte chunk becomes 2048 ASCII characters and is
				// written as soon as it is read.
				if (ENCODING_HEX.equals(encodingSchema)) {
					byte[] readBuffer = new byte[1024];
					int dataLen = -1;
					while ((dataLen = in.read(readBuffer)) != -1) {
						String hexStr = toHexUpTo(readBuffer, dataLen);
						byte[] hexBuffer = hexStr.getBytes();
						out.write(hexBuffer, 0, hexBuffer.length);
					}
				} else {
					// The Base64 path reads into one buffer sized by available() and sends the
					// result as a single unwrapped string, about four characters for every three
					// bytes.
					byte[] readBuffer = new byte[in.available()];
					in.read(readBuffer);
					String base64Str = Base64.encodeToString(readBuffer,Base64.NO_WRAP);
					DebugLog.debug("base64:" + base64Str);
					out.writeBytes(base64Str);
				}
				out.flush();
				// Asking for the response code completes the request and waits for the server's
				// answer.
				respCode = uploadConn.getResponseCode();
				DebugLog.debug("upload response code:" + respCode);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Decided in finally, so the callback fires even when an exception cut the upload
			// short. In that case respCode stays 0, which counts as failure.
			if (respCode == 200) {
				// File.delete removes a directory only when it is empty.
				tempDir.delete();
				uploadZipFile.delete();
				if (null != callback) {
					callback.onSuccess();
				}
			} else {
				result = null;
				if (null != callback) {
					callback.onFailure();
				}
			}
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Posts the platform-default bytes of jsonStr with an explicit Content-Length. Returns "upload
	 * success" for a 200 reply and "upload fail" otherwise.
	 */
	public static String uploadData(String jsonStr, String postUrl, UploadCallback callback) {
		DebugLog.debug(postUrl);
		String result = "upload success";
		int respCode = 0;
		OutputStream out = null;
		try {
			byte[] jsonData = jsonStr.getBytes();
			HttpURLConnection uploadConn = HttpConnector.openConnection(postUrl, "POST");
			uploadConn.setDoOutput(true);
			uploadConn.setRequestProperty("Content-Length", String.valueOf(jsonData.length));
			out = uploadConn.getOutputStream();
			out.write(jsonData);
			respCode = uploadConn.getResponseCode();
			DebugLog.debug("upload response code:" + respCode);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (respCode == 200) {
					if (null != callback) {
						callback.onSuccess();
					}
				} else {
					if (null != callback) {
						callback.onFailure();
					}
					result = "upload fail";
				}
				// 关闭失败不影响上传结果
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				// Reached when a callback throws, so the result reads as a failure even after a
				// 200.
				result = "upload fail";
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * byte[] => hex
	 */
	public static String toHex(byte[] buffer) {
		// Each byte is masked to 0-255 and written as two lowercase digits. For 0x0A, toHexString
		// gives "a", and appending the int 0 adds a leading "0", giving "0a".
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < buffer.length; i++) {
			String tempStr = Integer.toHexString(buffer[i] & 0xFF);
			if (tempStr.length() < 2) {
				hex.append(0x00);
			}
			hex.append(tempStr);
		}
		return hex.toString();
	}

	/**
	 * byte[] => hex
	 */
	public static String toHexUpTo(byte[] buffer, int end) {
		StringBuffer hex = new StringBuffer();
		// Stops at end or at the buffer length, whichever comes first, so a short final read
		// encodes only the bytes it filled. An end of 0 or -1 yields "".
		for (int i = 0; i < buffer.length && i < end; i++) {
			String tempStr = Integer.toHexString(buffer[i] & 0xFF);
			if (tempStr.length() < 2) {
				hex.append(0x00);
			}
			hex.append(tempStr);
		}
		return hex.toString();
	}

	/**
	 * 字符串压缩为byte,再转为base64编码字符串
	 */
	public static String compressToBase64(String str, String charset) {
		// Null and empty input are returned unchanged, not compressed.
		if (str == null || str.length() == 0) {
			return str;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gzip = null;
		try {
			try {
				gzip = new GZIPOutputStream(bos);
				gzip.write(str.getBytes(charset));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			// Closing the GZIP stream writes its trailer into bos, so it must happen before
			// toByteArray below.
			if (gzip != null) {
				try {
					gzip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return Base64.encodeToString(bos.toByteArray(),Base64.NO_WRAP);
	}
}
