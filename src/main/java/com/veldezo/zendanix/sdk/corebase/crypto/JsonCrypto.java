package com.veldezo.zendanix.sdk.corebase.crypto;

import com.veldezo.zendanix.sdk.game.payment.crypto.CryptoUtil2;

/**
 * 请求报文加解密 (随机密钥表方案), 与 base AesCipher.encryptWithRandomKey 同一实现
 */
class JsonCrypto {

	static String encryptJsonData(String data) {
		return CryptoUtil2.encryptJsonData(data);
	}

	static String decryptJsonData(String data) {
		return CryptoUtil2.decryptJsonData(data);
	}
}
