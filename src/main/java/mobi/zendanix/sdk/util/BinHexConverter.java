package mobi.zendanix.sdk.util;

/**
 * 16 进制文本与字节互转, 与 mobi.zendanix.integrate.crypto.AesCipher.fromHex 同一实现
 */
public class BinHexConverter {

	public static byte[] hex2Bin(String hex) {
		return mobi.zendanix.integrate.crypto.AesCipher.fromHex(hex);
	}
}
