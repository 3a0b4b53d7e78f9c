/*
 * Holds no constants; the private constructor stops instantiation.
 */
package com.veldezo.zendanix.sdk.game.payment;

/**
 * 常量类
 */
public final class PayConstants {

	private PayConstants() {}

}
