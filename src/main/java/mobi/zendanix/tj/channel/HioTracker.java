/*
 * Integrates HIOSDK for login, role-creation and payment events, taking its app id and token from
 * two sources. isConfigured and initFromConfig both look first in manifest metadata, and only when
 * EventManager reports the channel enabled. They then fall back to EventManager's media-parameter
 * JSON, and need both HIO_APP_ID and HIO_SDK_TOKEN non-empty. initFromConfig hands the first
 * complete pair to init2 once, guarded by configured, and init2 sets initialized, which gates the
 * event methods. onLogin and onCreateRole store userId and serverId in static fields that later
 * events reuse, so call order decides what those events carry.
 */
package mobi.zendanix.tj.channel;

import android.content.Context;
import android.text.TextUtils;

import com.hio.sdk.HIOSDK;

import java.util.HashMap;

import mobi.zendanix.tj.online.EventManager;
import mobi.zendanix.tj.util.DebugLog;
import mobi.zendanix.tj.util.MetaDataReader;

import org.json.JSONObject;

public class HioTracker {
    /**
     * The last id passed to onLogin; null until then, and attached to CREATE_ROLE and USER_PAY
     * events.
     */
    private static String userId;
    /**
     * The last server id passed to onCreateRole; null until then, and attached to USER_PAY events.
     */
    private static String serverId;

    public static boolean enabled = EventManager.useNewSdkRules;
    public static boolean initialized = false;
    /**
     * True once initFromConfig has found a complete id/token pair and passed it to init2, even if
     * init2 then did nothing because enabled was false or the SDK threw.
     */
    public static boolean configured = false;

    public static boolean isConfigured(Context context) {
        boolean hasConfig = false;
        boolean channelEnabled = EventManager.requireInstance().isChannelEnabled(context);
        if (channelEnabled) {
            String appId = MetaDataReader.getMetaData(context, "HIO_APP_ID", "");
            String token = MetaDataReader.getMetaData(context, "HIO_SDK_TOKEN", "");
            hasConfig = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(token);
        }

        // The media JSON is consulted only when metadata gave no usable pair, for example when the
        // channel is disabled or either metadata key is empty.
        if (!hasConfig) {
            JSONObject configObject = EventManager.requireInstance().getMediaParamJson();
            if (configObject != null) {
                String appId = configObject.optString("HIO_APP_ID", "");
                String token = configObject.optString("HIO_SDK_TOKEN", "");
                hasConfig = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(token);
            }
        }

        return hasConfig;
    }

    public static void initFromConfig(Context context) {
        // Makes repeat calls do nothing once a pair has been used; while no pair is found, each
        // call searches both sources again.
        if (configured) {
            return;
        }

        boolean channelEnabled = EventManager.requireInstance().isChannelEnabled(context);
        if (!configured && channelEnabled) {
            String appId = MetaDataReader.getMetaData(context, "HIO_APP_ID", "");
            String token = MetaDataReader.getMetaData(context, "HIO_SDK_TOKEN", "");
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(token)) {
                init2(context, appId, token);
                configured = true;
            }
        }

        // Falls back to the media JSON only when metadata did not yield a pair.
        if (!configured) {
            JSONObject configObject = EventManager.requireInstance().getMediaParamJson();
            if (configObject != null) {
                String appId = configObject.optString("HIO_APP_ID", "");
                String token = configObject.optString("HIO_SDK_TOKEN", "");
                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(token)) {
                    init2(context, appId, token);
                    configured = true;
                }
            }
        }
    }

    public static void init2(Context context, String appId, String appToken) {
        try {
            if (enabled) {
                // 调试模式下显示 Toast 信息
                if (DebugLog.debugEnabled) {
                    HIOSDK.getInstance().setShowToast(DebugLog.debugEnabled);
                    HIOSDK.getInstance().setLogEnable(DebugLog.debugEnabled);
                }

                // The SDK is given a callback rather than a value, so it reads EventManager's
                // OAID-supported flag each time it invokes the callback.
                HIOSDK.getInstance().init(context, appId, appToken, () -> {
                    return isPrivacyAgreed();
                });

                initialized = true;

                DebugLog.debug("HIO初始化:" + appId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isPrivacyAgreed() {
        return EventManager.requireInstance().getOaidSupported();
    }

    public static void setOaid(Context context, String oaid) {
        // Gated on configuration being present rather than on initialized, so the OAID is passed
        // to the SDK even if init2 has not run.
        if (enabled && isConfigured(context)) {
            // OAID在此传入有效值，则主动回传给HIO SDK
            if (!TextUtils.isEmpty(oaid)) {
                HIOSDK.getInstance().setOAID(context, oaid);
                DebugLog.debug("获取到OAID，主动回传给HIO SDK");
            }
        }
    }

    public static void onLogin(String uId) {
        try {
            if (enabled && initialized) {
                // Stored before the event is built, so onCreateRole and onPay attach the same user
                // id later.
                userId = uId;
                HashMap<String, Object> value = new HashMap<>();
                value.put("user_id", userId);
                HIOSDK.getInstance().onEvent("USER_LOGIN", value);
                DebugLog.debug("HIO登录，userId=" + userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onCreateRole(String sId) {
        try {
            if (enabled && initialized) {
                // Stored for reuse by onPay; the userId sent here is whatever onLogin last stored.
                serverId = sId;
                HashMap<String, Object> value = new HashMap<>();
                value.put("user_id", userId);
                value.put("server_id", serverId);
                HIOSDK.getInstance().onEvent("CREATE_ROLE", value);
                DebugLog.debug("HIO创角，userId=" + userId + "，区服id=" + serverId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPay(double amount, String orderNum) {
        try {
            if (enabled && initialized) {
                HashMap<String, Object> event = new HashMap<>();
                event.put("user_id", userId);
                event.put("server_id", serverId);
                event.put("pay_amount", amount);
                // 没有订单号时用当前时间戳代替
                if (TextUtils.isEmpty(orderNum)) {
                    // The fallback is the current epoch time in milliseconds as a decimal string,
                    // and the debug line below logs that substituted value.
                    orderNum = String.valueOf(System.currentTimeMillis());
                }
                event.put("order_no", orderNum);

                HIOSDK.getInstance().onEvent("USER_PAY", event);
                DebugLog.debug("HIO付费，userId=" + userId + "，区服id=" + serverId + "，金额=" + amount + "，订单号=" + orderNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
