/*
 * Wraps GDTAction in static methods that report app start, register, login and purchase events.
 * initWithChannel or init must succeed first; both refuse to run once initialized, and init needs
 * a non-empty appId and appKey. Until initialized is true, and while enabled stays true, every
 * event method does nothing, and SDK exceptions are printed rather than thrown. channelName only
 * prefixes debug log lines.
 */
package mobi.zendanix.tj.channel;

import android.content.Context;
import android.text.TextUtils;

import com.qq.gdt.action.GDTAction;

import mobi.zendanix.tj.online.EventManager;
import mobi.zendanix.tj.util.DebugLog;

import org.json.JSONObject;

public class GdtTracker {
    public static final String LOGIN_EVENT_NAME  = "LOGIN_EVENT_SM";

    /**
     * Read from EventManager.useNewSdkRules once, at class load.
     */
    public static boolean enabled = EventManager.useNewSdkRules;
    public static boolean initialized = false;

    // 默认
    private static String channelName = "gdt";

    public static void initWithChannel(Context context, String appId, String appKey, String channel) {
        if (enabled && !initialized) {
            // Set before init checks its arguments, so the label changes even when init then
            // returns early for a missing appId or appKey.
            channelName = channel;
            init(context, appId, appKey);
        }
    }

    public static void init(Context context, String appId, String appKey) {
        try {
            if (enabled && !initialized) {
                if (TextUtils.isEmpty(appId)
                        || TextUtils.isEmpty(appKey)
                ) {
                    DebugLog.debug(channelName + "初始化,缺少参数");
                    // Returning leaves initialized false, so the event methods stay inert and a
                    // later call with valid arguments can still initialize.
                    return;
                }

                GDTAction.init(context, appId, appKey);
                // start follows init in the same call, and initialized is set only once both have
                // returned.
                GDTAction.start();

                initialized = true;

                DebugLog.debug(channelName + "初始化:" + appId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用开启后调用，上报启动事件
     */
    public static void onStartApp(Context context) {
        try {
            if (enabled && initialized) {
                GDTAction.logAction("START_APP");

                DebugLog.debug(channelName + "启动");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static void retain(Context context) {
        try {
            if (enabled && initialized) {
                JSONObject properties = new JSONObject();
                // Sends START_APP with length_of_stay set to 1, while onStartApp sends the same
                // action with no properties.
                properties.put("length_of_stay", 1);

                GDTAction.logAction("START_APP", properties);

                DebugLog.debug(channelName + "留存");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRegister() {
        try {
            if (enabled && initialized) {
                GDTAction.logAction("REGISTER");

                DebugLog.debug(channelName + "注册");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onLogin() {
        try {
            if (enabled && initialized) {
                // Uses the custom name held in LOGIN_EVENT_NAME rather than a fixed SDK action
                // name.
                GDTAction.logAction(LOGIN_EVENT_NAME);

                DebugLog.debug(channelName + "登录");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPay(int amount) {
        try {
            if (enabled && initialized) {
                JSONObject properties = new JSONObject();
                // The amount, logged as yuan, is multiplied by 100 before sending: 12 becomes
                // 1200.
                properties.put("value", amount * 100);

                GDTAction.logAction("PURCHASE", properties);

                DebugLog.debug(channelName + "付费金额元:" + amount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
