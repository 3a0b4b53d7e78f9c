/*
 * Static entry point for the host app. Most public methods forward to TjCore, the EventManager
 * singleton or channel trackers, and the builders turn event and game info into report JSON.
 * tjEvent and tjGameEvent drop input until TjCore reports initialized, and tjEvent then routes by
 * event key through dispatchEvent to one or two TjCore handlers. buildEventJson and buildGameJson
 * both start from buildBaseJson for account, device and channel fields and add the per-event
 * fields from addExtInfo. buildEventJson also hands its data object to EventManager through
 * setExtraJson. The retention methods keep one preference flag per user and kind, so each is
 * reported at most once.
 */
package mobi.zendanix.tj;

import android.content.Context;
import android.text.TextUtils;

import mobi.zendanix.tj.channel.GdtTracker;
import mobi.zendanix.tj.channel.KsTracker;
import mobi.zendanix.tj.channel.ToutiaoTracker;
import mobi.zendanix.tj.channel.UcStatistics;
import mobi.zendanix.tj.crash.TjCrashHandler;
import mobi.zendanix.tj.online.EventManager;
import mobi.zendanix.tj.util.DateUtil;
import mobi.zendanix.tj.util.DebugLog;
import mobi.zendanix.tj.util.DeviceInfo2;
import mobi.zendanix.tj.util.DeviceKeyProvider;
import mobi.zendanix.tj.util.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TjFacade {
    /**
     * 统计初始化
     *
     * @param context
     * @param zendaNixTjEventInfo
     */
    public static void create(Context context, ZendaNixTjEventInfo zendaNixTjEventInfo) {
        // Builds EventManager and, on success, sets TjCore initialized. tjEvent and tjGameEvent
        // drop input until then.
        TjCore.getInstance().create(context, zendaNixTjEventInfo);
    }

    /**
     * 初始化{字段: mediaParam}
     *
     * @param context
     * @param info
     */
    public static void initTj(Context context, ZendaNixTjEventInfo info) {
        // Repeated calls only mark TjCore as running again.
        TjCore.getInstance().initTj(context, info);
    }

    /**
     * 统计事件
     *
     * @param context
     * @param zendaNixTjEventInfo
     */
    public static void tjEvent(Context context, ZendaNixTjEventInfo zendaNixTjEventInfo) {
        // This log line dereferences zendaNixTjEventInfo and its ext info before the
        // initialization check. Both must therefore be non-null, even when the event is about to
        // be dropped.
        DebugLog.debug("tjEvent Key:" + zendaNixTjEventInfo.getEventKey() + ",extKey:" + zendaNixTjEventInfo.getExtInfo().getKey());
        // initialized is set by TjCore.applyBranchConfig, which runs during create or on the crash
        // path.
        if (!TjCore.getInstance().isInitialized()) {
            return;
        }
        // Channel info is copied into EventManager before any handler runs.
        EventManager.requireInstance().setChannelInfo(zendaNixTjEventInfo.getChannelInfo());
        dispatchEvent(context, zendaNixTjEventInfo);
    }

    /**
     * Matches the key against fixed, case-sensitive strings. A null or unknown key matches
     * nothing, and the event is dropped without a log. Several keys fan out to two handlers in
     * order: login records the user event and then uploads at once, and pay sends the legacy
     * report and then the client-pay report. payment_increase sends the increase report and then
     * the client-pay report, and role_create and role_rank record the user event and then send
     * their role report. register, role_login, castle_rank, logout and other share the plain
     * user-event path.
     */
    private static void dispatchEvent(Context context, ZendaNixTjEventInfo zendaNixTjEventInfo) {
        String key = zendaNixTjEventInfo.getEventKey();
        if ("activate".equals(key)) {
            TjCore.getInstance().onActivate(zendaNixTjEventInfo);
        } else if ("register".equals(key)) {
            TjCore.getInstance().onUserEvent(zendaNixTjEventInfo);
        } else if ("third_register".equals(key)) {
            TjCore.getInstance().onThirdRegister(zendaNixTjEventInfo);
        } else if ("login".equals(key)) {
            TjCore.getInstance().onUserEvent(zendaNixTjEventInfo);
            TjCore.getInstance().uploadNow();
        } else if ("third_login".equals(key)) {
            TjCore.getInstance().onThirdLogin(zendaNixTjEventInfo);
        } else if ("pay".equals(key)) {
            TjCore.getInstance().onPay(zendaNixTjEventInfo);
            TjCore.getInstance().onPayEvent(zendaNixTjEventInfo);
        } else if ("payment_increase".equals(key)) {
            TjCore.getInstance().onPaymentIncrease(zendaNixTjEventInfo);
            TjCore.getInstance().onPayEvent(zendaNixTjEventInfo);
        } else if ("role_create".equals(key)) {
            TjCore.getInstance().onUserEvent(zendaNixTjEventInfo);
            TjCore.getInstance().onRoleCreate(zendaNixTjEventInfo);
        } else if ("role_login".equals(key)) {
            TjCore.getInstance().onUserEvent(zendaNixTjEventInfo);
        } else if ("role_rank".equals(key)) {
            TjCore.getInstance().onUserEvent(zendaNixTjEventInfo);
            TjCore.getInstance().onRoleRank(zendaNixTjEventInfo);
        } else if ("castle_rank".equals(key)) {
            TjCore.getInstance().onUserEvent(zendaNixTjEventInfo);
        } else if ("logout".equals(key)) {
            TjCore.getInstance().onUserEvent(zendaNixTjEventInfo);
        } else if ("online_v2".equals(key)) {
            TjCore.getInstance().onOnlineV2(zendaNixTjEventInfo);
        } else if ("stop_online".equals(key)) {
            TjCore.getInstance().onStopOnline(zendaNixTjEventInfo);
        } else if ("destroy_online".equals(key)) {
            TjCore.getInstance().onDestroyOnline(zendaNixTjEventInfo);
        } else if ("other".equals(key)) {
            TjCore.getInstance().onUserEvent(zendaNixTjEventInfo);
        } else if ("smsdk_user_action".equals(key)) {
            TjCore.getInstance().onSmsdkUserAction(zendaNixTjEventInfo);
        } else if ("smsdk_user_action_upload_now".equals(key)) {
            // This key ignores the event body and only calls uploadNow, the same upload that login
            // triggers after its user event.
            TjCore.getInstance().uploadNow();
        }
    }

    /**
     * 统计开始时调用
     *
     * @param context
     */
    public static void onResume(Context context) {
        // Forwards to three channel trackers on every resume, while onPause forwards to only two
        // of them.
        ToutiaoTracker.onResume(context);
        GdtTracker.onStartApp(context);
        KsTracker.onResume(context);
    }

    /**
     * 统计结束时调用
     *
     * @param context
     */
    public static void onPause(Context context) {
        ToutiaoTracker.onPause(context);
        KsTracker.onPause(context);

    }

    @Deprecated
    public static void retain(Context context) {
        GdtTracker.retain(context);
    }

    /**
     * 次日留存，每个用户只上报一次
     *
     * @param context
     * @param coreUser
     * @param regTime
     * @param loginTime
     */
    public static void onNextDayStay(Context context, String coreUser, String regTime, String loginTime) {
        // Reports next-day retention at most once per core user, tracked by a preference flag
        // named next_day_ plus the user. A null context or an empty user or time returns at once.
        // Only the first 10 characters of each time string go to DateUtil.isNextDay. A string
        // shorter than 10 characters makes substring throw, and the catch prints and swallows
        // that. The flag is written only after a match, so a login that is not on the next day
        // leaves it unset and a later call can still report.
        if (context == null || TextUtils.isEmpty(coreUser) || TextUtils.isEmpty(regTime) || TextUtils.isEmpty(loginTime)) {
            return;
        }
        try {
            String nextDayStayUser = "next_day_" + coreUser;
            if (PreferenceStore.getInstance(context).getBoolean(nextDayStayUser, false)) {
                return;
            }
            if (DateUtil.isNextDay(regTime.substring(0, 10), loginTime.substring(0, 10))) {
                KsTracker.onNextDayStay();
                // Set after the tracker call, so if the tracker throws, the flag stays unset and
                // the next call tries again.
                PreferenceStore.getInstance(context).putBoolean(nextDayStayUser, true);
                DebugLog.debug("次日留存");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 七日留存，每个用户只上报一次
     *
     * @param context
     * @param coreUser
     * @param regTime
     * @param loginTime
     */
    public static void onWeekStay(Context context, String coreUser, String regTime, String loginTime) {
        // Same flow as onNextDayStay, with the a_week_ prefix and DateUtil.isWeekLater. The two
        // flags are independent, so one user can get both reports.
        if (context == null || TextUtils.isEmpty(coreUser) || TextUtils.isEmpty(regTime) || TextUtils.isEmpty(loginTime)) {
            return;
        }
        try {
            String aWeekStayUser = "a_week_" + coreUser;
            if (PreferenceStore.getInstance(context).getBoolean(aWeekStayUser, false)) {
                return;
            }
            if (DateUtil.isWeekLater(regTime.substring(0, 10), loginTime.substring(0, 10))) {
                KsTracker.onWeekStay();
                PreferenceStore.getInstance(context).putBoolean(aWeekStayUser, true);
                DebugLog.debug("七日留存");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onExitApp() {
        UcStatistics.onExitApp();
    }

    /**
     * Returns a one-element JSON array string whose object holds cp_game_id, category, an event
     * sub-object and a data object. The data object starts from buildBaseJson and addExtInfo, then
     * takes the game fields. role_id and game_server written here replace the values addExtInfo
     * set for role events. An exception midway is printed and the partly filled object is still
     * wrapped, so a null game info yields an array holding one empty object. Static synchronized,
     * so it shares the class lock with buildEventJson.
     */
    public static synchronized String buildGameJson(ZendaNixTjGameInfo zendaNixGameInfo, ZendaNixTjEventInfo zendaNixTjEventInfo) {
        JSONObject dataJsonObject;
        JSONArray gameJSONArray = new JSONArray();
        dataJsonObject = buildBaseJson(zendaNixTjEventInfo);
        addExtInfo(dataJsonObject, zendaNixTjEventInfo);
        JSONObject gameJSONObject = new JSONObject();
        try {
            gameJSONObject.put("cp_game_id", zendaNixGameInfo.getCpGameId());
            gameJSONObject.put("category", zendaNixGameInfo.getCategory());
            JSONObject eventObject = new JSONObject();
            eventObject.put("event_time", zendaNixGameInfo.getEventTime());
            eventObject.put("event_name", zendaNixGameInfo.getEventName());
            eventObject.put("event_access", zendaNixGameInfo.getEventAccess());
            eventObject.put("event_access_sign", zendaNixGameInfo.getEventAccessSign());
            gameJSONObject.put("event", eventObject);

            dataJsonObject.put("ip", zendaNixGameInfo.getIp());
            dataJsonObject.put("language", zendaNixGameInfo.getLanguage());
            dataJsonObject.put("hotfix_version", zendaNixGameInfo.getHotfixVersion());
            dataJsonObject.put("platform_id", zendaNixGameInfo.getPlatformId());
            dataJsonObject.put("sm_user_id", zendaNixGameInfo.getSmUserId());
            dataJsonObject.put("role_id", zendaNixGameInfo.getRoleId());
            dataJsonObject.put("game_server", zendaNixGameInfo.getGameServer());
            dataJsonObject.put("game_key", zendaNixGameInfo.getGameKey());
            dataJsonObject.put("cp_game_version", zendaNixGameInfo.getCpGameVersion());
            // data is attached last, so an exception in any earlier put leaves the object without
            // a data key.
            gameJSONObject.put("data", dataJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        gameJSONArray.put(gameJSONObject);
        return gameJSONArray.toString();
    }

    /**
     * Builds the data object the same way, wraps it as key plus data, and hands the bare data
     * object to EventManager.setExtraJson. For smsdk_user_action the bare data object is returned,
     * so that payload has no key field, and every other key returns the wrapper. A JSONException
     * while wrapping and any exception from setExtraJson are printed and swallowed.
     */
    public static synchronized String buildEventJson(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        JSONObject dataJsonObject;
        // 基础信息
        dataJsonObject = buildBaseJson(zendaNixTjEventInfo);
        // 附加信息
        addExtInfo(dataJsonObject, zendaNixTjEventInfo);
        // event
        JSONObject returnObject = new JSONObject();
        try {
            returnObject.put("key", zendaNixTjEventInfo.getEventKey());
            returnObject.put("data", dataJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            EventManager.requireInstance().setExtraJson(dataJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("smsdk_user_action".equals(zendaNixTjEventInfo.getEventKey())) {
            return dataJsonObject.toString();
        } else {
            return returnObject.toString();
        }
    }

    /**
     * Fills a new object with account, device and channel fields from the event info. For
     * role_login, role_rank, castle_rank and role_create, cp_open_id and core_account prefer the
     * role-login values. They fall back to the plain open id and core user when those are empty,
     * so an empty role-login core user and core user u1 give core_account u1. sdk_open_id always
     * gets the plain open id. A getter returning null leaves its key out, since JSONObject.put
     * removes the name for a null value. A thrown exception stops the filling, and the partial
     * object is returned.
     */
    public static JSONObject buildBaseJson(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            dataJsonObject.put("sdk_id", zendaNixTjEventInfo.getSdkId());
            dataJsonObject.put("sdk_version", zendaNixTjEventInfo.getSdkVersion());
            dataJsonObject.put("tj_sdk_version", "2.3.5");
            dataJsonObject.put("sdk_full_version", zendaNixTjEventInfo.getSdkFullVersion());
            // sdk_type is filled from getSdkBranch, the kind of value whose 1 selects
            // BranchOneConfig in TjCore.applyBranchConfig.
            dataJsonObject.put("sdk_type", zendaNixTjEventInfo.getSdkBranch());
            dataJsonObject.put("check_key", zendaNixTjEventInfo.getCheckKey());
            dataJsonObject.put("device_code", zendaNixTjEventInfo.getDeviceCode());
            dataJsonObject.put("package_id", zendaNixTjEventInfo.getPackageId());
            dataJsonObject.put("game_id", zendaNixTjEventInfo.getGameId());
            dataJsonObject.put("game_name", zendaNixTjEventInfo.getGameName());
            dataJsonObject.put("game_version", zendaNixTjEventInfo.getAppVersion());
            dataJsonObject.put("package_name", zendaNixTjEventInfo.getPackageName());
            dataJsonObject.put("login_account", zendaNixTjEventInfo.getLoginAccount());
            dataJsonObject.put("login_time", zendaNixTjEventInfo.getLoginTime());
            dataJsonObject.put("role_login_time", zendaNixTjEventInfo.getRoleLoginTime());
            if ("role_login".equals(zendaNixTjEventInfo.getEventKey()) || "role_rank".equals(zendaNixTjEventInfo.getEventKey()) || "castle_rank".equals(zendaNixTjEventInfo.getEventKey()) || "role_create".equals(zendaNixTjEventInfo.getEventKey())) {
                String roleLoginOpenId = zendaNixTjEventInfo.getRoleLoginOpenId();
                dataJsonObject.put("cp_open_id", TextUtils.isEmpty(roleLoginOpenId) ? zendaNixTjEventInfo.getOpenId() : roleLoginOpenId);
                String roleLoginCoreUser = zendaNixTjEventInfo.getRoleLoginCoreUser();
                dataJsonObject.put("core_account", TextUtils.isEmpty(roleLoginCoreUser) ? zendaNixTjEventInfo.getCoreUser() : roleLoginCoreUser);
            } else {
                dataJsonObject.put("cp_open_id", zendaNixTjEventInfo.getOpenId());
                dataJsonObject.put("core_account", zendaNixTjEventInfo.getCoreUser());
            }
            dataJsonObject.put("sdk_open_id", zendaNixTjEventInfo.getOpenId());
            dataJsonObject.put("mac", zendaNixTjEventInfo.getMac());
            dataJsonObject.put("imsi", zendaNixTjEventInfo.getImsi());
            dataJsonObject.put("android_id", zendaNixTjEventInfo.getAndroidId());
            dataJsonObject.put("android_serial_number", zendaNixTjEventInfo.getSerialNumber());
            dataJsonObject.put("device_brand", zendaNixTjEventInfo.getBrand());
            dataJsonObject.put("device_model", zendaNixTjEventInfo.getModel());
            dataJsonObject.put("mobile_type", zendaNixTjEventInfo.getCarrierName());
            // os is a fixed 1 in every payload.
            dataJsonObject.put("os", 1);
            dataJsonObject.put("os_version", zendaNixTjEventInfo.getOsVersionRelease());
            dataJsonObject.put("os_version_int", zendaNixTjEventInfo.getOsVersion());
            dataJsonObject.put("network_type", zendaNixTjEventInfo.getNetworkType());
            dataJsonObject.put("screen_width", zendaNixTjEventInfo.getScreenWidth());
            dataJsonObject.put("screen_height", zendaNixTjEventInfo.getScreenHeight());
            dataJsonObject.put("ram", zendaNixTjEventInfo.getRam());
            dataJsonObject.put("ram_left", zendaNixTjEventInfo.getRamLeft());
            dataJsonObject.put("child_channel_info", zendaNixTjEventInfo.getChannelInfo());
            dataJsonObject.put("channel_alter", zendaNixTjEventInfo.getChannelAlter());
            dataJsonObject.put("channel_id", zendaNixTjEventInfo.getChannelId());
            dataJsonObject.put("channel_label", zendaNixTjEventInfo.getChannelLabel());
            dataJsonObject.put("emulator", zendaNixTjEventInfo.getEmulator());
            dataJsonObject.put("imei", zendaNixTjEventInfo.getImei());
            dataJsonObject.put("oaid", zendaNixTjEventInfo.getMsaOAID());
            dataJsonObject.put("device_key", zendaNixTjEventInfo.getCloudDeviceKey());
            dataJsonObject.put("device_key_status", zendaNixTjEventInfo.getDeviceKeyStatus());
            dataJsonObject.put("history_imei", zendaNixTjEventInfo.getCloudImei());
            dataJsonObject.put("history_oaid", zendaNixTjEventInfo.getCloudMsaOAID());
            dataJsonObject.put("local_device_key", zendaNixTjEventInfo.getDeviceKey());
        } catch (Exception e) {
            DebugLog.debug(e.toString());
            e.printStackTrace();
        }
        return dataJsonObject;
    }

    /**
     * Adds per-event fields from getExtInfo onto the passed object in place and returns that same
     * object. Role fields go in for the four role events, the three payment keys and online_v2.
     * data_sign is behavior_2 for smsdk_user_action, which also gets the user-action fields, and
     * sdk_v2 for every other key. payment_intercept and client_pay overwrite the core_account set
     * by buildBaseJson with the ext account. A null ext info throws on the first put, and the
     * outer catch leaves the object without any ext field.
     */
    public static JSONObject addExtInfo(JSONObject dataJsonObject, ZendaNixTjEventInfo zendaNixTjEventInfo) {
        try {
            dataJsonObject.put("ext_key", zendaNixTjEventInfo.getExtInfo().getKey());
            dataJsonObject.put("ext_content", zendaNixTjEventInfo.getExtInfo().getContent());
            if ("role_login".equals(zendaNixTjEventInfo.getEventKey()) || "role_rank".equals(zendaNixTjEventInfo.getEventKey()) || "castle_rank".equals(zendaNixTjEventInfo.getEventKey()) || "role_create".equals(zendaNixTjEventInfo.getEventKey()) || "payment_intercept".equals(zendaNixTjEventInfo.getEventKey()) || "payment_increase".equals(zendaNixTjEventInfo.getEventKey()) || "client_pay".equals(zendaNixTjEventInfo.getEventKey()) || "online_v2".equals(zendaNixTjEventInfo.getEventKey())) {
                dataJsonObject.put("role_vip", zendaNixTjEventInfo.getExtInfo().getVip());
                dataJsonObject.put("role_name", zendaNixTjEventInfo.getExtInfo().getRoleName());
                dataJsonObject.put("role_id", zendaNixTjEventInfo.getExtInfo().getRoleId());
                dataJsonObject.put("role_rank", zendaNixTjEventInfo.getExtInfo().getLevel());
                dataJsonObject.put("exceed_level", zendaNixTjEventInfo.getExtInfo().getTargetLevel());
                dataJsonObject.put("castle_rank", zendaNixTjEventInfo.getExtInfo().getCastleRank());
                dataJsonObject.put("game_server", zendaNixTjEventInfo.getExtInfo().getServerId());
                dataJsonObject.put("game_server_name", zendaNixTjEventInfo.getExtInfo().getServerName());
            }
            // Written for every key, and null values leave their keys out.
            dataJsonObject.put("count_time", zendaNixTjEventInfo.getExtInfo().getOnlineTime());
            dataJsonObject.put("error_content", zendaNixTjEventInfo.getExtInfo().getCrashContent());
            dataJsonObject.put("error_type", zendaNixTjEventInfo.getExtInfo().getCrashType());
            dataJsonObject.put("app_id", zendaNixTjEventInfo.getExtInfo().getAppId());
            dataJsonObject.put("ext_info", zendaNixTjEventInfo.getExtInfo().getExtInfo());
            // For smsdk_user_action, money is sent here too, and buildEventJson returns this
            // object unwrapped.
            if ("smsdk_user_action".equals(zendaNixTjEventInfo.getEventKey())) {
                dataJsonObject.put("data_sign", "behavior_2");
                dataJsonObject.put("result", zendaNixTjEventInfo.getExtInfo().getUserActionResult());
                dataJsonObject.put("reason", zendaNixTjEventInfo.getExtInfo().getUserActionReason());
                dataJsonObject.put("action_name", zendaNixTjEventInfo.getExtInfo().getUserActionName());
                dataJsonObject.put("page_name", zendaNixTjEventInfo.getExtInfo().getUserActionPageName());
                dataJsonObject.put("event_name", zendaNixTjEventInfo.getExtInfo().getUserActionEventName());
                dataJsonObject.put("money", zendaNixTjEventInfo.getExtInfo().getMoney());
                dataJsonObject.put("time_start", zendaNixTjEventInfo.getExtInfo().getUserActionEventStartTime());
                dataJsonObject.put("time_end", zendaNixTjEventInfo.getExtInfo().getUserActionEventEndTime());
                dataJsonObject.put("number", zendaNixTjEventInfo.getExtInfo().getUserActionEventNumber());
                dataJsonObject.put("tj_number", zendaNixTjEventInfo.getExtInfo().getTjReceiveEventNumber());
            } else {
                dataJsonObject.put("data_sign", "sdk_v2");
            }
            dataJsonObject.put("time", zendaNixTjEventInfo.getExtInfo().getTjReceiveTime());
            if ("payment_intercept".equals(zendaNixTjEventInfo.getEventKey())) {
                dataJsonObject.put("order_id", zendaNixTjEventInfo.getExtInfo().getOrderId());
                dataJsonObject.put("money", zendaNixTjEventInfo.getExtInfo().getMoney());
                dataJsonObject.put("report_status", zendaNixTjEventInfo.getExtInfo().getReportStatus());
                dataJsonObject.put("report_type", zendaNixTjEventInfo.getExtInfo().getReportType());
                dataJsonObject.put("report_rule_id", zendaNixTjEventInfo.getExtInfo().getReportRuleId());
                dataJsonObject.put("report_rule_name", zendaNixTjEventInfo.getExtInfo().getReportRuleName());
                dataJsonObject.put("money_report", zendaNixTjEventInfo.getExtInfo().getMoneyReport());
                dataJsonObject.put("money_actualy", zendaNixTjEventInfo.getExtInfo().getMoneyActualy());
                dataJsonObject.put("money_other", zendaNixTjEventInfo.getExtInfo().getMoneyOther());
                dataJsonObject.put("pay_time", zendaNixTjEventInfo.getExtInfo().getPayTime());
                // pay_result is fixed at 1, both here and for client_pay.
                dataJsonObject.put("pay_result", 1);
                dataJsonObject.put("report_time", zendaNixTjEventInfo.getExtInfo().getTjReceiveTime());
                dataJsonObject.put("core_account", zendaNixTjEventInfo.getExtInfo().getAccout());
                dataJsonObject.put("report_reason", zendaNixTjEventInfo.getExtInfo().getReportReason());

                // The text must parse as a JSON object. Text that does not parse is printed and
                // skipped, so report_all_data is left out rather than sent as a raw string.
                String reportAllData = zendaNixTjEventInfo.getExtInfo().getReportAllData();
                if (!TextUtils.isEmpty(reportAllData)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(reportAllData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        dataJsonObject.put("report_all_data", json);
                    }
                }
            }
            if ("payment_increase".equals(zendaNixTjEventInfo.getEventKey())) {
                // payment_increase nests its account, order, rule and money in order_detail_json
                // instead of flat keys.
                JSONObject orderDeatilJsonObject = new JSONObject();
                orderDeatilJsonObject.put("core_account", zendaNixTjEventInfo.getExtInfo().getAccout());
                orderDeatilJsonObject.put("order_id", zendaNixTjEventInfo.getExtInfo().getOrderId());
                orderDeatilJsonObject.put("rule_id", zendaNixTjEventInfo.getExtInfo().getRuleId());
                orderDeatilJsonObject.put("money", zendaNixTjEventInfo.getExtInfo().getMoney());
                dataJsonObject.put("order_detail_json", orderDeatilJsonObject);
            }
            // client_pay copies most of the payment_intercept fields, but not report_time, and
            // adds client_pay_type.
            if ("client_pay".equals(zendaNixTjEventInfo.getEventKey())) {
                dataJsonObject.put("order_id", zendaNixTjEventInfo.getExtInfo().getOrderId());
                dataJsonObject.put("money", zendaNixTjEventInfo.getExtInfo().getMoney());
                dataJsonObject.put("core_account", zendaNixTjEventInfo.getExtInfo().getAccout());
                dataJsonObject.put("pay_result", 1);
                dataJsonObject.put("money_report", zendaNixTjEventInfo.getExtInfo().getMoneyReport());
                dataJsonObject.put("money_actualy", zendaNixTjEventInfo.getExtInfo().getMoneyActualy());
                dataJsonObject.put("money_other", zendaNixTjEventInfo.getExtInfo().getMoneyOther());
                dataJsonObject.put("report_rule_name", zendaNixTjEventInfo.getExtInfo().getReportRuleName());
                dataJsonObject.put("report_status", zendaNixTjEventInfo.getExtInfo().getReportStatus());
                dataJsonObject.put("report_type", zendaNixTjEventInfo.getExtInfo().getReportType());
                dataJsonObject.put("pay_time", zendaNixTjEventInfo.getExtInfo().getPayTime());
                dataJsonObject.put("report_reason", zendaNixTjEventInfo.getExtInfo().getReportReason());
                String reportAllData = zendaNixTjEventInfo.getExtInfo().getReportAllData();
                if (!TextUtils.isEmpty(reportAllData)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(reportAllData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        dataJsonObject.put("report_all_data", json);
                    }
                }
                // client_pay_type takes the first matching case. A report event exactly equal to
                // the string 1 gives intercept with the report rule id. Otherwise a non-empty rule
                // id gives increase, and that rule id becomes report_rule_id; failing both, the
                // type is normal with the report rule id. For example, report event 0 and rule id
                // r7 give client_pay_increase with report_rule_id r7, while report event 1 with
                // the same rule id gives intercept.
                String intercept = zendaNixTjEventInfo.getExtInfo().getReportEvent();
                String ruleId = zendaNixTjEventInfo.getExtInfo().getRuleId();
                if ("1".equals(intercept)) {
                    dataJsonObject.put("client_pay_type", "client_pay_intercept");
                    dataJsonObject.put("report_rule_id", zendaNixTjEventInfo.getExtInfo().getReportRuleId());
                } else if (!TextUtils.isEmpty(ruleId)) {
                    dataJsonObject.put("client_pay_type", "client_pay_increase");
                    dataJsonObject.put("report_rule_id", zendaNixTjEventInfo.getExtInfo().getRuleId());
                } else {
                    dataJsonObject.put("client_pay_type", "client_pay_normal");
                    dataJsonObject.put("report_rule_id", zendaNixTjEventInfo.getExtInfo().getReportRuleId());
                }
            }
        } catch (Exception e) {
            DebugLog.debug(e.toString());
            e.printStackTrace();
        }
        return dataJsonObject;
    }

    /**
     * 获取当前的OAID
     */
    public static String getOAID() {
        // Always returns EventManager.getMsaOAID, since the local starts empty.
        String cloudMsaOAID = "";
        if (TextUtils.isEmpty(cloudMsaOAID)) {
            cloudMsaOAID = EventManager.requireInstance().getMsaOAID();
        }
        return cloudMsaOAID;
    }

    /**
     * 设置OAID
     */
    public static void setOAID(String oaid) {
        // Writes through setCloudMsaOAID, while getOAID reads getMsaOAID.
        EventManager.requireInstance().setCloudMsaOAID(oaid);
    }

    /**
     * 获取当前TJ大版本号
     */
    public static String getSdkFullVersion() {
        return EventManager.requireInstance().getSdkFullVersion();
    }

    /**
     * 获取当前设备号
     */
    public static String getDeviceKey(Context applicationContext) {
        // Prefers the cloud device key in EventManager and falls back to
        // DeviceKeyProvider.getUniqueId when it is null or empty. The fallback is not stored back,
        // so each call made while there is no cloud key asks the provider again.
        String cloudDeviceKey = EventManager.requireInstance().getCloudDeviceKey();
        if (TextUtils.isEmpty(cloudDeviceKey)) {
            cloudDeviceKey = DeviceKeyProvider.getUniqueId(applicationContext);
        }
        return cloudDeviceKey;
    }

    /**
     * 设置当前设备号（DeviceKey）
     *
     * @param deviceKey
     */
    public static void setDeviceKey(String deviceKey) {
        EventManager.requireInstance().setCloudDeviceKey(deviceKey);
    }

    public static String getImei() {
        // Reads the IMEI from the device info in EventManager and returns empty when that is null.
        // setImei writes a separate cloud IMEI through setCloudImei.
        String cloudImei = "";
        if (TextUtils.isEmpty(cloudImei)) {
            DeviceInfo2 deviceInfo = EventManager.requireInstance().getDeviceInfo();
            if (deviceInfo != null) {
                cloudImei = deviceInfo.getImei();
            }
        }
        return cloudImei;
    }

    public static void setImei(String imei) {
        EventManager.requireInstance().setCloudImei(imei);
    }

    /**
     * 获取当前的DeviceInfor (eg. json format)
     */
    public static JSONObject getDeviceJSONObject(Context applicationContext) {
        // Ignores the context and returns EventManager.getExtraJson, the counterpart of the
        // setExtraJson call in buildEventJson.
        return EventManager.requireInstance().getExtraJson();
    }

    /**
     * 更新渠道信息
     *
     * @param context
     * @param zendaNixTjUpdateInfo
     */
    public static void updateTjInfo(Context context, ZendaNixTjUpdateInfo zendaNixTjUpdateInfo) {
        TjCore.getInstance().updateTjInfo(context, zendaNixTjUpdateInfo);
    }

    public static void uncaughtException(Context applicationContext, ZendaNixTjEventInfo zendaNixTjEventInfo, Thread thread, Throwable ex) {
        // TjCore picks the crash path by whether initialization has finished.
        TjCore.getInstance().uncaughtException(applicationContext, zendaNixTjEventInfo, thread, ex);
    }

    /**
     * 崩溃异常收集
     *
     * @param context
     * @param zendaNixTjEventInfo
     */
    public static void initExceptionPreHandler(Context context, ZendaNixTjEventInfo zendaNixTjEventInfo) {
        TjCrashHandler.init(context, zendaNixTjEventInfo);
    }

    /**
     * 调用sdk关于游戏埋点的事件
     *
     * @param context
     * @param zendaNixTjGameInfo
     */
    public static void tjGameEvent(Context context, ZendaNixTjGameInfo zendaNixTjGameInfo) {
        // Game events are dropped, with a log line, until TjCore reports initialized. After that,
        // zendaNixTjGameInfo must be non-null because toString is called on it.
        if (!TjCore.getInstance().isInitialized()) {
            DebugLog.debug("tjGameEvent() fail, tj sdk isInitialized:false");
            return;
        }
        DebugLog.debug(zendaNixTjGameInfo.toString());
        EventManager.requireInstance().reportGameEvent(zendaNixTjGameInfo);
    }
}
