/*
 * Labels for statistics events, grouped into nested holder classes: Chinese page names, snake_case
 * user-action identifiers, Chinese failure texts, integer result codes and Chinese action
 * descriptions. Each member is a static final constant set from a literal, so the compiler copies
 * its value into every class that reads it, and a changed value only reaches those classes once
 * they are recompiled.
 */
package com.veldezo.zendanix.sdk.base.share;

/**
 * 统计事件常量
 */
public class TjEventConstants {

    /**
     * 页面名称
     */
    public static final class PAGE_NAME{
        /**
         * Each page name is the readable text itself rather than a code, so editing the text
         * changes the label that every caller supplies.
         */
        public static final String LOGIN_BULLETIN_DIALOG  = "登录公告弹窗";
        public static final String REGISTER_ACCOUNT_DIALOG = "快速注册弹窗";
        public static final String PASSWORD_LOGIN_DIALOG = "密码登录弹窗";
        public static final String REAL_NAME_DIALOG = "实名弹窗";
        public static final String SMS_LOGIN_DIALOG = "手机号登录界面";
        public static final String SMS_REGISTER_DIALOG = "手机号注册界面";
        public static final String PAYMENT_DIALOG = "支付弹窗";
        public static final String PAY_SUCCESS_DIALOG = "支付成功弹窗";
        public static final String SAVE_ACCOUNT_DIALOG = "账号保存弹窗";
        public static final String ONE_KEY_LOGIN = "一键登录授权界面";
        public static final String MARQUEE_MESSAGE = "跑马灯消息";
        /**
         * The floating-ball entries from here to FLOAT_WEBVIEW_POSITION all share the same
         * three-character Chinese prefix.
         */
        public static final String FLOAT_BUBBLE  = "悬浮球气泡";
        public static final String FLOAT_MAIN_DIALOG  = "悬浮球弹窗";
        public static final String FLOAT_MESSAGE  = "悬浮球消息";
        public static final String FLOAT_WELFAREOFFICER = "悬浮球福利官";
        public static final String FLOAT_USER_CENTER = "悬浮球个人中心";
        public static final String FLOAT_GAME_COMMUNITY = "悬浮球社区";
        public static final String FLOAT_ACTIVITYS = "悬浮球活动";
        public static final String FLOAT_GIFT = "悬浮球礼包";
        public static final String FLOAT_COMMUNITY = "悬浮球社群";
        public static final String FLOAT_CLUB = "悬浮球会员俱乐部";
        public static final String FLOAT_WALLET = "悬浮球钱包";
        public static final String FLOAT_STRATEGY = "悬浮球攻略";
        public static final String FLOAT_CUSTOMER_SERVICE = "悬浮球客服";
        /**
         * This is the only page name that mixes Latin letters into the Chinese text; string
         * equality is exact and case-sensitive, so keep the lowercase word as written.
         */
        public static final String FLOAT_WEBVIEW_POSITION = "悬浮球webview运营位";
        public static final String COMPLIANCE_DIALOG = "合规化隐私协议弹窗";

    }

    /**
     * 用户行为事件名称
     */
    public static final class USER_ACTION_EVENT_NAME{
        /**
         * Unlike the page names, these values are lowercase ASCII words joined by underscores; new
         * entries should keep that form.
         */
        public static final  String SAVE_PAGE_CLOSE = "save_page_close";// 保存账号界面关闭
        public static final String MESSAGE_PAGE_CLOSE = "message_page_close"; // 消息界面关闭
        public static final String SDK_LOGIN_RETRIEVE_PASSWORD = "sdk_login_retrieve_password"; // 登录界面忘记密码
        public static final String SDK_GATEWAY_ATTRACTION = "sdk_gateway_attraction"; // 网关引流
        public static final String SDK_GATEWAY_WEBVIEW = "sdk_gateway_webview"; // 网关打开网页
        /**
         * Manual, automatic and one-key logins use three separate identifiers, so they are counted
         * apart rather than under one name.
         */
        public static final String SDK_USER_LOGIN = "sdk_user_login";  // 游戏内帐号登录
        public static final String SDK_USER_AUTO_LOGIN = "sdk_user_auto_login"; //自动登录
        public static final String SDK_USER_ONEKEY_LOGIN ="sdk_user_onekey_login"; // 一键登录
        public static final String SDK_USER_REAL = "sdk_user_real"; // 游戏内实名认证
        public static final String SDK_USER_KEY_REG = "sdk_user_key_reg";  //游戏内帐号注册
        public static final String SDK_USER_VIEW = "sdk_user_view"; //游戏内个人中心
        public static final String SDK_USER_PAYMENT = "sdk_user_payment"; //游戏内支付
        public static final String SDK_NEWS_TICKER = "sdk_news_ticker"; // 跑马灯
        public static final String SDK_MASSAGE_PAGE_NEXT = "sdk_massage_page_next"; // 消息页面下一页
        public static final String SDK_BUBBLE_NOREMIND = "sdk_bubble_noremind"; // 消息点不再提醒
    }

    /**
     * 失败原因
     */
    public static final class FAILURE_REASON{
        /**
         * Failure reasons are whole sentences rather than codes, so each distinct text counts as a
         * separate reason, and rewording one yields a value that differs from earlier runs.
         */
        public static final String PAY_INC_SKIP_FAILURE = "支付成功引流跳转链接为空或缺失跳转环境";
        public static final String MARQUEE_CONTENT = "跑马灯跳转链接未配置";
        public static final String UPDATE_TIME = "触发注册时机强更流程";
        public static final String STILL_DISAGREE = "未同意用户协议或隐私政策";
        public static final String CLOSE_IMAGE_DIALOG = "拒绝进行图片验证码校验";
    }

    /**
     * 操作结果
     */
    public static final class RESULT {
        /**
         * A result is an int flag: 1 for success and 0 for failure; no other value has a constant
         * here.
         */
        public static final int SUCCESS = 1;
        public static final int FAILURE = 0;
    }

    /**
     * 用户操作事件名称
     */
    public static final class ACTION_NAME{
        /**
         * Some labels wrap the button text in Chinese curly quotation marks and others do not; the
         * marks are part of the value, so a copy without them is a different string.
         */
        public static final String CLICK_AUTO_LOGIN_BUTTON = "点击“自动登录”按钮";
        public static final String CLICK_PASSWORD_LOGIN_BUTTON = "点击“账号密码登录”按钮";
        public static final String CLICK_ACCOUNT_EDITTEXT = "点击账号输入框";
        public static final String CLICK_PASSWORD_EDITTEXT = "点击密码输入框";
        public static final String CLICK_CLOSE_MARQUEE_BUTTON = "点击关闭跑马灯按钮";
        public static final String CLICK_CONTACT_CUSTOMER_SERVICE_BUTTON = "点击“联系客服”按钮";
        public static final String CLICK_MARQUEE_CONTENT = "点击“跑马灯内容”";
        public static final String CLICK_CLOSE_BUTTON = "点击关闭按钮";
        public static final String CLICK_CLOSE_BULLETIN_DIALOG_BUTTON = "点击关闭登录公告弹窗按钮";
        public static final String CLICK_ENTRY_GAME_BUTTON = "点击“进入游戏”按钮";
        /**
         * CLICK_CLOSE and CLICK_CLOSE_BUTTON differ only by a trailing word, so they are two
         * distinct labels and cannot stand in for each other.
         */
        public static final String CLICK_CLOSE = "点击关闭";
        public static final String CLICK_MORE_PAYMENT_METHOD_BUTTON = "点击更多支付方式按钮";
        public static final String CLICK_CONFIRM_PAYMENT_BUTTON = "点击“确认支付”按钮";
        /**
         * Checking and unchecking the privacy box have separate constants, so each direction of
         * the toggle can be recorded on its own.
         */
        public static final String CLICK_POLICY_CHECKBOX_SELECTE = "勾选隐私协议同意项";
        public static final String CLICK_POLICY_CHECKBOX_UNSELECTE = "取消勾选隐私协议同意项";
        public static final String CLICK_GET_SMS_BUTTON = "点击“获取验证码”按钮";
        public static final String CLICK_SMS_EDITTEXT = "点击验证码输入框";
        public static final String CLICK_PHONE_EDITTEXT = "点击手机号输入框";
        public static final String CLICK_PHONE_LOGIN_BUTTON = "点击“手机号登录”按钮";
        public static final String CLICK_PASSWORD_REGISTER_BUTTON = "点击账号密码注册";
        public static final String CLICK_PHONE_REGISTER_BUTTON = "点击“手机号注册”按钮";
        public static final String CLICK_SMS_LOGIN_BUTTON = "点击短信验证登录";
        /**
         * This is close in meaning to CLICK_CONTACT_CUSTOMER_SERVICE_BUTTON but is a different
         * string, since that one adds quotation marks and a trailing word; the two never compare
         * equal.
         */
        public static final String CLICK_CONTACT_SERVICE_BUTTON = "点击联系客服";
        public static final String CLICK_PAYMENT_SUCCESS_INC_BUTTON = "点击支付成功引流按钮";
        public static final String CLICK_FLOAT_INC = "点击悬浮球引流位";
        public static final String CLICK_LOGIN_BUTTON = "点击“登录”按钮";
        public static final String CLICK_ID_CARD_EDITTEXT = "点击身份证输入框";
        public static final String CLICK_ONE_KEY_LOGIN_BUTTON = "点击本机一键登录";
        public static final String CLICK_SWITCH_ACCOUNT = "点击切换账号";
        public static final String CLICK_RESET_AND_LOGIN_BUTTON = "点击“重置并登录”按钮";
        /**
         * This label separates closing the payment screen with the device back key from closing it
         * with CLICK_CLOSE_BUTTON.
         */
        public static final String CLICK_PHONE_BACKPRESSED = "点击手机返回键关闭支付界面";
        public static final String CLICK_BUBBLE_MESSAGE_NEVER_NOTIFY_BUTTON = "点击消息气泡不再提醒按钮";
        public static final String CLICK_AUTHENTICATION_NOW = "点击立即认证";
        public static final String CLICK_NEXT_BUTTON = "点击下一条按钮";
        public static final String CLICK_PREVIOUS_BUTTON = "点击上一条按钮";
        public static final String CLICK_WEBVIEW_NEXT_PAGE = "点击加载次级页面";
        public static final String CLICK_WEBVIEW_GOBACK_GAME = "点击回到游戏";
        public static final String CLICK_WEBVIEW_PREVIOUS_PAGE = "点击上一页按钮";
        public static final String CLICK_WEBVIEW_MOVE_UP = "点击上滑页面";
        public static final String CLICK_WEBVIEW_MOVE_DOWN = "点击下滑页面";
        public static final String CLICK_FULL_NAME_EDITTEXT = "点击姓名输入框";
        public static final String CLICK_FORGOT_PASSWORD = "点击忘记密码";
        public static final String CLICK_FINDBACK_FROM_PHONE_BUTTON = "点击“通过手机号找回”按钮";
        public static final String CLICK_FINDBACK_FROM_OTHER_BUTTON = "点击“其他方式找回”按钮";
        public static final String CLICK_AUTOMATICALLY_GENERATE_ACCOUNT_AND_PASSWORD_BUTTON = "点击“自动生成账号密码”按钮";
        public static final String CLICK_CLOSE_SAVE_ACCOUNT_INFO_BUTTON = "点击关闭账号保存弹窗按钮";
        public static final String CLICK_SAVE_ACCOUNT_INFO_BUTTON = "点击保存账号截图按钮";
        public static final String CLICK_ACCOUNT_APPEAL_BUTTON = "点击“账号申诉”按钮";
        /**
         * Every entry in this class uses the CLICK_ prefix with a Chinese description as its
         * value.
         */
        public static final String CLICK_TRY_SYSTEM_RECOMMEND_BUTTON = "点击“试试系统推荐“按钮";

    }

}
