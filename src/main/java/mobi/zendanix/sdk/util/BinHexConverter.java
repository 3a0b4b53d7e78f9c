package mobi.zendanix.sdk.util;

/**
 * 十六进制与字节数组互转
 */
public class BinHexConverter {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static String bin2Hex(byte[] bin) {
		StringBuilder sb = new StringBuilder(bin.length * 2);
		for (byte b : bin) {
			sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * "0aFF" -> {0x0a, 0xff}; an odd last digit is ignored.
	 */
	public static byte[] hex2Bin(String hex) {
		byte[] bin = new byte[hex.length() / 2];
		for (int i = 0; i < bin.length; i++) {
			bin[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bin;
	}
}
