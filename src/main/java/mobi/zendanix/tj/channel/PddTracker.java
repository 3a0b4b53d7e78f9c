/*
 * Wraps PAPAction. init starts the SDK with its debug mode following DebugLog. Register and
 * payment events then go through PAPActionHelper, once enabled and initialized are both true.
 * Exceptions are printed rather than thrown.
 */
package mobi.zendanix.tj.channel;

import android.content.Context;

import com.xunmeng.pap.action.PAPAction;
import com.xunmeng.pap.action.PAPActionHelper;

import mobi.zendanix.tj.online.EventManager;
import mobi.zendanix.tj.util.DebugLog;

public class PddTracker {
    public static boolean enabled = EventManager.useNewSdkRules;
    public static boolean initialized = false;

    public static void init(Context context, String appId, String appName) {
        try {
            if (enabled) {
                PAPAction.init(context, appId, appName, DebugLog.debugEnabled);

                initialized = true;

                DebugLog.debug("PinDuoDuo 初始化:" + appId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRegister() {
        try {
            if (enabled && initialized) {
                // The constant 3 and the flag true are passed to the SDK as given.
                PAPActionHelper.onEventRegister(3, true);

                DebugLog.debug("PinDuoDuo 注册统计");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPay(long amount) {
        try {
            if (enabled && initialized) {
                // The amount is multiplied by 100 in long arithmetic, so 30 is sent as 3000.
                PAPActionHelper.onEventOrderWay(2, amount * 100, true);

                DebugLog.debug("PinDuoDuo 付费统计,金额:" + amount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
