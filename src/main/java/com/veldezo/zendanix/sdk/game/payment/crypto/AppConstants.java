package com.veldezo.zendanix.sdk.game.payment.crypto;

import com.veldezo.zendanix.sdk.base.constants.Constants2;

/**
 * 支付模块常量。与 base.constants.Constants2 重合的值直接取自那里。
 */
public final class AppConstants {

	private AppConstants() {
	}

	/** 支付宝客户端链接前缀 (alipay://, alipays://, alipayqr://) */
	public static final String ALIPAY_SCHEME = "alipay";
	public static final String WEIXIN_REQUST_HEADER = Constants2.WEIXIN_REQUST_HEADER;
	/** H5 支付页 JS 桥名 */
	public static final String WANJINGYOU_TAG = Constants2.WANJINGYOU_TAG;

	/** Intent / Bundle 键 */
	public static final class BundleKeys {
		public static final String URL = "url";
		public static final String PAY_TYPE = "pay_type";
		public static final String ORDER_ID = "order_id";
		public static final String MONEY = "money";
		public static final String PORTRAIT = "portrait";
		public static final String TITLE = "title";
		public static final String SHOW_FLAG = "show_flag";
		public static final String POST_DATA = "post_data";
		public static final String PAY_PARAMS = "pay_params";
		/** 支付成功引流地址为此值时打开绑定手机 */
		public static final String BIND_PHONE_URL = "bind_phone";
	}

	public static final class ConfigKeys {
		public static final String SKD_MODEL = Constants2.PrefKeys.SKD_MODEL;
	}

	/** 支付接口地址 */
	public static final class Domains {
		public static final String API_19MENG = Constants2.Urls.API_19MENG;
		public static final String API_49YU = Constants2.Urls.API_49YU;
		public static final String API_YOUXIN998 = Constants2.Urls.API_YOUXIN998;
		public static final String API_YOUXINWANGLUO = Constants2.Urls.API_YOUXINWANGLUO;
		public static final String PASSPORT_910APP = Constants2.Urls.PASSPORT_910APP;
		public static final String PASSPORT_49YU = Constants2.Urls.PASSPORT_49YU;
		public static final String PASSPORT_YOUXIN998 = Constants2.Urls.PASSPORT_YOUXIN998;
		public static final String PASSPORT_YOUXINWANGLUO = Constants2.Urls.PASSPORT_YOUXINWANGLUO;
		public static final String PAY_910APP = Constants2.Urls.PAY_910APP;
		public static final String PAY_49YU = Constants2.Urls.PAY_49YU;
		public static final String PAY_YOUXIN998 = Constants2.Urls.PAY_YOUXIN998;
		public static final String PAY_YOUXINWANGLUO = Constants2.Urls.PAY_YOUXINWANGLUO;

		/** 支付方式 */
		public static final String CHECK_PAY_WAYS = PAY_910APP + "/pay_api_v2/payways";
		/** 下单：仅第三方支付 */
		public static final String GET_ORDER_ID = PAY_910APP + "/pay_api_v2/order";
		/** 下单：平台币 (+第三方) */
		public static final String GET_ORDER_ID_SANDBOX = PAY_910APP + "/pay_api_v2/order_coin";
		/** 下单：代金券 (+平台币, +第三方) */
		public static final String GET_ORDER_ID_ALTERNATE = PAY_910APP + "/pay_api_v2/order_coupon";
		/** 支付结果查询 */
		public static final String CHECK_PAY_RESULT = PAY_910APP + "/pay_api_v2/check_order";
		/** 平台币与代金券 (input_id 1 余额, 2 列表, 3 说明) */
		public static final String VOUCHER = PAY_910APP + "/pay_api_v2/voucher";
		/** 常见问题 */
		public static final String COMMON_PROBLEMS = PAY_910APP + "/pay_api_v2/common_problems";
		/** 支付成功引流 */
		public static final String INCREASE_MSG = Constants2.Urls.INCREASE_MSG;
		/** H5 支付结果页 */
		public static final String RESULT_PAGE = PAY_910APP + "/h5/pay_result.html";
		public static final String RESULT_PAGE_THEME5 = PAY_910APP + "/h5/theme5/pay_result.html";
		/** 以此开头的页面隐藏标题栏 */
		public static final String FULL_PAGE_PREFIX = PAY_910APP + "/h5/full/";
		public static final String FULL_PAGE_PREFIX_THEME5 = PAY_910APP + "/h5/theme5/full/";
	}

	/** 本地存储键 */
	public static final class Keys {
		public static final String LAST_ORDER_ID = "last_order_id";
		/** 前面加 core_user */
		public static final String ORDER_STATE_KEY = "_order_state";
		public static final String PAY_LIMIT_TYPE = Constants2.ConfigKeys.PAY_LIMIT_TYPE;
		public static final String PHONE_NOTCH_HEIGHT = Constants2.ConfigKeys.PHONE_NOTCH_HEIGHT;
		public static final String BACKUP_DOMAIN_API_19MENG_ENABLE_TIME = Constants2.ConfigKeys.BACKUP_DOMAIN_API_19MENG_ENABLE_TIME;
		public static final String BACKUP_DOMAIN_PASSPORT_910APP_ENABLE_TIME = Constants2.ConfigKeys.BACKUP_DOMAIN_PASSPORT_910APP_ENABLE_TIME;
		public static final String BACKUP_DOMAIN_PAY_910APP_ENABLE_TIME = Constants2.ConfigKeys.BACKUP_DOMAIN_PAY_910APP_ENABLE_TIME;
		public static final String BACKUP_DOMAIN_API_YOUXIN998_ENABLE_TIME = Constants2.ConfigKeys.BACKUP_DOMAIN_API_YOUXIN998_ENABLE_TIME;
		public static final String BACKUP_DOMAIN_PASSPORT_YOUXIN998_ENABLE_TIME = Constants2.ConfigKeys.BACKUP_DOMAIN_PASSPORT_YOUXIN998_ENABLE_TIME;
		public static final String BACKUP_DOMAIN_PAY_YOUXIN998_ENABLE_TIME = Constants2.ConfigKeys.BACKUP_DOMAIN_PAY_YOUXIN998_ENABLE_TIME;
	}

	/** 接口返回与回调 JSON 键 */
	public static final class JsonKeys {
		public static final String CODE = Constants2.ParamKeys.CODE;
		public static final String MESSAGE = Constants2.ParamKeys.MESSAGE;
		public static final String DATA = Constants2.ParamKeys.DATA;
		public static final String ORDER_ID = Constants2.ParamKeys.ORDER_ID;
		public static final String MONEY = Constants2.ParamKeys.MONEY;
		public static final String URL = Constants2.ParamKeys.URL;
		public static final String CHECK_MSG = "check_msg";
		public static final String URI = "uri";
		public static final String MERCHANT_ID = "merchant_id";
		public static final String TN = "tn";
		public static final String SIGN = "sign";
		public static final String APPID = "appid";
		public static final String CUSID = "cusid";
		public static final String REQSN = "reqsn";
		public static final String TRXID = "trxid";
		public static final String TRXSTATUS = "trxstatus";
		public static final String RETCODE = "retcode";
		public static final String USER_ID = "user_id";
		public static final String ORDER_DATE_TIME = "order_date_time";
		public static final String RECEIVE_URL = "receive_url";
		public static final String PRODUCT_NAME = "product_name";
		public static final String SIGN_SRC = "sign_src";
		public static final String RESULT_COIN = "result_coin";
		public static final String ALIPAY_QUERY = "alipay_query";
		public static final String PAY_DATA = "pay_data";
		public static final String RESP_PAY_TYPE = "resp_pay_type";
		public static final String ORDER_NO = "order_no";
	}

	/** 界面文案 */
	public static final class PayStrings {
		public static final String CONFIRM = Constants2.Strings.CONFIRM;
		public static final String CONTACT_SERVICE = Constants2.Strings.CONTACT_SERVICE;
		public static final String PASSWORD_CONTAIN_ILLEGAL_LETTER = Constants2.Strings.PASSWORD_CONTAIN_ILLEGAL_LETTER;
		public static final String PAY_PASSWORD = Constants2.Strings.PAY_PASSWORD;
		public static final String PAY_SUCCESS_TITLE = "支付成功";
		public static final String PAY_SUCCESS_BUTTON = "完成";
		public static final String LOW_WYB_TIP = "九玩币余额不足";
		public static final String LOW_WYB_TIP_EXTRA = "，满10个可抵扣1元";
		public static final String WECHAT_KEYWORD = "微信";
		public static final String ALIPAY_KEYWORD = "支付宝";
		public static final String UPMP_NAME = "银联支付";
		public static final String UPMP_ALT_NAME = "云闪付";
	}
}
