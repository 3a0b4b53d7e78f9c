package mobi.zendanix.tj.util;

/**
 * 统计的接口地址与配置
 */
public class ApiConstants {

    public static final String STATS_HOST = "https://tj.zendanix-stats.example";

    /** sdk_branch 为 1 时使用 */
    public static class BranchOneConfig {
        public static String baseUrl = "https://tj1.zendanix-stats.example";
        public static String reportUrl = "https://tj1.zendanix-stats.example/report";
        public static String configKey = "3bd07ee1d88ac836cea0362a3637fe51";
    }

    /** 其余 sdk_branch */
    public static class DefaultConfig {
        public static String baseUrl = STATS_HOST;
        public static String reportUrl = STATS_HOST + "/report";
        public static String configKey = "3bd07ee1d88ac836cea0362a3637fe51";
    }

    /** 当前使用的配置，由 TjCore.applyBranchConfig 选定 */
    public static class ActiveConfig {
        public static String baseUrl = DefaultConfig.baseUrl;
        public static String reportUrl = DefaultConfig.reportUrl;
        /** 16 字节的十六进制密钥，StringCodec 用它加解密上报数据 */
        public static String configKey = DefaultConfig.configKey;

        public static final String EVENT_URL = STATS_HOST + "/tj_api/v2/event";
        public static final String USER_ACTION_URL = STATS_HOST + "/tj_api/v2/user_action";
        public static final String GAME_EVENT_URL = STATS_HOST + "/tj_api/v2/game_event";
    }

    /** Thread 默认异常处理器的反射名 */
    public static class ThreadReflect {
        public static final String GET_DEFAULT_HANDLER = "getDefaultUncaughtExceptionHandler";
        public static final String DEFAULT_HANDLER_FIELD = "defaultUncaughtExceptionHandler";
    }

    public static class LogText {
        public static final String REPORTER_FORWARD = "crash reported, forward to the default handler";
        public static final String HANDLER_FORWARD = "tj crash handled, forward to the default handler";
    }
}
