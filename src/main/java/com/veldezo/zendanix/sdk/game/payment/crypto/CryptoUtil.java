package com.veldezo.zendanix.sdk.game.payment.crypto;

import com.veldezo.zendanix.sdk.base.crypto.AesCipher;

/**
 * 请求体加解密入口：即 base 的 AesCipher（RsaAes = JsonCipher，RandomKey = CryptoUtil2）
 */
public class CryptoUtil extends AesCipher {
}
