/*
 * Integer result codes reported for init, login, payment, exit and logout. The groups share
 * values: 0 means success in every group, and 201 is both LOGIN_CANCEL and EXIT_CANCEL. A code
 * therefore has meaning only together with the operation that produced it.
 */
package com.veldezo.zendanix.sdk.game.payment.crypto;

public class PayResultCode
{
	public static final int INIT_SUCCESS = 0;
	public static final int INIT_FAILURE = -1;

	public static final int LOGIN_SUCCESS = 0;
	public static final int LOGIN_CANCEL = 201;
	public static final int LOGIN_FAIL = 203;

	public static final int PAYMENT_SUCCESS = 0;
	/**
	 * Payment outcomes use the 40x range, while parameter and network errors use 30x.
	 */
	public static final int PAYMENT_FAIL = 401;
	public static final int PAYMENT_CONFIRMATION = 402;
	public static final int PAYMENT_CANCEL = 403;

	public static final int EXIT_SUCCESS = 0;
	public static final int EXIT_CANCEL = 201;

	/** 通用失败码 */
	public static final int SYSTEM_ERROR = 0;
	/** 参数错误 */
	public static final int PARAMETER_ERROR = 301;
	/** 网络错误 */
	public static final int NETWORK_ERROR = 302;
	/** 暂时无法连接到网络 */
	public static final int NOT_NETWORK_ERROR = 303;
	public static final int LOGOUT_SUCCESS = 0;

}
