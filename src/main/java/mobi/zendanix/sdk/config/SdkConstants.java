/*
 * Holds fixed values: the SDK version string, which Logger puts into its default tag, and the key
 * names for channel and package settings. The private constructor keeps the class from being
 * instantiated.
 */
package mobi.zendanix.sdk.config;

public final class SdkConstants {

    private SdkConstants() {

    }

    /**
     * 版本号
     */
    public static final String version = "1.0.8";

    /**
     * 渠道key值
     */
    public static class ChannelKeys {
        public static final String packageId = "PACKAGE_ID";// 包ID
        public static final String channelId = "CHANNEL_ID";// 渠道ID
        public static final String channelParam1 = "CHANNEL_PARAM1";// 渠道参数1
        public static final String channelParam2 = "CHANNEL_PARAM2";// 渠道参数2
        public static final String channelParam3 = "CHANNEL_PARAM3";// 渠道参数3
        public static final String channelParam4 = "CHANNEL_PARAM4";// 渠道参数4
        public static final String extraPackage = "EXTRA_PACKAGE";// 扩展功能包
        public static final String extraPackageSize = "EXTRA_PACKAGE_SIZE";// 扩展功能包大小
    }
}
