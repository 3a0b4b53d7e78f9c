/*
 * Reports account registration, payment, app launch and app exit events to the Gism SDK, always
 * under the fixed channel tag UCTT. init must run first with an Application context, because it is
 * the only place that sets initialized. Every event method returns without doing anything until
 * both enabled and initialized are true. Each method catches any exception and only prints it, so
 * a failing SDK call never reaches the caller.
 */
package mobi.zendanix.tj.channel;

import android.app.Application;
import android.content.Context;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;

import mobi.zendanix.tj.online.EventManager;
import mobi.zendanix.tj.util.DebugLog;

public class UcStatistics {

    // UC联运渠道 渠道号
    public static final String CHANNEL = "UCTT";
    // 开关
    public static boolean enabled = EventManager.useNewSdkRules;
    /**
     * Only a successful Gism init sets this, and nothing in this class resets it to false.
     */
    public static boolean initialized = false;

    // 初始化
    public static void init(Context context, String appId, String appName) {
        try {
            if (!enabled) {
                return;
            }

            if (DebugLog.debugEnabled){
                GismSDK.debug();
            }
            // Only an Application context is accepted, because the config builder takes one. An
            // Activity or other context logs a message and leaves initialized false, so every
            // later event is dropped.
            if(context instanceof Application) {
                GismSDK.init(GismConfig.newBuilder((Application) context).appID(appId).appName(appName).appChannel(CHANNEL).build());
                initialized = true;
                DebugLog.debug("UC 初始化:" + appId);
            }else {
                DebugLog.debug("UC 初始化失败，context should be instanceof Application");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 账号注册
    public static void onRegister() {
        try {
            if (!enabled || !initialized) {
                return;
            }
            // The register type is always sent as other, and the registration is always flagged
            // successful.
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType("other").build());
            DebugLog.debug("UC 注册统计");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 支付统计
    public static void onPay(float amount) {
        try {
            if (!enabled || !initialized) {
                return;
            }
            // The float amount is passed on unchanged with no unit conversion, unlike
            // VivoStatistics.onPay. The payment is always flagged successful.
            GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(amount).build());
            DebugLog.debug("UC 付费统计,金额:" + amount);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 应用退出
    public static void onExitApp() {
        try {
            if (!enabled || !initialized) {
                return;
            }
            GismSDK.onExitApp();
            DebugLog.debug("UC 退出统计");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 应用启动
    public static void onLaunch() {
        try {
            if (!enabled || !initialized) {
                return;
            }
            GismSDK.onLaunchApp();
            DebugLog.debug("UC 启动统计");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
