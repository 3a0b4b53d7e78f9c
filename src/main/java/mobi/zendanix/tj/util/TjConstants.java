/*
 * Holds the SDK version identifiers and the event key strings used to tag reported events. The
 * keys are plain string values, so START_ONLINE and ONLINE_V2, which share the same value, are
 * interchangeable wherever the value is compared.
 */
package mobi.zendanix.tj.util;

/**
 * 常量
 */
public class TjConstants {

    /**
     * These are compile-time constants, so code that reads them has the values inlined. Changing a
     * value means rebuilding that code as well.
     */
    public static final class SDK_VERSION {
        // SDK版本号
        public static final String NAME = "2.3.5";
        // SDK版本号码
        public static final int CODE = 83;
        // SDK版本日期号
        public static final String DEV_NUMBER = "2025-03-31-001";
    }

    /**
     * Key names and their string values do not always match. START_ONLINE, for example, carries
     * online_v2, so look at the value, not the name.
     */
    public static final class KEY {
        // SDK激活
        public static final String ACTIVATE = "activate";
        // 角色创建
        public static final String ROLE_CREATE = "role_create";
        // 角色登录
        public static final String ROLE_LOGIN = "role_login";
        // 支付
        public static final String PAY = "pay";

        // 客户端支付
        public static final String CLIENT_PAY = "client_pay";
        // 支付拦截
        public static final String PAYMENT_INTERCEPT = "payment_intercept";
        // 付费提升
        public static final String PAYMENT_INCREASE = "payment_increase";

        // 开始在线时长
        public static final String START_ONLINE = "online_v2";

        /**
         * Same value as START_ONLINE, so either name produces the identical key.
         */
        public static final String ONLINE_V2 = "online_v2";
        // 终止在线时长
        public static final String STOP_ONLINE = "stop_online";

        public static final String DESTROY_ONLINE = "destroy_online";

        // 登录日志
        public static final String LOGIN = "login";

        // 登出
        public static final String LOGOUT = "logout";

        // 注册日志
        public static final String REGISTER = "register";

        // 第三方注册
        public static final String THIRD_REGISTER = "third_register";

        // 第三方登录
        public static final String THIRD_LOGIN = "third_login";

        // 城堡等级
        public static final String CASTLE_RANK = "castle_rank";

        // 角色等级
        public static final String ROLE_RANK = "role_rank";

        // 用户行为
        public static final String SMSDK_USER_ACTION = "smsdk_user_action";

        // 立即上报用户行为
        public static final String SMSDK_USER_ACTION_UPLOAD_NOW = "smsdk_user_action_upload_now";

        // 设备信息
        public static final String DEVICE_INFO = "device_info";

        // 崩溃
        public static final String CRASH = "crash";

        // 其他
        public static final String OTHER = "other";
    }
}
