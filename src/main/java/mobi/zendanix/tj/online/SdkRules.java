package mobi.zendanix.tj.online;

import android.content.Context;

/**
 * 版本与上报规则
 */
public class SdkRules {

    /** 应用的 versionName，取不到时为 "" */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 本版本的 SDK 都按新规则上报 */
    public static boolean isSupportedSdk(String sdkId) {
        return true;
    }

    /** 本版本的渠道都按新规则上报 */
    public static boolean isSupportedChannel(String channelId) {
        return true;
    }
}
