package com.veldezo.zendanix.sdk.base.constants;

/**
 * This class defines the result codes for API call/invocation.
 */
public class ResultCodes {

	// Initialization
	public static final int INIT_SUCCESS = 0;
	/**
	 * The only negative code; every success code in this class is 0.
	 */
	public static final int INIT_FAILURE = -1;

	// exit
	public static final int EXIT_SUCCESS = 0;
	/**
	 * Same number as LOGIN_CANCEL. Codes repeat across call types, so read a code together with
	 * the call that returned it.
	 */
	public static final int EXIT_CANCEL = 201;

	// Login
	public static final int LOGIN_SUCCESS = 0;
	public static final int LOGIN_CANCEL = 201;
	public static final int LOGIN_FAIL = 203;

	// Payment
	public static final int PAYMENT_SUCCESS = 0;
	public static final int PAYMENT_FAIL = 401;
	public static final int PAYMENT_CANCEL = 403;
	/**
	 * Declared after 403, but numerically it sits between PAYMENT_FAIL and PAYMENT_CANCEL.
	 */
	public static final int PAYMENT_CONFIRMATION = 402;

	// Logout
	public static final int LOGOUT_SUCCESS = 0;

	// Parameter and network errors
	public static final int PARAMETER_ERROR = 301;
	/**
	 * NETWORK_ERROR and NOT_NETWORK_ERROR share the 30x range with PARAMETER_ERROR.
	 */
	public static final int NETWORK_ERROR = 302;
	public static final int NOT_NETWORK_ERROR = 303;

	// System error(common error)
	public static final int SYSTEM_ERROR = 0;
}
