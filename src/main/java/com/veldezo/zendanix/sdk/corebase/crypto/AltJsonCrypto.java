package com.veldezo.zendanix.sdk.corebase.crypto;

import com.veldezo.zendanix.sdk.game.payment.crypto.JsonCipher;

/**
 * 请求报文加解密 (RSA+AES 方案), 与 base AesCipher.encryptWithRsaAes 同一实现
 */
class AltJsonCrypto {

	static String encryptJsonData(String data) {
		return JsonCipher.encryptJsonData(data);
	}

	static String decryptJsonData(String data) {
		return JsonCipher.decryptJsonData(data);
	}
}
