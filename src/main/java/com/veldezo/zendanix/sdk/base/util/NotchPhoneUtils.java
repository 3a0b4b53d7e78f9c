package com.veldezo.zendanix.sdk.base.util;

/**
 * 刘海屏工具, 与 corebase.util.NotchPhoneUtils 同一类
 */
public class NotchPhoneUtils extends com.veldezo.zendanix.sdk.corebase.util.NotchPhoneUtils {
}
