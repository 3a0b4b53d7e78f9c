package com.veldezo.zendanix.sdk.base.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件与 assets 读写
 */
public class FileUtils {

	/**
	 * 读取 assets 文本, 不存在或失败返回 ""
	 */
	public static String readAssetAsString(Context context, String name) {
		try (InputStream in = context.getAssets().open(name)) {
			return new String(readAll(in), "UTF-8");
		} catch (Exception e) {
			DebugLog.toLogInside("asset " + name + " not readable: " + e);
			return "";
		}
	}

	/**
	 * 将 assets/dir/name 复制到 outputDir/name, 失败返回 null
	 */
	public static File copyAsset(Context context, String dir, String name, String outputDir) {
		String assetPath = dir == null || dir.length() == 0 ? name : dir + "/" + name;
		File out = new File(outputDir, name);
		try (InputStream in = context.getAssets().open(assetPath)) {
			File parent = out.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			try (OutputStream os = new FileOutputStream(out)) {
				copy(in, os);
			}
			return out;
		} catch (Exception e) {
			DebugLog.toException(e);
			return null;
		}
	}

	public static boolean copyFile(File src, File dst) {
		if (src == null || dst == null || !src.isFile()) {
			return false;
		}
		try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(dst)) {
			copy(in, os);
			return true;
		} catch (Exception e) {
			DebugLog.toException(e);
			return false;
		}
	}

	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		return file.delete();
	}

	/**
	 * 读取文件文本, 不存在或失败返回 ""
	 */
	public static String readFileAsString(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return "";
		}
		try (InputStream in = new FileInputStream(file)) {
			return new String(readAll(in), "UTF-8");
		} catch (Exception e) {
			DebugLog.toException(e);
			return "";
		}
	}

	public static boolean writeTextToFile(String path, String text) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try (OutputStream os = new FileOutputStream(file)) {
			os.write(text.getBytes("UTF-8"));
			return true;
		} catch (Exception e) {
			DebugLog.toException(e);
			return false;
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
