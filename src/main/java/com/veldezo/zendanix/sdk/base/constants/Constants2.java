/*
 * Holds the SDK's fixed values: version and folder names, mode and state codes, packed colors,
 * text sizes, user-facing Chinese text, service endpoints, and the string keys used for request
 * parameters, configuration and stored preferences. There are no methods and no mutable state.
 * Every field is a static final int or String initialized from a literal, so javac copies the
 * value into each class that reads it. Editing a value here takes effect in those classes only
 * after they are recompiled. Values are grouped by kind into final nested classes, so callers
 * write names such as Constants2.Urls.LOGIN.
 */
package com.veldezo.zendanix.sdk.base.constants;

/**
 * 通用常量类
 */
public final class Constants2 {

    /**
     * Shown as text. For example, Strings.SDK_VERSION_LABEL + SDK_VERSION gives "SDK版本 : 0.0.1".
     */
    public final static String SDK_VERSION = "0.0.1";
    /**
     * Both folder names are bare directory names with no separator or parent path, so they must be
     * joined onto a parent directory before use.
     */
    public final static String SM_ACCOUNT_FOLDER = "SMZhangHao";
    public final static String CJ_ACCOUNT_FOLDER = "CJZhangHao";

    // 公共存储目录名
    public final static String PICTURES = "Pictures";
    /**
     * Holds the singular "Download", so a path built from it matches only a directory with exactly
     * that spelling.
     */
    public final static String DOWNLOAD = "Download";
    public final static String DOCUMENTS = "Documents";
    public final static String DCIM = "DCIM";
    public final static String MOVIES = "Movies";
    public final static String MUSIC = "Music";

    /**
     * "userInfo" is camelCase and differs from ConfigKeys.USER_INFO_KEY ("user_info"), so the two
     * strings are not interchangeable as keys.
     */
    public final static String USER_INFO = "userInfo";
    public final static String PHONE_INFO = "phoneInfo";

    /**
     * The three names are lowercase and distinct. String.equals is case-sensitive, so a
     * capitalized variant would match none of them.
     */
    public final static String PRIMARY_PLATFORM_NAME = "zendanix";
    public final static String SECONDARY_PLATFORM_NAME = "chuanjians";
    public final static String MINI_PROGRAM_NAME = "miniprogram";

    // 用户信息中的字段列表，逗号分隔
    public final static String USER_PRIVATE_FIELDS = "qq,email,birth,phone,coin,id_num,user_real_name,is_verified,coin_pwd,mobile,password,pay_times,pay_amount";

    // Thread 中未捕获异常预处理器的方法名与字段名
    public final static String GET_UNCAUGHT_EXCEPTION_PRE_HANDLER_METHOD = "getUncaughtExceptionPreHandler";
    /**
     * This name and the method name above are plain strings the compiler never checks. They
     * resolve only if they match the real member names exactly, including case, when looked up at
     * run time.
     */
    public final static String UNCAUGHT_EXCEPTION_PRE_HANDLER_FIELD = "uncaughtExceptionPreHandler";

    /**
     * sdk的模式
     */
    public final static int DEFAULT_SDK_MODEL = 1;
    /**
     * The three modes use the consecutive codes 1, 2 and 3 and leave 0 unused. An int field left
     * at Java's default of 0 therefore matches none of them.
     */
    public final static int BLANK_SDK_MODEL = 2;
    public final static int MINI_PROGRAM_SDK_MODEL = 3;

    /**
     * Holds 1, the same int as TYPE_FIRST and DEFAULT_SDK_MODEL. A bare 1 only means one of these
     * through the context in which it is read.
     */
    public final static int PHONE_TYPE = 1;
    public final static String WANJINGYOU_TAG = "demo_sdk_tag";
    /**
     * Includes the "://" after the scheme name, so a startsWith check against it matches only
     * links where that scheme is followed by "://".
     */
    public final static String WEIXIN_REQUST_HEADER = "weixin://";

    /**
     * State codes are plain ints: 0 for the initial state and 2 for done. No constant in this
     * class holds 1.
     */
    public final static int STATE_INITIAL = 0;
    public final static int STATE_DONE = 2;
    public final static int PERCENT_FULL = 100;

    /**
     * TYPE_ values count from 1 while the POSITION_ values below count from 0, so the same ordinal
     * differs by one between them: TYPE_SECOND is 2 but POSITION_SECOND is 1.
     */
    public final static int TYPE_FIRST = 1;
    public final static int TYPE_SECOND = 2;
    public final static int TYPE_THIRD = 3;

    /**
     * Zero-based like array and list indices; POSITION_FOURTH, 3, is the last valid index of a
     * four-element array.
     */
    public final static int POSITION_FIRST = 0;
    public final static int POSITION_SECOND = 1;
    public final static int POSITION_THIRD = 2;
    public final static int POSITION_FOURTH = 3;

    /**
     * A String, not an int, so it must be compared with equals. "1".equals(value) is true for the
     * text "1", but not for the text " 1" or a boxed Integer 1.
     */
    public final static String ENABLED_FLAG = "1";
    /**
     * Negative, so it cannot collide with zero-or-positive codes such as STATE_INITIAL or
     * POSITION_FIRST, which are both 0.
     */
    public final static int INVALID_VALUE = -2;
    /**
     * A standard charset name that Charset.forName accepts. Methods taking a charset name, such as
     * String.getBytes(String), still declare the checked UnsupportedEncodingException, even though
     * every Java platform must support UTF-8.
     */
    public final static String CHARSET_UTF8 = "UTF-8";

    /**
     * Each prefix is two lowercase letters with no trailing separator.
     */
    public final static String PREFIX_PRIMARY = "jw";
    public final static String PREFIX_SECONDARY = "cj";
    /**
     * Contains no regex metacharacters, so String.split treats it as the literal ten-character
     * sequence. It is matched as a whole, not as a set of single separator characters.
     */
    public final static String MIXED_SEPARATOR = "qwerzxcv;,";
    public final static String PLATFORM_CODE = "57";

    public final static String KEY_HP1 = "hp1";
    public final static String KEY_HP2 = "hp2";
    public final static String KEY_HP3 = "hp3";

    // 插件及代理服务的类名
    public final static String COLLECT_PLUGIN_CLASS = "com.veldezo.zendanix.sdk.game.device.CollectPlugin";
    /**
     * These strings must equal each class's fully qualified name. The compiler does not track
     * them, so moving or renaming a class without editing its string makes any lookup by name,
     * such as Class.forName, throw ClassNotFoundException.
     */
    public final static String PAY_PLUGIN_CLASS = "com.veldezo.zendanix.sdk.game.payment.PayPlugin";
    public final static String PROXY_SERVICE_CLASS = "com.veldezo.zendanix.sdk.base.plugin.ProxyService";

    // 文件后缀
    public final static String SM_SUFFIX = ".sm";
    /**
     * Each suffix includes its leading dot, so "file" + APK_SUFFIX gives "file.apk", and
     * name.endsWith(TMP_SUFFIX) tests for ".tmp" including the dot.
     */
    public final static String APK_SUFFIX = ".apk";
    public final static String TMP_SUFFIX = ".tmp";

    public static final class Limits {
        /**
         * Kept in its own class, so it is read as Constants2.Limits.MAX_PAGE_SIZE; a count of 1000
         * is within the cap and 1001 exceeds it.
         */
        public static final int MAX_PAGE_SIZE = 1000;
    }

    /**
     * Colors are packed 32-bit ints in 0xAARRGGBB form, with alpha in the top byte. Values with
     * alpha 0xff are negative as Java ints; for example, WHITE, 0xffffffff, equals -1.
     */
    public static final class Colors {

        public static final int BLACK = 0;
        /**
         * The alpha byte 0x22 is 34 of 255, about 13% opacity, and the red, green and blue bytes
         * are all zero.
         */
        public static final int BLACK_WITH_TRANSPARENT = 0x22000000;
        public static final int WHITE = 0xffffffff;
        /**
         * Opaque, with red 0xee = 238, green 0x75 = 117 and blue 0x1a = 26.
         */
        public static final int ORANGE = 0xffee751a;

        /**
         * GRY, GRAY and TEXT_GRAY_6 are greys with equal channels of 0x32 = 50, 0x88 = 136 and
         * 0x66 = 102, so GRY is the darkest of the three.
         */
        public static final int GRY = 0xff323232;
        public static final int GRAY = 0xff888888;
        public static final int TEXT_GRAY_6 = 0xff666666;

        /**
         * The letter-named values here are all opaque. Apart from o and t, whose red, green and
         * blue bytes differ, each has equal channels.
         */
        public static final int n = 0xff999999;// 灰色
        public static final int o = 0xffffeed1;
        public static final int p = 0xffaaaaaa;
        public static final int q = 0xff444444;
        public static final int r = 0xff333333;// 深灰色
        /**
         * Same int as GRAY, 0xff888888. They are separate constants, so editing one leaves the
         * other unchanged.
         */
        public static final int s = 0xff888888;// 灰色
        public static final int t = 0xffffe4c1;
        public static final int u = 0xffececec;
    }

    /**
     * 尺寸常量
     */
    public static final class Dimens {
        /**
         * Sizes rise from 8 to 28 in steps of 2. Each _HALF entry sits one below its full step:
         * S_HALF 11 under S 12, M_HALF 13 under M 14, and L_HALF 15 under L 16.
         */
        public static final int XXS = 8;
        public static final int XS = 10;
        public static final int S_HALF = 11;
        public static final int S = 12;
        public static final int M_HALF = 13;
        public static final int M = 14;
        public static final int L_HALF = 15;
        public static final int L = 16;
        public static final int XL = 18;
        public static final int XXL = 20;
        public static final int XXXL = 22;
        public static final int XXXXL = 24;
        public static final int XXXXXL = 26;
        public static final int SIZE_XXXXXXL = 28;
    }

    /**
     * The first four entries name distinct real-name states as strings. Matching them needs the
     * exact text, including underscores.
     */
    public static final class AuthKeys {
        public static final String REAL_NAME_SUCCESS = "real_name_success";
        public static final String REAL_NAME_FAIL = "real_name_fail";
        public static final String REAL_NAME_CERTIFYING = "real_name_certifying";
        public static final String UN_REAL_NAME = "un_real_name";
        public static final String WX_SCOPE_USERINFO = "snsapi_userinfo";
        /**
         * The three *_REQ_STATE values differ from one another, so a state string compared with
         * equals against each matches at most one.
         */
        public static final String WX_LOGIN_REQ_STATE = "wx_login_req_state";
        public static final String SDK_BIND_WX_REQ_STATE = "sdk_bind_wx_req_state";
        public static final String CP_BIND_WX_REQ_STATE = "cp_bind_wx_req_state";
    }

    /**
     * Mixes Chinese display text with lowercase identifier strings such as CUSTOMER_SERVICE_TEXT
     * and the *_TEXT and *_KEY menu names. Several of these equal ParamKeys entries character for
     * character, so changing one here breaks any equality with its ParamKeys twin.
     */
    public static final class Strings {

        public final static String CONFIRM = "确定";
        public final static String STILL_DISAGREE = "仍不同意";
        public final static String CONTACT_SERVICE = "联系客服";
        public final static String CUSTOMER_SERVICE_TEXT = "customer_service";
        public static final String SET_PAY_PWD_NEED_BIND = "设置支付密码前，您需要先绑定手机号码";

        /**
         * In Java source "\\" is a single backslash, so the message shows one \ between the ] and
         * the colon.
         */
        public static final String PASSWORD_CONTAIN_ILLEGAL_LETTER = "密码不能包含英文半角` ~ ! @ # $ % ^ & * ( ) _ + - = { } | [ ] \\ : 以外的符号";

        /**
         * Carries the same symbol list as PASSWORD_CONTAIN_ILLEGAL_LETTER with 新 in front. The two
         * are separate literals, so a change to the symbol list has to be made in both.
         */
        public static final String NEW_PWD_ILLEGAL_CHARS = "新密码不能包含英文半角` ~ ! @ # $ % ^ & * ( ) _ + - = { } | [ ] \\ : 以外的符号";
        public static final String OK_TEXT = "好的";
        /**
         * Differs from CONFIRM ("确定") by one character. Both exist, so choose by the exact wording
         * needed.
         */
        public static final String CONFIRM_TEXT = "确认";

        public static final String GAME_RECORD_TEXT = "游戏记录";

        public static final String SET_PWD_FAILED = "设置密码失败，请稍后重试!";
        public static final String PAY_PWD_CHANGED = "支付密码修改成功";
        public static final String PAY_PASSWORD = "支付密码";
        public static final String PWD_EMPTY = "密码不能为空";
        public static final String OLD_NEW_PWD_SAME = "新旧密码不能相同";
        public static final String PWD_6_20_CHARS = "密码需为6-20位字符";
        public static final String CANCEL = "取消";
        public static final String PWD_SET_SUCCESS = "密码设置成功";
        public static final String PWD_CHANGE_SUCCESS = "密码修改成功";

        public static final String CODE_EMPTY = "验证码不能为空";
        public static final String EXIT_GAME = "退出游戏";
        public static final String VIEW_DETAILS = "查看详情";
        public static final String PLAY_A_BIT_MORE = "再玩一会";
        public static final String AUTH_NETWORK = "授权网络";
        public static final String INIT_FAILED_CHECK_NETWORK = "初始化失败，请检查网络";
        public static final String LOAD_FAILED_CHECK_NETWORK = "加载失败，请检查网络";
        public static final String RETRY = "重试";
        public static final String RELOAD = "重新加载";
        public static final String SERVICE_CENTER = "客服中心";
        public static final String SEND_SMS = "发送短信";

        public static final String BACK = "返回";
        public static final String EXIT = "退出";
        /**
         * 用于提示是否退出游戏
         */
        public static final String EXIT_GAME_QUESTION = "是否退出游戏？";
        /**
         * The exit prompts are worded differently. EXIT_GAME_BACK_TO_LOGIN contains an ASCII comma
         * followed by a space rather than a full-width comma.
         */
        public static final String CONFIRM_EXIT_GAME = "确认退出游戏？";
        public static final String EXIT_GAME_BACK_TO_LOGIN = "是否退出游戏, 返回登录界面？";

        /**
         * Uses 帐 where most entries, such as CURRENT_ACCOUNT, use 账. ACCOUNT_LABEL and
         * ACCOUNT_NO_SPECIAL also use 帐, so a text search for one form misses the other.
         */
        public static final String INPUT_ACCOUNT = "请输入帐号";
        public static final String INPUT_PASSWORD = "请输入密码";
        public static final String WARNING_NO_PACKAGE_ID = "警告！清单文件没有配置包号";

        /**
         * The \n breaks the hint into two lines at the comma.
         */
        public static final String RECOGNIZED_COPY_HINT = "系统识别到您已复制游戏账号，\n将为您快速填充~";

        /**
         * Both stop-service messages share the text up to \n and differ only in the closing
         * clause.
         */
        public static final String GAME_STOPPED_GO_WEB = "当前游戏已停止运营\n暂别但快乐继续，前往官网查看更多游戏！";
        public static final String GAME_STOPPED_WAIT = "当前游戏已停止运营\n暂别但快乐继续，期待与您再次相遇！";
        /**
         * Uses \r\n where the neighbouring messages use \n, so its line-break characters and its
         * length differ from theirs.
         */
        public static final String GAME_MAINTENANCE = "为了给您提供更好的游戏体验\r\n我们正在对游戏进行维护";
        public static final String UPDATE_PROBLEM = "Oh~更新似乎遇到了一些问题";

        public static final String BIND_PHONE = "绑定手机";
        public static final String UNBIND_PHONE = "解绑手机";

        /**
         * Fixes the code length at 4 in the text itself, independent of any value read under
         * ParamKeys.SMS_VERIFY_CODE_LENGTH.
         */
        public static final String ENTER_4_DIGIT_SMS_CODE = "请输入4位数字的短信验证码";
        public static final String BIND_PHONE_BENEFIT_TIP = "绑定手机号码有助于提升账号安全等级，登录、充值更放心！还有机会领取游戏礼包和会员积分哦~";

        public static final String BIND_GAME_ACCOUNT_TIP = "绑定游戏账号有助于提升账号安全等级，登录、充值更放心！";

        /**
         * 账号切换
         */
        public static final String CURRENT_ACCOUNT = "当前账号";
        public static final String MY_ACCOUNT = "我的账号";
        public static final String SWITCH_ACCOUNT = "账号切换";
        public static final String CHANGE_PASSWORD = "修改密码";
        public static final String LOGIN_PASSWORD = "登录密码";

        /**
         * These two are identifier-style strings rather than display text, unlike WALLET and
         * PASSWORD_FORMAT_ERROR beside them.
         */
        public static final String GAME_COMMUNITY_SWITCH = "game_community_switch";
        public static final String INCREASE_ENTRY = "increase_entry";
        public static final String WALLET = "钱包";
        public static final String PASSWORD_FORMAT_ERROR = "密码格式错误";

        /**
         * 账号注册信息 - 标题
         */
        public static final String ACCOUNT_REGISTER_INFO = "账号注册信息";
        /**
         * Each label ends in " : " (space, colon, space), so appending a value directly gives, for
         * example, "帐号 : abc123" with no extra spacing.
         */
        public static final String ACCOUNT_LABEL = "帐号 : ";
        public static final String PASSWORD_LABEL = "密码 : ";
        public static final String REGISTER_TIME_LABEL = "注册时间 : ";
        public static final String YES = "是";
        public static final String NO = "否";

        public static final String OPERATE_TOO_FREQUENT = "请勿频繁操作";

        public static final String INPUT_IMAGE_CODE = "输入右图验证码";

        public static final String RESET_AND_LOGIN = "重置并登录";
        public static final String ENTER_4_DIGIT_CODE = "请输入4位数字的验证码";
        public static final String PHONE_EMPTY = "手机号不能为空";
        public static final String PHONE_FORMAT_WRONG = "手机号格式不正确";
        public static final String PHONE_INVALID = "未输入正确的手机号";
        public static final String INPUT_PICTURE_CODE = "请输入图片验证码";

        public static final String FORGET_PASSWORD = "找回密码";
        public static final String VERIFY_ACCOUNT = "验证账号";
        public static final String INPUT_YOUR_ACCOUNT = "输入您的账号";
        /**
         * Read together with ACCOUNT_FIRST_LETTER: "a12345" fits (6 characters, starting with a
         * letter), "123456" fails the first-letter rule, and "abc" fails the length.
         */
        public static final String ACCOUNT_6_20 = "请输入6-20位由字母或数字组成的账号";
        public static final String ACCOUNT_FIRST_LETTER = "账号首位必须为字母";
        public static final String ACCOUNT_NO_SPECIAL = "帐号不能包含特殊字符";
        public static final String REAL_NAME_AUTH = "实名认证";
        public static final String INPUT_REAL_NAME = "请输入您的真实姓名";
        public static final String INPUT_ID_NUMBER = "请输入有效的身份证号";
        public static final String GET_VERIFY_CODE = "获取验证码";
        public static final String INPUT_SMS_CODE = "请输入短信验证码";
        public static final String INPUT_CORRECT_PHONE = "请输入正确的手机号";

        public static final String PREVIOUS_PAGE = "上一页";
        public static final String BACK_TO_GAME = "回到游戏";
        public static final String MORE_GAMES = "更多游戏";

        public static final String ORIGINAL_PASSWORD_HINT = "请输入6-20位原登录密码";

        public static final String SWITCH_ACCOUNT_TEXT = "切换账号";

        public static final String LOGIN_SUCCESS = "登录成功";
        /**
         * Ends in a full-width colon with no space, so DEAR_PREFIX + "abc" gives "亲爱的：abc".
         */
        public static final String DEAR_PREFIX = "亲爱的：";
        public static final String WELCOME_BACK_GAME = "欢迎回到游戏！";

        public static final String COPIED_TO_CLIPBOARD = "已复制到剪贴板";

        public static final String INPUT_CODE = "请输入验证码";
        public static final String UNBIND_SUCCESS = "手机号码解绑成功";

        public static final String ACCOUNT_CANCEL = "账号注销";
        public static final String ACCOUNT_ACTIVATE = "账号激活";
        public static final String TIPS = "提示";
        public static final String GIFT_PACKAGE_TEXT = "礼包";
        /**
         * Its value "activitys" is the same string as ParamKeys.ACTIVITYS.
         */
        public static final String EEA_ACTIVITYS = "activitys";

        /**
         * These four equal ParamKeys.WELFARE_ENTRY, MESSAGES, WALLETS and COMMUNITY character for
         * character.
         */
        public static final String WELFARE_ENTRY_TEXT = "welfare_entry";
        public static final String MESSAGES_TEXT = "messages";
        public static final String WALLETS_TEXT = "wallets";
        public static final String COMMUNITY_TEXT = "community";

        /**
         * Equal to ParamKeys.GIFT_PACKAGE and ParamKeys.ARTICLES_AND_GAMES respectively.
         */
        public static final String GIFT_PACKAGE_KEY = "gift_package";
        public static final String ARTICLES_AND_GAMES_KEY = "articles_and_games";
        public static final String ACCOUNT_FROZEN = "您的账号已冻结";

        /**
         * Quotes the label "账号激活", the same text as ACCOUNT_ACTIVATE, and states the 30-day period
         * in prose. If that button text is renamed, the notice still names the old label.
         */
        public static final String CANCEL_FREEZE_NOTICE = "温馨提示：该账号已申请注销且进入冻结期。在30天冻结期内，您可点击下方“账号激活”按钮前往申诉撤销注销并解除冻结。冻结期结束后账号将被注销且无法恢复。";
        /**
         * Ends right after 请 with no object, so it reads as the start of a sentence that needs
         * more text after it.
         */
        public static final String QUESTIONS_PLEASE = "如有疑问，请";
        public static final String ACCOUNT_APPEAL = "账号申诉";

        public static final String ACCOUNT_LOGIN = "账号登录";
        public static final String QUICK_REGISTER = "快速注册";
        /**
         * Joined in order, READ_AND_AGREE, USER_AGREEMENT, AND and PRIVACY_POLICY give
         * "已阅读并同意《游戏用户协议》和《隐私政策》".
         */
        public static final String READ_AND_AGREE = "已阅读并同意";
        public static final String USER_AGREEMENT = "《游戏用户协议》";
        /**
         * USER_AGREEMENT, USER_AGREEMENT_2 and USER_AGREEMENT_3 hold identical text and compare
         * equal, but they are separate constants, so editing one does not update the others.
         */
        public static final String USER_AGREEMENT_2 = "《游戏用户协议》";

        public static final String USER_AGREEMENT_3 = "《游戏用户协议》";
        public static final String AND = "和";
        public static final String PRIVACY_POLICY = "《隐私政策》";
        public static final String EXPERIENCE_NEED_AGREE = "如需体验游戏服务，您需要同意";
        public static final String AGREE = "同意";
        public static final String RECOMMEND_ACCOUNT = "已为您推荐账号，下次自动登录";
        public static final String TRY_RECOMMEND = "试试系统推荐？";

        /**
         * Unlike PASSWORD_RULE below, this text states no first-letter requirement, while
         * PASSWORD_RULE requires a leading letter.
         */
        public static final String PASSWORD_6_20_NO_SPECIAL = "请输入6-20位密码，不含特殊符号";
        public static final String PASSWORD_RULE = "6-20位字母或数字，首位为字母";
        public static final String FILL_18_ID = "请正确填写18位身份证号";
        public static final String NO_REGISTER_TIP = "免注册，免密码记忆";
        public static final String INPUT_YOUR_PHONE = "请输入您的手机号";
        public static final String FIND_BY_PHONE = "通过手机号找回";
        public static final String FIND_OTHER_WAY = "其他方式找回";
        public static final String GO_LINK = "去关联";
        public static final String NOT_LINKED_PHONE_TIP = "当前账号未关联星乐账号，暂时无法解绑手机";
        public static final String AUTH_SUCCESS = "认证成功";
        public static final String INPUT_ACCOUNT_6_20 = "输入6-20位的账号";
        public static final String GET_SMS_CODE = "获取短信验证码";
        public static final String NOT_BOUND_PHONE = "未绑定手机？";
        public static final String ACCOUNT_EMPTY = "账号不能为空";

        /**
         * Every *_LABEL entry in this run ends with " : ", while the plain values between them,
         * such as NO_NETWORK and TABLET, carry no separator.
         */
        public static final String SDK_VERSION_LABEL = "SDK版本 : ";
        public static final String GAME_NAME_LABEL = "游戏名称 : ";
        public static final String SFZ_LABEL = "SFZ : ";
        public static final String ID_LABEL = "ID : ";
        public static final String BH_LABEL = "BH : ";
        public static final String BM_LABEL = "BM : ";
        public static final String NETWORK_ENV_LABEL = "网络环境 : ";
        public static final String NO_PERMISSION_NETWORK = "无权限获取网络类型";
        public static final String NO_NETWORK = "无网络";
        public static final String MOBILE_NETWORK = "移动网络";
        public static final String DEVICE_TYPE_LABEL = "设备类型 : ";
        public static final String TABLET = "平板电脑";
        public static final String PHONE_DEVICE = "手机";
        public static final String DEVICE_MODEL_LABEL = "设备型号 : ";
        public static final String OS_VERSION_LABEL = "系统版本 : ";

        public static final String NEW_PASSWORD_6_20 = "请输入6-20位新登录密码";

        public static final String WELCOME_BACK = "欢迎回来";
        public static final String REAL_NAME_IN_PROGRESS = "实名信息认证中";
        /**
         * Has one %d. String.format(REAL_NAME_REMAINING_FORMAT, 2) yields "剩余2次…". Passing a
         * String instead throws IllegalFormatConversionException, and passing no argument throws
         * MissingFormatArgumentException.
         */
        public static final String REAL_NAME_REMAINING_FORMAT = "剩余%d次实名认证次数，根据国家相关规定，未完成实名认证可能会被限制游戏时长以及消费，请确保提交的实名信息真实有效";
        /**
         * Also takes exactly one integer argument through its single %d.
         */
        public static final String REAL_NAME_REMAINING_RETRY = "剩余%d次实名认证次数，请重新认证";
        /**
         * The two zero-count texts have the 0 written in and contain no %d. String.format on them
         * ignores any count passed.
         */
        public static final String REAL_NAME_REMAINING_ZERO = "剩余0次实名认证次数，根据国家相关规定，未完成实名认证可能会被限制游戏时长以及消费";
        public static final String REAL_NAME_REMAINING_ZERO_CONTACT = "剩余0次实名认证次数，如有问题请联系客服";

        public static final String SMS_LOGIN = "短信验证登录";
        public static final String FORGOT_PASSWORD = "忘记密码?";
        public static final String CANNOT_RECEIVE_SMS = "无法接收短信，查看其他帮助";
        public static final String ONE_KEY_LOGIN_TEXT = "本机一键登录";
        public static final String PASSWORD_LOGIN = "账号密码登录";
        public static final String ACCOUNT_QUICK_REGISTER = "账号快速注册";
        public static final String INPUT_PHONE = "请输入手机号";
        public static final String INPUT_VERIFY_CODE = "请输入验证码";
        public static final String USERNAME_ILLEGAL = "用户名或密码不能包含中文或非法字符";
        public static final String INPUT_PASSWORD_6_20 = "请输入6-20位的密码";

        public static final String ACTIVATE_CODE_BUTTON = "激活码激活";
        public static final String INPUT_ACTIVATE_CODE = "请输入激活码";
        public static final String ENTER_GAME = "进入游戏";
        public static final String ACTIVATE_LIMIT = "激活码输入次数超过限制，请明天再试";

        public static final String SMS_REGISTER = "短信验证注册";
        public static final String AUTH_FAILED = "认证失败";
        public static final String AUTH_IN_PROGRESS = "认证中";
        public static final String PRIVACY_POLICY_TEXT = "隐私政策";
        public static final String THIRD_PARTY_LIST = "第三方信息共享清单";
        public static final String SAVE_SCREENSHOT_TIP = "为防止账号密码丢失，建议您将账号密码以截图形式保存到相册中";
        public static final String UNBIND = "解绑";
        public static final String REMOVE_BINDING = "解除绑定";
        public static final String THINK_AGAIN = "再想想";
        public static final String UNBIND_WARNING = "解绑后账号安全性将会降低，是否确认解绑手机？";
        public static final String SET_PAY_PWD_BIND_ASK = "设置支付密码前，您需要先绑定手机号，是否进行绑定？";
        public static final String BIND_PROMPT = "你的账号当前未绑定手机，绑定后可通过短信验证码找回并重置密码，是否进行绑定？";
        public static final String GO_UNBIND = "去绑定";
        public static final String VERIFY_FAILED = "验证失败，请输入正确验证码";
        public static final String BRAND_CLUB = "星乐俱乐部";
        public static final String MEMBER_CLUB = "会员俱乐部";
        public static final String PERSONAL_CENTER = "个人中心";

        public static final String WIFI = "WIFI";
        public static final String PERMISSION_DESC = "权限说明";
        public static final String READ_DEVICE_ID_DESC = "读取设备唯一标识，用于保护账号安全";
        public static final String CACHE_DESC = "实现游戏资源、账号信息的缓存和使用";
        /**
         * Ends with three middle-dot characters, not ASCII periods.
         */
        public static final String UPDATING = "使劲更新中···";

    }

    /**
     * The endpoint entries are complete literal URLs, not joins of the base constants. LOGIN
     * equals PASSPORT_910APP + USER_API_V2_PATH + "/login" but is spelled out in full, so changing
     * a base constant alters none of the endpoints in this class.
     */
    public static final class Urls {
        /**
         * NETWORK_PROTOCOL + PASSPORT_PRIMARY_HOST equals PASSPORT_910APP, and NETWORK_PROTOCOL +
         * PASSPORT_BACKUP_HOST equals PASSPORT_49YU, which turns the host-only strings into the
         * full base URLs.
         */
        public static final String NETWORK_PROTOCOL = "https://";
        //域名
        public static final String API_19MENG = "https://api.sdkapi.example";
        /**
         * These base URLs carry a scheme and no trailing slash. A path starting with "/" therefore
         * joins with a single slash; for example, API_YOUXIN998 + SERVICE_API ends in
         * "/service_api_v2".
         */
        public static final String API_YOUXIN998 = "https://api.backupgame.example";
        public static final String API_49YU = "https://api.altgame.example";
        public static final String API_YOUXINWANGLUO = "https://api.spareplay.example";
        public static final String PAY_910APP = "https://pay.gameportal.example";
        public static final String PASSPORT_YOUXIN998 = "https://passport.backupgame.example";
        public static final String PAY_YOUXIN998 = "https://pay.backupgame.example";
        public static final String PASSPORT_49YU = "https://passport.altgame.example";
        public static final String PAY_49YU = "https://pay.altgame.example";
        public static final String PASSPORT_YOUXINWANGLUO = "https://passport.spareplay.example";
        public static final String PAY_YOUXINWANGLUO = "https://pay.spareplay.example";
        public static final String MINOR_PRIMARY_URL = "https://minor.gameportal.example";
        public static final String MINOR_BACKUP_URL = "https://minor.backupgame.example";

        /**
         * Lies under API_19MENG + SERVICE_API + "/entry/message". LAMP_MSG_URL, the bubble URLs
         * and UNREAD_NUM_URL share that path.
         */
        public static final String INCREASE_MSG = "https://api.sdkapi.example/service_api_v2/entry/message/increase_msg";
        /**
         * Uses a /v3 path rather than SERVICE_API, so, like HOTFIX_URL and FIND_SDK_INFO_URL, it
         * cannot be built from the path constants here.
         */
        public static final String POLICY_URL = "https://api.sdkapi.example/v3/init/policy";
        public static final String PREVENT_ADDICTION_URL = "https://api.sdkapi.example/service_api_v2/entry/user/prevent_addiction";
        public static final String FIND_SDK_INFO_URL = "https://api.sdkapi.example/v3/act/find_sdk_info";

        public static final String FORGET_PASSWORD_URL = "https://passport.gameportal.example/user_api_v2/forget_password";

        public static final String PASSPORT_910APP = "https://passport.gameportal.example";

        public static final String PASSPORT_PRIMARY_HOST = "passport.gameportal.example";
        public static final String PASSPORT_BACKUP_HOST = "passport.altgame.example";
        public static final String VIP_URL = "https://vip.gameportal.example";

        /**
         * Each user_api_v2 endpoint in this class is PASSPORT_910APP + USER_API_V2_PATH + "/" + a
         * final segment. That segment does not always echo the constant name: ONE_KEY_LOGIN ends
         * in flash_login and SEND_SMS in mobile_token.
         */
        public static final String LOGIN = "https://passport.gameportal.example/user_api_v2/login";
        public static final String REGISTER = "https://passport.gameportal.example/user_api_v2/register";
        public static final String ONE_KEY_LOGIN = "https://passport.gameportal.example/user_api_v2/flash_login";
        public static final String SEND_SMS = "https://passport.gameportal.example/user_api_v2/mobile_token";

        //sdk初始化
        public static final String USER_API_V2_PATH = "/user_api_v2";
        /**
         * Both path constants start with "/" and have no trailing slash, so base + path +
         * "/segment" gives a single slash at each join.
         */
        public static final String SERVICE_API = "/service_api_v2";
        public static final String HOTFIX_URL = "https://api.sdkapi.example/v3/init/hotfix";
        public static final String SDK_INIT_URL = "https://api.sdkapi.example/service_api_v2/entry/init/sdk_init";

        //第三方登陆
        public static final String THIRD_LOGIN_URL = "https://passport.gameportal.example/user_api_v2/third_login";
        public static final String THIRD_BIND_URL = "https://passport.gameportal.example/user_api_v2/third_bind";
        public static final String GET_THIRD_BIND_URL = "https://passport.gameportal.example/user_api_v2/get_third_bind";
        //滚动播放消息
        public static final String LAMP_MSG_URL = "https://api.sdkapi.example/service_api_v2/entry/message/lamp_msg";
        public static final String GENERATE_URL = "https://passport.gameportal.example/user_api_v2/generate";
        /**
         * 气泡相关时效信息拉取
         */
        public static final String BUBBLE_CRONTAB_URL = "https://api.sdkapi.example/service_api_v2/entry/message/bubble_crontab";
        /**
         * 删除消息气泡
         */
        public static final String REMOVE_BUBBLE_URL = "https://api.sdkapi.example/service_api_v2/entry/message/remove_bubble";
        /**
         * The two report-rule URLs differ only in the _v2 or _v3 ending of their last segment;
         * both sit under user_api_v2.
         */
        public static final String REPORT_RULE_V2_URL = "https://passport.gameportal.example/user_api_v2/report_rule_v2";
        public static final String REPORT_RULE_V3_URL = "https://passport.gameportal.example/user_api_v2/report_rule_v3";

        public static final String GET_VIP_INFO_URL = "https://passport.gameportal.example/user_api_v2/get_vip_info";
        public static final String REVIEW_GAME_URL = "https://api.sdkapi.example/service_api_v2/entry/program/review_game_url";
        /**
         * 第三方SDK信息共享
         */
        public static final String THIRD_PARTY_SDK_URL = "https://passport.gameportal.example/thirdPartySdk.html";

        /**
         * Extends VIP_URL with /act/sdk/entry and is written out in full.
         */
        public static final String VIP_SDK_ENTRY_URL = "https://vip.gameportal.example/act/sdk/entry";

        public static final String SM_TOKEN_URL = "https://passport.gameportal.example/user_api_v2/sm_token";

        /**
         * 虚拟交易
         */
        public static final String VIRTUAL_JUDGE_URL = "https://api.sdkapi.example/v3/virtual/judge";

        /**
         * h5游戏，html注入接口
         */
        public static final String WEB_INJECT_URL = "https://api.sdkapi.example/web/inject";

        /**
         * 修改支付密码接口
         */
        public static final String CHANGE_COIN_PSW_URL = "https://passport.gameportal.example/user_api_v2/change_coin_psw";

        /**
         * 解绑手机接口
         */
        public static final String UNBIND_MOBILE_URL = "https://passport.gameportal.example/user_api_v2/unbind_mobile";

        /**
         * 绑定手机接口
         */
        public static final String BIND_MOBILE_URL = "https://passport.gameportal.example/user_api_v2/bind_mobile";

        /**
         * 重设密码(忘记密码)
         */
        public static final String RESET_PASSWORD_URL = "https://passport.gameportal.example/user_api_v2/reset_password";

        /**
         * 登陆手机
         */
        public static final String LOGIN_MOBILE_URL = "https://passport.gameportal.example/user_api_v2/login_mobile";

        /**
         * 实名认证
         */
        public static final String VERIFY_REAL_NAME_URL = "https://passport.gameportal.example/user_api_v2/verify_real_name";

        public static final String SEND_MSG_MULTI_URL = "https://api.sdkapi.example/service_api_v2/entry/message/send_msg_muti";
        /**
         * LOGIN_POP_URL and EXIT_POP_URL share /entry/push/. Every service_api_v2 endpoint in this
         * class is on the API_19MENG host.
         */
        public static final String LOGIN_POP_URL = "https://api.sdkapi.example/service_api_v2/entry/push/login_pop";

        public static final String EXIT_POP_URL = "https://api.sdkapi.example/service_api_v2/entry/push/exit_pop";
        /**
         * 游戏升级更新
         */
        public static final String UPDATE_APP_URL = "https://api.sdkapi.example/service_api_v2/entry/update/update_app";
        /**
         * 短信发送接口
         */
        public static final String GET_VERIFY_CODE_URL = "https://passport.gameportal.example/user_api_v2/get_verify_code";
        /**
         * 未读消息数量接口
         */
        public static final String UNREAD_NUM_URL = "https://api.sdkapi.example/service_api_v2/entry/message/unread_num";

        /**
         * 官网地址
         */
        public static final String HOME_URL = "https://www.gameportal.example/";

        /**
         * 游戏记录地址
         */
        public static final String GAME_RECORD_URL = "https://api.sdkapi.example/phone/sdk4/#/gamerecord";
        /**
         * Uses a different path form from GAME_RECORD_URL, whose route follows # and is a
         * fragment. Fragments are not sent in the HTTP request, so the server there sees only
         * /phone/sdk4/.
         */
        public static final String GAME_RECORD_BACKUP_URL = "https://passport.backupgame.example/phone/gamerecord.html";

        /**
         * 实名上报防沉迷时长
         */
        public static final String MINOR_ALINE_DURATION_URL = "https://minor.gameportal.example/app-api-v2/aline-duration";

        /**
         * 联系客服地址
         */
        public static final String USER_IM_URL = "https://www.gameportal.example/user/im";
        /**
         * Same /user/im path as USER_IM_URL, on the backup host.
         */
        public static final String USER_IM_BACKUP_URL = "https://www.backupgame.example/user/im";

        /**
         * 手机验证码修改密码
         */
        public static final String CHPWD_PHONE_URL = "https://passport.gameportal.example/user_api_v2/chpwd_phone";

        /**
         * 激活码激活接口
         */
        public static final String CDKEY_VERIFY_URL = "https://passport.gameportal.example/user_api_v2/cdkey_verify";

        /**
         * 实名上报接口
         */
        public static final String REAL_NAME_COUNT_URL = "https://passport.gameportal.example/user_api_v2/real_name_count";

        /**
         * 账号申诉
         */
        public static final String APPEAL_URL = "https://api.sdkapi.example/appeal/index.html";

        /**
         * 注销时进入的webview
         */
        public static final String LOGOUT_URL = "https://api.sdkapi.example/phone/sdk4/#/logout";
        /**
         * Same path and # route as LOGOUT_URL, on the API_YOUXIN998 host. Primary and backup URLs
         * in this class are separate literals, so they must be edited as pairs.
         */
        public static final String LOGOUT_BACKUP_URL = "https://api.backupgame.example/phone/sdk4/#/logout";

        public static final String PLAY_RULE_URL = "https://api.sdkapi.example/play_rule/index.html";

        /**
         * 获取用户信息
         */
        public static final String GET_USER_INFO_URL = "https://passport.gameportal.example/user_api_v2/get_user_info";

    }

    /**
     * Mixes camelCase (showBack, isLandscape) with snake_case (update_tips). Keys match as exact
     * strings, so each keeps its own casing; URL has the same value as ParamKeys.URL.
     */
    public static final class WebParams {
        public static final String URL = "url";
        public static final String SHOW_BACK = "showBack";
        public static final String TITLE = "title";
        public static final String IS_LANDSCAPE = "isLandscape";
        public static final String TYPE = "type";
        /**
         * These two are ConfigKeys.REGISTER_UPDATE_TIPS_KEY and REGISTER_UPDATE_INTERACT_TIPS_KEY
         * with the "register_" prefix removed.
         */
        public static final String UPDATE_TIPS_KEY = "update_tips";
        public static final String UPDATE_INTERACT_TIPS_KEY = "update_interact_tips";
    }

    /**
     * Upper-case values, unlike ParamKeys, so "ZENDANIX_GAME_ID" and ParamKeys.GAME_ID ("game_id")
     * are different strings that never match each other.
     */
    public static final class ExtraKeys {
        /**
         * 游戏ID
         */
        public static final String ZENDANIX_GAME_ID_EXTRA = "ZENDANIX_GAME_ID";

        /**
         * 渠道包ID
         */
        public static final String ZENDANIX_PACKET_ID_EXTRA = "ZENDANIX_PACKET_ID";
    }

    /**
     * Several entries are aliases: TAG and TAG_ALT are both "tag", GAME_ID and GAME_ID_ALT are
     * both "game_id", and FLASH_APP_ID_ALT equals PrefKeys.FLASH_APP_ID_KEY. Equal strings compare
     * equal under equals, so either name reaches the same key.
     */
    public static final class ParamKeys {
        public static final String TAG = "tag";
        public static final String CODE = "code";
        public static final String MESSAGE = "message";
        public static final String REGISTER = "register";
        public static final String LOGIN = "login";
        public static final String SERVICE = "service";
        public static final String COMPANY = "company";
        public static final String AMOUNT = "amount";
        public static final String OS = "os";
        public static final String PASSWORD = "password";
        public static final String RANK = "rank";
        /**
         * The value is "py_id", not "pay_id", and PAY_VERSION is likewise "py_version". Any map or
         * request sees the string, not the constant name.
         */
        public static final String PAY_ID = "py_id";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String SUBJECT_ID = "subject_id";
        public static final String SUBJECT = "subject";
        public static final String MONEY = "money";
        public static final String PHONE = "phone";
        public static final String ROLE_ID = "role_id";
        public static final String ROLE_NAME = "role_name";
        public static final String ROLE_VIP = "role_vip";
        public static final String ROLE_RANK = "role_rank";
        public static final String ROLE_SERVER_ID = "role_server_id";
        public static final String ORDER_ID = "order_id";
        public static final String SESSION_ID = "session_id";

        public static final String DATA = "data";
        public static final String URL = "url";
        public static final String OPEN_ID = "open_id";
        public static final String CP_OPEN_ID = "cp_open_id";
        public static final String IS_DL = "is_dl";
        public static final String CO_ORDER_ID = "co_order_id";
        /**
         * "isRedPacket" is camelCase among snake_case keys and must be used with that exact
         * casing.
         */
        public static final String IS_RED_PACKET = "isRedPacket";
        public static final String PACKAGE_NAME = "package_name";
        /**
         * EMULATOR_FLAG, and PHONE and LOGIN_ACCOUNT further up, hold the same strings as their
         * ConfigKeys namesakes, so the two sets of names are interchangeable as text.
         */
        public static final String EMULATOR_FLAG = "emulator_flag";
        public static final String CONTACT_USER = "contact_user";
        public static final String VERIFY_IMAGE_CODE = "verify_image_code";
        public static final String INPUT_FIELD = "input_field";
        public static final String INPUT_ID = "input_id";

        public static final String GAME_ID = "game_id";
        public static final String VERSION = "version";
        public static final String PAY_VERSION = "py_version";
        public static final String ANDROID_ID = "android_id";
        public static final String OTHER_EXT = "other_ext";
        public static final String CORE_USER = "core_user";
        public static final String VOUCHER_TYPES = "voucher_types";

        public static final String IMEI = "imei";
        public static final String ANDROID_SERIAL_NUMBER = "android_serial_number";
        public static final String MAC = "mac";
        public static final String DEVICE_CODE = "device_code";
        public static final String LOGIN_ACCOUNT = "login_account";
        public static final String GAME_ACCOUNT = "game_account";

        public static final String GAME_NAME = "game_name";
        public static final String GAME_SERVER_NAME = "game_server_name";
        public static final String GAME_ROLE_NAME = "game_role_name";
        public static final String GAME_ROLE_ID = "game_role_id";

        /**
         * 客服联系方式
         */
        public static final String SERVICE_PHONE = "service_phone";
        public static final String SERVICE_QQ = "service_qq";
        public static final String SERVICE_WECHAT = "service_wechat";
        public static final String SERVICE_EMAIL = "service_email";
        public static final String SERVICE_TIME = "service_time";

        /**
         * 微信的appid
         */
        public static final String WX_APP_ID = "wx_app_id";

        /**
         * 本机一键登录（快速登录）标识
         */
        public static final String FLASH_LOGIN = "flash_login";
        public static final String FLASH_APP_ID_ALT = "flash_app_id";

        /**
         * 激活码
         */
        public static final String ACTIVATE_CODE = "activate_code";

        /**
         * 短信验证码长度
         */
        public static final String SMS_VERIFY_CODE_LENGTH = "sms_verify_code_length";

        /**
         * 支付方式列表
         */
        public static final String PAYWAYS = "payways";

        public static final String BIND_POPUP = "bind_popup";
        public static final String RECHARGE = "recharge";
        public static final String ACCOUNT_THROUGH = "account_through";
        public static final String SHOW_USER = "show_user";
        public static final String GIFT_PACKAGE = "gift_package";
        public static final String REAL_NAME = "real_name";
        public static final String FEATURE_ACCESS = "feature_access";

        public static final String REAL_NAME_CERTIFYING_STATUS = "real_name_certifying_status";

        public static final String CHECK_PPWD = "check_ppwd";
        public static final String DEVICE_ID = "device_id";
        public static final String GAME_ID_ALT = "game_id";
        public static final String PACKAGE_ID = "package_id";
        /**
         * 渠道ID
         */
        public static final String CHANNEL_ID = "channel_id";

        public static final String CHANNEL_VER = "channel_ver";
        public static final String PLUGIN_VER = "plugin_ver";
        public static final String I_VER = "i_ver";
        public static final String TAG_ALT = "tag";
        public static final String TAGS = "tags";
        public static final String TAG_VER = "tag_ver";
        public static final String CLIENT_TIME = "client_time";

        public static final String HEIGHT_OTHER = "height_other";
        public static final String HEIGHT_MAIN = "height_main";

        /**
         * MIIT_URL and MIIT_RECORD_NUMBER equal PrefKeys.MIIT_URL_KEY and MIIT_RECORD_NUMBER_KEY,
         * just as SMS_VERIFY_CODE_LENGTH equals PrefKeys.SMS_VERIFY_CODE_LENGTH_KEY.
         */
        public static final String MIIT_URL = "miit_url";
        public static final String MIIT_RECORD_NUMBER = "miit_record_number";

        public static final String VIRTUAL_UPLOAD_SWITCH = "virtual_upload_switch";
        public static final String VIRTUAL_POLLING_TIME = "virtual_polling_time";

        public static final String CUSTOMER_SERVICE_URL = "customer_service_url";
        public static final String FLOAT_WEBVIEW_SWITCH = "float_webview_switch";
        public static final String FLOAT_WEBVIEW_URL = "float_webview_url";

        public static final String AUTHORIZATION_SWITCH = "authorization_switch";

        public static final String SERVICE_WX = "service_wx";

        public static final String POLICY_URL = "policy_url";
        public static final String THIRD_PARTY_LIST_URL = "third_party_list_url";

        public static final String USER_AGREEMENT_URL = "user_agreement_url";

        public static final String AGE_WARNING = "age_warning";

        public static final String GUEST_MODE = "guest_mode";

        public static final String JUVENILE_PLAY_TIME = "juvenile_play_time";
        public static final String JUVENILE_ORDER_LIMIT = "juvenile_order_limit";
        public static final String SKIP_REAL_NAME = "skip_real_name";
        public static final String AUTH_GET_DEVICE_INFO = "auth_get_device_info";

        public static final String SIMULATOR_PHONE_BAN = "simulator_phone_ban";

        public static final String GAME_DATA = "game_data";
        public static final String MESSAGES = "messages";
        public static final String CUSTOMER_SERVICE = "customer_service";
        public static final String FORUM = "forum";

        public static final String WALLETS = "wallets";
        public static final String WELFARE_ENTRY = "welfare_entry";

        /**
         * "welfare" is a prefix of WELFARE_ENTRY's "welfare_entry", so a startsWith("welfare")
         * check would match both, while equals tells them apart.
         */
        public static final String WELFARE = "welfare";
        public static final String COMMUNITY = "community";
        public static final String ARTICLES_AND_GAMES = "articles_and_games";
        public static final String GAME_COMMUNITY_URL = "game_community_url";

        public static final String GAMES = "games";
        public static final String PACKAGES = "packages";
        public static final String GAME_RECORD = "game_record";
        public static final String RECHARGE_RECORD = "recharge_record";

        public static final String VOUCHERS = "vouchers";
        public static final String WANGYOUBI = "wangyoubi";
        public static final String ACTIVITYS = "activitys";
        public static final String POINTS = "points";
        public static final String LOGIN_PIC_WINDOW = "login_pic_window";
        public static final String LOGIN_MSG_WINDOW = "login_msg_window";
        public static final String WEB_INCREASE_POPUP = "web_increase_popup";
        public static final String WEB_INCREASE_PY_POPUP = "web_increase_py_popup";
        public static final String CLUBS = "clubs";
        public static final String CLUBS_URL = "clubs_url";
        public static final String BR_RULE = "br_rule";

        //福利标题提示
        public static final String WELFARE_TITLE_TIPS = "welfare_title_tips";

        public static final String REAL_NAME_SURFACE = "real_name_surface";
        public static final String REAL_NAME_BG_SRC = "real_name_bg_src";
        public static final String REAL_NAME_POP_LOGIN_CHANGE = "real_name_pop_login_change";

        /**
         * 悬浮球位置与高度
         */
        public static final String FLOAT_POSITION = "float_position";
        public static final String FLOAT_HEIGHT = "float_height";

        public static final String BALL_ICON = "ball_icon";
        public static final String BALL_ICON_RED = "ball_icon_red";
        public static final String BALL_HOME_BACKGROUND = "ball_home_background";

        public static final String LOGIN_AUTH = "loginAuth";

        public static final String EXCEED_LEVEL = "exceed_level";
    }

    /**
     * Each value is the literal key string. Renaming a Java constant keeps its key, but changing
     * its value makes lookups by that name use a new key, and they no longer see entries under the
     * old string.
     */
    public static final class ConfigKeys {
        public static final String PAY_LIMIT_TYPE = "pay_limit_type";
        public static final String PHONE = "phone";
        public static final String LOGIN_ACCOUNT = "login_account";
        public static final String EMULATOR_FLAG = "emulator_flag";
        public static final String CRASH_IF_FIRST_KEY = "crash_if_first";

        public static final String LOGOUT_AUTOLOGIN_KEY = "logout_autologin";
        public static final String TEMPORARY_USER_INFO_KEY = "emporary_user_info";
        public static final String LOGIN_VIEW_KEY = "login_view";
        public static final String USER_INFO_KEY = "user_info";
        public static final String WX_USER_INFO_KEY = "wx_user_info";
        public static final String THE_RIGHT_AGE_TIPS_KEY = "the_right_age_tips";

        /**
         * Seven keys of the form backup_domain_…_enable_time. In
         * BACKUP_DOMAIN_PAY_910APP_ENABLE_TIME the middle part is upper-case, and because string
         * keys compare case-sensitively, it must be used exactly as written.
         */
        public static final String BACKUP_DOMAIN_MINOR_ENABLE_TIME_KEY = "backup_domain_minor_youxin998_enable_time";
        public static final String BACKUP_DOMAIN_PASSPORT_910APP_ENABLE_TIME = "backup_domain_passport_910app_enable_time";
        public static final String BACKUP_DOMAIN_PAY_910APP_ENABLE_TIME = "backup_domain_PAY_910APP_enable_time";
        public static final String BACKUP_DOMAIN_API_19MENG_ENABLE_TIME = "backup_domain_api_19meng_enable_time";
        public static final String BACKUP_DOMAIN_PASSPORT_YOUXIN998_ENABLE_TIME = "backup_domain_passport_youxin998_enable_time";
        public static final String BACKUP_DOMAIN_API_YOUXIN998_ENABLE_TIME = "backup_domain_api_youxin998_enable_time";
        public static final String BACKUP_DOMAIN_PAY_YOUXIN998_ENABLE_TIME = "backup_domain_pay_youxin998_enable_time";

        public static final String REGISTER_UPDATE_TYPE_KEY = "register_update_type";
        public static final String REGISTER_UPDATE_TIPS_KEY = "register_update_tips";
        public static final String REGISTER_UPDATE_INTERACT_TIPS_KEY = "register_update_interact_tips";
        public static final String REGISTER_UPDATE_URL_KEY = "register_update_url";

        public static final String SDK_VERSION_CODE_FOR_PAY_KEY = "sdk_version_code_for_pay";
        public static final String SDK_VERSION_CODE_FOR_COLLECT_KEY = "sdk_version_code_for_collect";

        public static final String SM_NOTICE_RESULT_KEY = "sm_notice_result";
        public static final String SM_NOTICE_LOGIN_COUNT_KEY = "sm_notice_login_count";
        public static final String SM_NOTICE_PLAY_TIME_KEY = "sm_notice_play_time";

        public static final String SDK_IS_LANDSPACE_KEY = "sdk_is_landspace";
        public static final String SDK_GET_BACK_MEDIA_PARAMS_KEY = "sdk_get_back_media_params";
        public static final String FLOAT_BUBBLE_SHOW_DAY = "float_bubble_show_day";

        public static final String LAMP_MSG_ID_KEY = "lamp_msg_id";
        public static final String PHONE_NOTCH_HEIGHT = "phone_notch_height";

        public static final String FIND_SDK_INFO_KEY = "find_sdk_info";
        public static final String EMULATOR_CONFIG_MD5_KEY = "emulator_config_md5";
        public static final String COMPLIANCE_VERSION_KEY = "compliance_version";

        public static final String INPUT_VIEW_HEIGHT_KEY = "input_view_height";

        public static final String ONE_KEY_ENCODE_STR_KEY = "one_key_encode_str";
        public static final String ONE_KEY_LOGIN_AUTH_KEY = "one_key_login_auth";
        public static final String WX_LOGIN_ACCOUNT_KEY = "wx_login_account";
        public static final String WX_LOGIN_AUTH_KEY = "wx_login_auth";

        public static final String FIRST_TIME_CHECK_LOGIN_CLIPBOARD_KEY = "first_time_check_login_clipboard";

        public static final String VIVO_CHANNEL_VALUE_KEY = "vivo_channel_value";
    }

    /**
     * NAME and PASSWORD hold the same strings as ParamKeys.NAME and ParamKeys.PASSWORD.
     */
    public static final class PrefKeys {
        public static final String NAME = "name";
        public static final String PASSWORD = "password";
        public static final String SKD_MODEL="skd_model";
        /**
         * Upper case, like AGREE_SDK_AGREEMENT_KEY, unlike most keys here; both match only in that
         * exact case.
         */
        public static final String SDK_BRANCH_VERSION="SDK_BRANCH_VERSION";
        public static final String SM_NATIVE_PACKAGE_ID_KEY = "sm_native_packageid";

        public static final String DEVICE_INFO = "device_info";

        public static final String DATA_SM_KEY = "data_sm";

        public static final String SMS_VERIFY_CODE_LENGTH_KEY = "sms_verify_code_length";

        public static final String FLASH_APP_ID_KEY = "flash_app_id";

        public static final String MIIT_URL_KEY = "miit_url";
        public static final String MIIT_RECORD_NUMBER_KEY = "miit_record_number";

        public static final String SD_CARD_MISSING_DELETE_ACCOUNT_KEY = "sd_card_not_exit_and_delete_account";

        public static final String MARQUEE_INTERRUPT_COUNT_KEY = "marquee_interrupt_surplus_count";
        public static final String SDK_NEED_NEW_REGISTER_KEY = "sdk_need_new_register";

        public static final String ONE_KEY_LOGIN_PHONE_INFO_STATUS_KEY = "one_key_login_phone_info_status";
        public static final String FLOAT_MENU_ITEMS_KEY = "float_menu_items";

        public static final String AGREE_SDK_AGREEMENT_KEY = "AGREE_SDK_AGREEMENT";

        public static final String SUSPICIOUS_IDENTITY_KEY = "suspicious_identity";
        /**
         * SAVE_USER_LIST and SAVE_PHONE each come in three forms (unprefixed, "cj_" and "mini_"),
         * giving six distinct keys. "cj_" equals PREFIX_SECONDARY + "_".
         */
        public static final String SAVE_USER_LIST_KEY = "save_user_list";
        public static final String CJ_SAVE_USER_LIST_KEY = "cj_save_user_list";
        public static final String MINI_SAVE_USER_LIST_KEY = "mini_save_user_list";
        public static final String SAVE_PHONE_KEY = "save_phone";
        public static final String CJ_SAVE_PHONE_KEY = "cj_save_phone";
        public static final String MINI_SAVE_PHONE_KEY = "mini_save_phone";
        public static final String SAVE_ONE_KEY_PHONE_KEY = "save_one_key_phone";

        /**
         * 取消授权
         */
        public static final String CANCELLATION_AUTHORITY_KEY = "cancellation_authority_grant";
        /**
         * This value is CANCELLATION_AUTHORITY_KEY's value with "phone_state_" in front.
         */
        public static final String PHONE_STATE_CANCELLATION_KEY = "phone_state_cancellation_authority_grant";
        public static final String IS_INITED_KEY = "is_inited";//SDK 是否初始化成功
        public static final String SMSDK_DEVICE_ID_KEY = "smsdk_device_id";
        public static final String SMSDK_SUBJECT_ID_KEY = "smsdk_subject_id";

        public static final String USER_OPENID_CORE_USER_CACHES_KEY = "user_openid_and_coreuser_caches";
        public static final String SMSDK_DEVICE_COLLECTED_RESULT_KEY = "smsdk_device_collected_result";

        /**
         * Both suffixes begin with an underscore, so appending one to a prefix such as "42" gives
         * "42_is_activate" or "42_activate_verify_count".
         */
        public static final String IS_ACTIVATE_SUFFIX = "_is_activate";
        public static final String ACTIVATE_VERIFY_COUNT_SUFFIX = "_activate_verify_count";
    }

}
