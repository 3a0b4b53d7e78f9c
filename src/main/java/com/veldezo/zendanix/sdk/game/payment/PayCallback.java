package com.veldezo.zendanix.sdk.game.payment;

import android.app.Activity;

import org.json.JSONObject;

/**
 * One callback for all payment outcomes. status is one of the Event codes, and the contents of
 * params depend on that status.
 */
public interface PayCallback {
	/**
	 * 回调值定义
	 * @param status 回调状态 (见 Event)
	 * @param params 状态对应的参数依赖于不同的状态值
	 * @param activity 支付依附的Activity
	 */
	void onCallback(int status, JSONObject params, Activity activity);

	/**
	 * 回调扩展值
	 */
	static final class Event {
		/** 回调状态 code= 1 */
		public static final int EVENT_CODE_1 = 1;
		/** 回调状态 code= 2 */
		public static final int EVENT_CODE_2 = 2;
		/** 回调状态 code= 3 */
		public static final int EVENT_CODE_3 = 3;
		/** 回调状态 code= 4 */
		public static final int EVENT_CODE_4 = 4;

		/**
		 * The AMOUNT values share the Event class with the status codes but form a separate group
		 * of constants.
		 */
		public static final int AMOUNT_8 = 8;
		public static final int AMOUNT_22 = 22;
		public static final int AMOUNT_50 = 50;
		public static final int AMOUNT_100 = 100;
		public static final int AMOUNT_296 = 296;
		public static final int AMOUNT_598 = 598;
	}// end of Event

	/**
	 * 回调键值
	 */
	static final class Json {
		/**
		 * JSON key name string.
		 */
		public static final String SUBJECT_ID = "subject_id";
	}// end of Json
}
