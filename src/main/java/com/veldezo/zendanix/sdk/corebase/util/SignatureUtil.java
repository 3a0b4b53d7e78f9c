package com.veldezo.zendanix.sdk.corebase.util;

/**
 * 应用签名摘要, 与 base.util.SignUtil 同一实现
 */
public class SignatureUtil extends com.veldezo.zendanix.sdk.base.util.SignUtil {
}
