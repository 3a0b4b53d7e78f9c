package com.veldezo.zendanix.sdk.base.v2scheme;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 读取 APK 签名块 (APK Signing Block, v2 签名方案) 中的 id-value 项。
 */
public class ApkBlockReader {

	private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
	private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

	/**
	 * 签名块中 blockId 项的值 (UTF-8 文本), 没有则返回 null
	 */
	public static String readString(File apk, int blockId) {
		try {
			ByteBuffer value = readBlocks(apk).get(blockId);
			if (value == null) {
				return null;
			}
			byte[] bytes = new byte[value.remaining()];
			value.get(bytes);
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 签名块中全部 id-value 项; 没有签名块时抛出异常
	 */
	static Map<Integer, ByteBuffer> readBlocks(File apk) throws Exception {
		try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
			long cdOffset = centralDirectoryOffset(raf);
			if (cdOffset < 32) {
				throw new IllegalStateException("no signing block");
			}
			ByteBuffer footer = read(raf, cdOffset - 24, 24);
			long blockSize = footer.getLong();
			if (footer.getLong() != MAGIC_LO || footer.getLong() != MAGIC_HI) {
				throw new IllegalStateException("no signing block");
			}
			long blockStart = cdOffset - blockSize - 8;
			if (blockStart < 0 || blockSize > Integer.MAX_VALUE) {
				throw new IllegalStateException("bad signing block");
			}
			ByteBuffer pairs = read(raf, blockStart + 8, (int) (blockSize - 24));
			Map<Integer, ByteBuffer> result = new LinkedHashMap<>();
			while (pairs.remaining() >= 12) {
				long len = pairs.getLong();
				if (len < 4 || len > pairs.remaining()) {
					break;
				}
				int id = pairs.getInt();
				ByteBuffer value = pairs.slice();
				value.limit((int) len - 4);
				result.put(id, value);
				pairs.position(pairs.position() + (int) len - 4);
			}
			return result;
		}
	}

	private static long centralDirectoryOffset(RandomAccessFile raf) throws Exception {
		long fileLen = raf.length();
		int max = (int) Math.min(fileLen, 22 + 0xFFFF);
		ByteBuffer tail = read(raf, fileLen - max, max);
		for (int i = max - 22; i >= 0; i--) {
			if (tail.getInt(i) == 0x06054b50) {
				return tail.getInt(i + 16) & 0xFFFFFFFFL;
			}
		}
		throw new IllegalStateException("not a zip");
	}

	private static ByteBuffer read(RandomAccessFile raf, long offset, int len) throws Exception {
		byte[] buf = new byte[len];
		raf.seek(offset);
		raf.readFully(buf);
		return ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
	}
}
