/*
 * Wraps TurboAgent. init builds a TurboConfig with the fixed channel KSSP, starts the agent and
 * reports app activation straight away. Register, pay, next-day and seven-day retention, and page
 * resume and pause are then forwarded. Each forwarder requires enabled and initialized, and prints
 * rather than throws SDK exceptions. The OAID is supplied through a proxy that asks EventManager
 * whenever the SDK calls it.
 */
package mobi.zendanix.tj.channel;

import android.content.Context;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import mobi.zendanix.tj.online.EventManager;
import mobi.zendanix.tj.util.DebugLog;

public class KsTracker {
    public static final String CHANNEL = "KSSP";

    /**
     * A snapshot of EventManager.useNewSdkRules, taken at class load.
     */
    public static boolean enabled = EventManager.useNewSdkRules;
    public static boolean initialized = false;

    public static void init(Context context, String appId, String appName) {
        try {
            if (enabled) {
                // SDK debug mode follows DebugLog.debugEnabled.
                final TurboConfig.TurboConfigBuilder configBuilder =
                        TurboConfig.TurboConfigBuilder.create(context)
                        .setAppId(appId)
                        .setAppName(appName)
                        .setAppChannel(CHANNEL)
                        .setEnableDebug(DebugLog.debugEnabled)
                        .setOAIDProxy(() -> {
                            return getOaid();
                        });

                TurboAgent.init(configBuilder.build());

                // Set before onAppActive, so if activation throws, initialized stays true and
                // later events are still forwarded.
                initialized = true;

                // Activation is reported on every call to init, since nothing here guards against
                // repeat initialization.
                TurboAgent.onAppActive();

                DebugLog.debug("快手激活统计:" + appId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getOaid() {
        return EventManager.requireInstance().getMsaOAID();
    }

    public static void onRegister() {
        try {
            if (enabled && initialized) {
                TurboAgent.onRegister();

                DebugLog.debug("快手注册统计");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPay(double amount) {
        try {
            if (enabled && initialized) {
                // The amount is passed through unscaled, unlike the trackers here that multiply it
                // by 100.
                TurboAgent.onPay(amount);

                DebugLog.debug("快手付费统计,金额:" + amount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onNextDayStay() {
        try {
            if (enabled && initialized) {
                TurboAgent.onNextDayStay();

                DebugLog.debug("快手次日留存");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onWeekStay() {
        try {
            if (enabled && initialized) {
                TurboAgent.onWeekStay();

                DebugLog.debug("快手七日留存");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context parameter is unused; the SDK is only told that a page resumed, and onPause
     * mirrors this for pausing.
     */
    public static void onResume(Context context) {
        try {
            if (enabled && initialized) {
                TurboAgent.onPageResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Context context) {
        try {
            if (enabled && initialized) {
                TurboAgent.onPagePause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
