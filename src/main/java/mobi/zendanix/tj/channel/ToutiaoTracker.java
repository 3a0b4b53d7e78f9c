/*
 * Drives the AppLog SDK and its BDConvert add-on for game events. init3 configures AppLog with the
 * fixed channel toutiao, initializes BDConvert against the AppLog instance, then starts AppLog and
 * sets initialized. Every other public method does nothing until then. Register and login first
 * set the unique user id, level-ups may add a game_addiction event, and custom events take a JSON
 * string. SDK exceptions are printed rather than thrown.
 */
package mobi.zendanix.tj.channel;

import android.content.Context;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;

import mobi.zendanix.tj.online.EventManager;
import mobi.zendanix.tj.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ToutiaoTracker {
    public static final String CHANNEL = "toutiao";

    /**
     * Read from EventManager.useNewSdkRules once, at class load.
     */
    public static boolean enabled = EventManager.useNewSdkRules;
    public static boolean initialized = false;

    public static void init3(Context context, String appId) {
        try {
            if (enabled) {
                InitConfig initConfig = new InitConfig(appId, CHANNEL);

                initConfig.setUriConfig(0);

                //设置自定义日志接口
                if (DebugLog.debugEnabled) {
                    // The custom logger is installed only when DebugLog.debugEnabled is set, and
                    // sends each SDK line to logcat under DEBUG_TAG.
                    initConfig.setLogger((logInfo, throwable) -> logDebug(logInfo, throwable));
                }

                initConfig.setEnablePlay(true);

                // 自动启动
                initConfig.setAutoStart(true);

                // 是否启用获取 imei 相关功能
                initConfig.setImeiEnable(false);

                // 关闭自动采集
                initConfig.setAutoTrackEnabled(false);

                // 设置日志开关
                initConfig.setLogEnable(DebugLog.debugEnabled);

                // 调试时关闭加密
                AppLog.setEncryptAndCompress(!DebugLog.debugEnabled);

                // 广告监测SDK初始化
                BDConvert.getInstance().init(context, AppLog.getInstance());

                // BDConvert has already been given AppLog.getInstance() above; initialized is set
                // only if this init also returns without throwing.
                AppLog.init(context, initConfig);

                initialized = true;

                DebugLog.debug("头条激活统计:" + appId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String DEBUG_TAG = "toutiao_debug";

    private static void logDebug(String logInfo, Throwable throwable) {
        Log.d(DEBUG_TAG, logInfo, throwable);
    }

    public static void onRegister(String method, boolean success, String userId) {
        try {
            if (enabled && initialized) {
                // The user id is set before the register event is sent; setUserId applies the same
                // enabled and initialized gate.
                setUserId(userId);

                GameReportHelper.onEventRegister(method, success);

                DebugLog.debug("头条注册统计");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPay(String contentType, String contentName, String contentId, int contentNumber,
                             String paymentChannel, String currency, boolean success, int amount) {
        try {
            if (enabled && initialized) {
                // All arguments, the amount included, go to the SDK unchanged; nothing here scales
                // the amount.
                GameReportHelper.onEventPurchase(contentType, contentName, contentId, contentNumber, paymentChannel, currency, success, amount);

                DebugLog.debug("头条支付统计:" + amount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onCreateRole(String role) {
        try {
            if (enabled && initialized) {
                GameReportHelper.onEventCreateGameRole(role);

                DebugLog.debug("头条创建角色统计:" + role);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onLogin(String userId) {
        try {
            if (enabled && initialized) {
                setUserId(userId);

                // Login is always reported as successful, with the method string be_null.
                GameReportHelper.onEventLogin("be_null", true);

                DebugLog.debug("头条登录统计");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onUpdateLevel(int level, int keyLevel) {
        try {
            if (enabled && initialized) {
                GameReportHelper.onEventUpdateLevel(level);

                DebugLog.debug("头条角色升级统计：" + level);

                // Example: with keyLevel 10, the extra event is added only when level is exactly
                // 10; level 11 does not add it, and neither does keyLevel 0 with level 0.
                if (isKeyAction(level, keyLevel)) {
                    reportAddictionEvent(ToutiaoTracker.ADDICTION_ROLE_EVENT);

                    DebugLog.debug("头条关键行为统计：" + ToutiaoTracker.ADDICTION_ROLE_EVENT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否达到关键等级
     */
    private static boolean isKeyAction(int level, int keyLevel) {
        // Requires a level above zero, so a keyLevel of zero or below never triggers.
        return level > 0 && level == keyLevel;
    }

    private static final String ADDICTION_ROLE_EVENT = "game_addiction_role";

    /**
     * Has no enabled or initialized check of its own; its only caller, onUpdateLevel, checks
     * first.
     */
    private static void reportAddictionEvent(String event) {
        // If put throws, the exception is printed and the object, possibly empty, is still sent.
        JSONObject addictionEventJson = new JSONObject();
        try {
            addictionEventJson.put("origin_event", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 上报防沉迷事件 game_addiction，参数 origin_event 为原始事件名称
        AppLog.onEventV3("game_addiction", addictionEventJson);
    }

    public static void setUserId(String userId) {
        try {
            if (enabled && initialized) {
                AppLog.setUserUniqueID(userId);

                DebugLog.debug("头条setUserUniqueID:" + userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * data must parse as a JSON object; null or malformed input throws inside the try, and the
     * event is dropped.
     */
    public static void onCustomEvent(String name, String data) {
        try {
            if (enabled && initialized) {
                //记录自定义事件，data 为 JSON 字符串
                AppLog.onEventV3(name, new JSONObject(data));

                DebugLog.debug("头条自定义事件统计：" + name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards activity lifecycle to AppLog; onPause mirrors this, and both require
     * initialization.
     */
    public static void onResume(Context context) {
        try {
            if (enabled && initialized) {
                AppLog.onResume(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Context context) {
        try {
            if (enabled && initialized) {
                AppLog.onPause(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
