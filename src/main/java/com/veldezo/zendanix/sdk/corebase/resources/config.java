package com.veldezo.zendanix.sdk.corebase.resources;

import com.veldezo.zendanix.sdk.base.constants.Constants2;

/**
 * corebase 配置: 编码、相册名、接口地址、存储键和提示文字。
 * 存储键与 base 同名 (同一个 ZendaNix 存储), 地址与 base BaseRequestCommand 的主/备域名一致。
 */
public class config {

    public static final String ENCODING = "UTF-8";

    /** 相册文件夹, 按 skd_model 1/2/3 选择 */
    public static final String CHANNEL_ALBUM_DEFAULT = "zendanix";
    public static final String CHANNEL_ALBUM_SECOND = "chuanjians";
    public static final String CHANNEL_ALBUM_THIRD = "miniprogram";
    /** 用绿色文字绘制的皮肤名 (与 base ImageUtil 相同) */
    public static final String CHANNEL_ALBUM_GREEN_TEXT = "CJZhangHao";

    public static final class ApiUrls {
        public static final String URL_1 = "https://api.main-one.example";
        public static final String URL_2 = "https://passport.main-two.example";
        public static final String URL_3 = "https://pay.main-two.example";
        public static final String URL_4 = "https://minor.main-two.example";
        public static final String URL_5 = "https://api.alt-one.example";
        public static final String URL_6 = "https://passport.alt-one.example";
        public static final String URL_7 = "https://pay.alt-one.example";
        public static final String URL_1_ALT = "https://api.backup-one.example";
        public static final String URL_2_ALT = "https://passport.backup-one.example";
        public static final String URL_3_ALT = "https://pay.backup-one.example";
        public static final String URL_4_ALT = "https://minor.alt-one.example";
        public static final String URL_5_ALT = "https://api.backup-two.example";
        public static final String URL_6_ALT = "https://passport.backup-two.example";
        public static final String URL_7_ALT = "https://pay.backup-two.example";
        public static final String PING_HOST_PRIMARY = "main.example";
        public static final String PING_HOST_SECONDARY = "backup.example";

        public static final String BIND_PHONE = URL_2 + "/user_api_v2/bind_mobile";
        public static final String CHECK_USER_INFO = URL_2 + "/user_api_v2/get_user_info";
        public static final String SEND_SMS = URL_2 + "/user_api_v2/mobile_token";
        public static final String GET_VERIFY_CODE = URL_2 + "/user_api_v2/get_verify_code";
    }

    public static final class CacheTimeKeys {
        public static final String CACHE_TIME_1 = "backup_domain_api_19meng_enable_time";
        public static final String CACHE_TIME_2 = "backup_domain_passport_910app_enable_time";
        public static final String CACHE_TIME_3 = "backup_domain_PAY_910APP_enable_time";
        public static final String CACHE_TIME_4 = "backup_domain_api_youxin998_enable_time";
        public static final String CACHE_TIME_5 = "backup_domain_passport_youxin998_enable_time";
        public static final String CACHE_TIME_6 = "backup_domain_pay_youxin998_enable_time";
        public static final String IS_LANDSCAPE = "sdk_is_landspace";
    }

    public static final class ConfigKeys {
        public static final String URL_MODE = "skd_model";
        public static final String SDK_MODEL = "skd_model";
        public static final String CHANNEL_TYPE = "skd_model";
        public static final String SDK_CONFIG = "data_sm";
        public static final String DEVICE_CODE = "smsdk_device_id";
        public static final String SUBJECT_ID = "smsdk_subject_id";
        public static final String DEVICE_INFO = "device_info";
        public static final String DOUBTABLE_ID = "suspicious_identity";
        public static final String SDK_BRANCH_VERSION = "SDK_BRANCH_VERSION";
        public static final String IS_SIMULATOR = "smsdk_device_collected_result";
    }

    public static final class DeviceJsonKeys {
        public static final String IMSI = "imsi";
        public static final String MAC = "mac";
        public static final String GAME_ID = "game_id";
        public static final String PACKAGE_ID = "package_id";
        public static final String ANDROID_ID = "android_id";
        public static final String SERIAL_NUMBER = "android_serial_number";
        public static final String DEVICE_CODE = "device_code";
    }

    public static final class Strings {
        public static final String V = Constants2.Strings.INPUT_CORRECT_PHONE;
        public static final String W = Constants2.Strings.CODE_EMPTY;
        public static final String X = Constants2.Strings.INPUT_PICTURE_CODE;
        public static final String Y = "图片验证码错误";
    }
}
