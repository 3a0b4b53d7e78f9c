package mobi.zendanix.tj.crypto;

import mobi.zendanix.tj.util.ApiConstants;
import mobi.zendanix.tj.util.DebugLog;

/**
 * AES 字符串编解码，密钥为当前配置的 configKey。
 * decode 加密（上报数据、保存的云控值），encode 解密；失败时为 null。
 */
public class StringCodec {

	private static final StringCipher CIPHER = new AesStringCipher();

	public static String decode(String text) {
		try {
			return CIPHER.encrypt(ApiConstants.ActiveConfig.configKey, text);
		} catch (Exception e) {
			DebugLog.logException(e);
			return null;
		}
	}

	public static String encode(String text) {
		try {
			return CIPHER.decrypt(ApiConstants.ActiveConfig.configKey, text);
		} catch (Exception e) {
			DebugLog.logException(e);
			return null;
		}
	}
}
