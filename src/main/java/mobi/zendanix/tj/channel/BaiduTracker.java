/*
 * Wraps the BaiduAction conversion SDK in static calls that report app events. init must run
 * first: it configures and starts the SDK and sets initialized. Every reporting method (register,
 * login, purchase, permission result, privacy consent, OAID) does nothing until both enabled and
 * initialized are true. All state is static and shared across the process. Exceptions from the SDK
 * are printed rather than thrown, except in setOaid.
 */
package mobi.zendanix.tj.channel;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;

import mobi.zendanix.support.PermissionUtils;
import mobi.zendanix.tj.online.EventManager;
import mobi.zendanix.tj.util.DebugLog;

import org.json.JSONObject;

public class BaiduTracker {
    /**
     * Copied from EventManager.useNewSdkRules once, when the class loads, so later changes to that
     * flag are not seen unless this public field is assigned directly.
     */
    public static boolean enabled = EventManager.useNewSdkRules;
    /**
     * The JSON key under which onLogin sends the user id; changing it changes the property name
     * the SDK receives.
     */
    public static String loginKey = "zendanix_core_user";
    public static boolean initialized = false;

    public static void init(Context context, long appId, String appKey) {
        try {
            if (enabled) {
                BaiduAction.setPrintLog(DebugLog.debugEnabled);

                BaiduAction.enableClip(false);

                BaiduAction.init(context, appId, appKey);

                BaiduAction.setActivateInterval(context, 30);

                // Set only after every SDK call above returns without throwing, so an SDK failure
                // leaves the event methods inert.
                initialized = true;

                DebugLog.debug("百度 初始化:" + appId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRegister() {
        try {
            if (enabled && initialized) {
                BaiduAction.logAction("REGISTER");
                DebugLog.debug("百度 注册统计");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onLogin(String userId) {
        try {
            if (enabled && initialized) {
                JSONObject object = new JSONObject();
                // A null userId makes JSONObject.put remove the key, so the LOGIN event then
                // carries an empty object.
                object.put(loginKey, userId);
                BaiduAction.logAction("LOGIN", object);

                DebugLog.debug("百度 登录统计");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPay(int amount) {
        try {
            if (enabled && initialized) {
                JSONObject object = new JSONObject();
                // The amount, logged as yuan, is sent multiplied by 100: an amount of 6 goes out
                // as 600.
                object.put("purchase_money", amount * 100);
                BaiduAction.logAction("PURCHASE", object);

                DebugLog.debug("百度 付费统计,金额元:" + amount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPermissionResult(Context context) {
        try {
            if (enabled && initialized) {
                // Passes the current grant state from checkSelfPermission, not a result delivered
                // by a request, under request code 1.
                BaiduAction.onRequestPermissionsResult(1, new String[] { Manifest.permission.READ_PHONE_STATE },
                        new int[] { PermissionUtils.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)});

                DebugLog.debug("百度 权限回调统计");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPrivacyAgree() {
        try {
            if (enabled && initialized) {
                BaiduAction.setPrivacyStatus(1);
                DebugLog.debug("百度 用户同意隐私协议");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other methods here, this is not wrapped in try/catch, so an exception from
     * BaiduAction.setOaid reaches the caller; null or empty OAIDs are ignored.
     */
    public static void setOaid(Context context, String oaid) {
        // 在 init 后才可以调用传OAID
        if (enabled && initialized) {
            // OAID在此传入有效值，则主动回传给百度SDK
            if (!TextUtils.isEmpty(oaid)) {
                BaiduAction.setOaid(oaid);
                DebugLog.debug("获取到OAID，主动回传给百度 SDK");
            }
        }
    }
}
