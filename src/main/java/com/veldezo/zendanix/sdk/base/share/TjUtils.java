/*
 * Turns SDK activity (page views, clicks, role data, activation, account events, online sessions,
 * crashes and payments) into ZendaNixTjEventInfo, ZendaNixTjUpdateInfo or ZendaNixTjGameInfo
 * objects and hands them to ZendaNixTjSdk. Most senders build a fresh event, set an event key and
 * fields, and catch and print any exception so that reporting cannot break the caller. Static
 * state is shared across calls: a sequence counter persisted under "sdk_tj_count" by a
 * self-rescheduling Handler, and the package id recorded by tjCreate. tjInit resets the counter
 * and starts the persist loop, and destroy sends a final event and stops it.
 */
package com.veldezo.zendanix.sdk.base.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.veldezo.entity.SDKEventInfo;
import com.veldezo.zendanix.sdk.base.cmd.CmdDeductionReportRule;
import com.veldezo.zendanix.sdk.base.cmd.CmdFindSdkInfo;
import com.veldezo.zendanix.sdk.base.cmd.CmdReportRule;
import com.veldezo.zendanix.sdk.base.crypto.AesCipher;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;

import mobi.zendanix.sdk.util.MetaDataUtil;
import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.ZendaNixTjExtInfo;
import mobi.zendanix.tj.ZendaNixTjGameInfo;
import mobi.zendanix.tj.ZendaNixTjSdk;
import mobi.zendanix.tj.ZendaNixTjUpdateInfo;

import org.json.JSONObject;

public class TjUtils {

    /**
     * Counter baseline; getTjCount treats an in-memory count equal to this value as not yet loaded
     * from storage.
     */
    private static final int COUNT = 0;

    /**
     * Created by initTjCount; stays null until then, which is why destroy checks it before
     * removing messages.
     */
    private static Handler handler;
    /**
     * Message code that marks the periodic persist message, so removeMessages in destroy cancels
     * only this loop.
     */
    private static final int TJ_COUNT_WHAT = 20190816;
    /**
     * In-memory sequence counter, written to storage every 10 seconds by the handler and reset to
     * COUNT by initTjCount.
     */
    private static int count = COUNT;

    /**
     * Package id resolved during tjCreate, kept here so other code can read it after creation.
     */
    public static int tjCreatePackageId;

    /**
     * 页面打开关闭统计
     * @param context
     * @param pageName
     */
    public static void showViewEvent(Context context, String pageName){
        // The page view is sent as a user action with the fixed action name "sdk_user_view" and
        // the page as its page name.
        ZendaNixTjEventInfo eventInfo = new ZendaNixTjEventInfo();
        eventInfo.setEventKey("smsdk_user_action");
        eventInfo.getExtInfo().setUserActionEventName("sdk_user_view");
        eventInfo.getExtInfo().setUserActionPageName(pageName);
        ZendaNixTjSdk.tjEvent(context, eventInfo);
    }

    /**
     * 埋点成功统计
     * @param context
     * @param eventName
     * @param pageName
     */
    public static void clickActionEvent(Context context, String eventName, String pageName){
        // Success path: result 1, empty reason and money 0, so clickAction attaches neither a
        // reason nor an amount.
        clickAction(context, eventName, pageName, 1, "", 0);
    }

    /**
     * 点击失败
     * @param context
     * @param eventName
     * @param pageName
     * @param reason
     */
    public static void clickActionEventFailure(Context context, String eventName, String pageName, String reason){
        // Result 0 makes clickAction attach the given reason.
        clickAction(context, eventName, pageName, 0, reason, 0);
    }

    /**
     * 点击事件统计 带金额
     * @param context context
     * @param eventName eventName 用户事件名称
     * @param pageName pageName 用户统计名称
     * @param money money
     */
    public static void clickActionEventMoney(Context context, String eventName, String pageName, int money){
        // Money is attached only when it is above 0, so a money value of 0 or less reports the
        // same as clickActionEvent.
        clickAction(context, eventName, pageName, 1, "", money);
    }

    /**
     * 点击事件统计
     * @param context context
     * @param eventName eventName
     * @param pageName pageName
     * @param isSuccess isSuccess
     * @param reason reason
     */
    private static void clickAction(Context context, String eventName, String pageName, int isSuccess, String reason, int money){
        ZendaNixTjEventInfo eventInfo = new ZendaNixTjEventInfo();
        eventInfo.setEventKey("smsdk_user_action");
        eventInfo.getExtInfo().setUserActionEventName(eventName);
        eventInfo.getExtInfo().setUserActionName(pageName);
        // isSuccess is stored as the action result; callers in this class pass 1 for success and 0
        // for failure.
        eventInfo.getExtInfo().setUserActionResult(isSuccess);
        // The reason is attached only on failure, so a reason passed with isSuccess 1 is dropped.
        if (isSuccess == 0){
            eventInfo.getExtInfo().setUserActionReason(reason);
        }
        // Non-positive amounts are left unset instead of being recorded as 0 or negative.
        if (money > 0){
            eventInfo.getExtInfo().setMoney(money);
        }
        ZendaNixTjSdk.tjEvent(context, eventInfo);
    }

    /**
     * Produces "time,sequence", and each call uses up one counter value; for example time 1000
     * with a next count of 42 gives "1000,42".
     */
    public static String combinationString(Context context, long time){
        return time + "," + getTjCount(context);
    }

    public static int getTjCount(Context context){
        // Lazy load: while count still equals COUNT it is read from storage, so after a process
        // restart the sequence continues from the last persisted value, which can lag by up to 10
        // seconds of increments.
        if (count == COUNT){
            count = LocalStorageMain.getInstance(context).getInt("sdk_tj_count", COUNT);
        }
        // Pre-increment means the first value after a reset is 1; if storage holds 41, this
        // returns 42.
        return ++ count;
    }

    public static void initTjCount(final Context context){
        // Both the stored and in-memory values are reset, so the sequence restarts at 1 for each
        // initialisation.
        LocalStorageMain.getInstance(context).putInt("sdk_tj_count", COUNT);
        count = COUNT;
        // 每10秒把计数写回本地存储
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Each persist message schedules the next one 10000 ms later, so the loop keeps
                // running until destroy removes the pending message.
                if (msg.what == TJ_COUNT_WHAT){
                    LocalStorageMain.getInstance(context).putInt("sdk_tj_count", count);
                    sendEmptyMessageDelayed(TJ_COUNT_WHAT, 10000);
                }
            }
        };
        // Starts the loop; the first write happens 10 seconds after initialisation.
        handler.sendEmptyMessageDelayed(TJ_COUNT_WHAT, 10000);
    }

    public static void tjRoleInfo(Context context, String roleOpenId, String roleCoreUser, String roleId,
                               String roleName, String vipLevel, String roleLevel,
                               String gameServerId, String gameServerName,
                               long createTime, long updateTime, long totalCoin, String sociaty, String castleRank,
                               String eventKey, int targetLevel){
        try {
            ZendaNixTjEventInfo eventInfo = new ZendaNixTjEventInfo();

            // The event key comes from the caller, so one method serves any role event; the
            // remaining fields go into the ext info or onto the event.
            eventInfo.setEventKey( eventKey);
            eventInfo.getExtInfo().setVip(vipLevel);
            eventInfo.getExtInfo().setLevel(roleLevel);
            eventInfo.getExtInfo().setRoleName(roleName);
            eventInfo.getExtInfo().setRoleId(roleId);
            eventInfo.getExtInfo().setServerName(gameServerName);
            eventInfo.getExtInfo().setServerId(gameServerId);
            eventInfo.getExtInfo().setTotalCoin(totalCoin);
            eventInfo.getExtInfo().setSociaty(sociaty);
            eventInfo.getExtInfo().setTargetLevel(targetLevel);

            eventInfo.setRoleLoginOpenId(roleOpenId);
            eventInfo.setRoleLoginCoreUser(roleCoreUser);
            // Castle rank is sent only when non-empty; the other role fields are set even when
            // null or empty.
            if (!TextUtils.isEmpty(castleRank)){
                eventInfo.getExtInfo().setCastleRank(castleRank);
            }

            ZendaNixTjSdk.tjEvent(context, eventInfo);
        }catch (Exception  e){
            e.printStackTrace();
        }
    }


    /**
     * 激活统计
     * @param context context
     */

    public static void activate(Context context){
        try {
            ZendaNixTjEventInfo info = new ZendaNixTjEventInfo();
            info.setEventKey("activate");
            // Device identifiers are gathered with fixed fallbacks, used when the SDK has no IMEI
            // or the MAC lookup returns empty.
            String mac = DeviceInfo2.getMac();
            String imei = "000000000000000";
            String md5mac = "02:00:00:00:00:00";

            if (!TextUtils.isEmpty(ZendaNixTjSdk.getImei())){
                imei = ZendaNixTjSdk.getImei();
            }
            if (!TextUtils.isEmpty(mac)){
                // The MAC is normalised by removing colons, trimming and upper-casing, so
                // "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF"; the fallback keeps its colons
                // because it skips this step.
                md5mac = mac.replaceAll(":", "").trim().toUpperCase();
            }
            JSONObject object = new JSONObject();
            // The ext info is one JSON string holding both the raw values and the AesCipher.md5
            // results of the IMEI and the MAC.
            object.put("muid", AesCipher.md5(imei));
            object.put("mac_md5", AesCipher.md5(md5mac));
            object.put("imei", imei);
            object.put("mac",md5mac);
            info.getExtInfo().setExtInfo(object.toString());

            ZendaNixTjSdk.tjEvent(context, info);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    



    /**
     * 停留时长
     * @param context context
     * @param gameKey gameKey
     * @param sdkVersion sdkVersion
     * @param openId openId
     */
    public static void dayStay(Context context, String gameKey, String sdkVersion, String openId){
        try {
            // Both stay reports use the same arguments; an exception from the first skips the
            // second.
            ZendaNixTjSdk.onNextDayStay(context, gameKey, sdkVersion, openId);
            ZendaNixTjSdk.onWeekStay(context, gameKey, sdkVersion, openId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 开启在线统计
     * @param context
     * @param accout
     * @param gameServerId
     * @param coreUserId
     */
    public static void startOnline(Context context, String accout, String gameServerId, String coreUserId){
        try {
            ZendaNixTjEventInfo online = new ZendaNixTjEventInfo();
            online.setEventKey("online_v2");
            // Arguments land in differently named fields: accout becomes the device code and
            // gameServerId becomes the login account.
            online.setDeviceCode(accout);
            online.setLoginAccount(gameServerId);
            online.setCoreUser(coreUserId);
            ZendaNixTjSdk.tjEvent(context, online);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 结束在线统计
     * @param context
     */
    public static void stopOnline(Context context){
        try {
            ZendaNixTjEventInfo online = new ZendaNixTjEventInfo();
            online.setEventKey("stop_online");
            ZendaNixTjSdk.tjEvent(context, online);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 退出游戏
     * @param context
     */
    public static void exit(Context context){
        try {
            // Exit is delegated to the SDK's own exit hook; no event object is built and context
            // is not used.
            ZendaNixTjSdk.onExitApp();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static void upLoad(Context context){
        try {
            ZendaNixTjEventInfo eventInfo = new ZendaNixTjEventInfo();
            // Event key "smsdk_user_action_upload_now" is sent with no fields set.
            eventInfo.setEventKey("smsdk_user_action_upload_now");
            ZendaNixTjSdk.tjEvent(context, eventInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 未捕获异常统计
     * @param context
     * @param channelId
     * @param channelVersion
     * @param sdkId
     * @param sdkBranch
     * @param sdkVersion
     * @param channelLabel
     */
    public static void tjUncaughtExceptionInfo(Context context, String channelId, String channelVersion, String sdkId, int sdkBranch, String sdkVersion, String channelLabel, Thread thread, Throwable ex){
        try {
            ZendaNixTjEventInfo info = new ZendaNixTjEventInfo();
            info.setChannelVersion(channelVersion);
            info.setChannelId(channelId);
            info.setChannelLabel(channelLabel);
            info.setSdkVersion(sdkVersion);
            info.setSdkId(sdkId);
            info.setSdkBranch(sdkBranch);
            // Game id is read through MetaDataUtil under "ZENDANIX_GAME_ID", falling back to 1;
            // the package id is resolved with false as the second argument.
            info.setGameId(MetaDataUtil.getInt(context,"ZENDANIX_GAME_ID", 1));
            int packageId = PackageIdResolver.resolvePackageId(context,false);
            info.setPackageId(packageId);

            // The crash is passed together with the thread and throwable, so the SDK receives the
            // failure along with the channel and package details.
            ZendaNixTjSdk.uncaughtException(context, info, thread, ex);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 功能异常统计
     * @param context
     * @param channelId
     * @param channelVersion
     * @param sdkId
     * @param crashType
     */
    public static void tjFunctionExceptionInfo(Context context, String channelId, String channelVersion, String sdkId, int sdkBranch, String crashType, Thread thread, Throwable ex){
        try {
            ZendaNixTjEventInfo info = new ZendaNixTjEventInfo();
            info.setChannelVersion(channelVersion);
            info.setChannelId(channelId);
            info.setSdkId(sdkId);
            info.setSdkBranch(sdkBranch);
            info.setGameId(MetaDataUtil.getInt(context,"ZENDANIX_GAME_ID", 1));
            int packageId = PackageIdResolver.resolvePackageId(context,false);
            info.setPackageId(packageId);
            // The crash type goes into the ext info, which is set back on the event; this path
            // sets no sdk version or channel label, unlike tjUncaughtExceptionInfo.
            ZendaNixTjExtInfo extInfo = info.getExtInfo();
            extInfo.setCrashType(crashType);
            info.setExtInfo(extInfo);

            // Reported through the same uncaught-exception entry point, with crashType telling it
            // apart.
            ZendaNixTjSdk.uncaughtException(context, info, thread, ex);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void updateTjInfo(Context context, String updateType, int packageId, String mediaParams,
                                    String coreUser, boolean autoLogin){
        ZendaNixTjUpdateInfo updateInfo = new ZendaNixTjUpdateInfo();
        updateInfo.setUpdateType(updateType);
        updateInfo.setPackageId(packageId);
        updateInfo.setMediaParam(mediaParams);
        // Core user and register flag are set only for the login update type; a literal-first
        // equals means a null updateType just skips them.
        if ("tj_update_type_login".equals(updateType)){
            updateInfo.setCoreUser(coreUser);
            updateInfo.setRegister(autoLogin);
        }

        ZendaNixTjSdk.updateTjInfo(context, updateInfo);
    }

    public static void tjCreate(Context context, String channelId, String channelVersion, String sdkId, int sdkBranch, String sdkVersion, String channelLabel){
        try {


            ZendaNixTjEventInfo info = new ZendaNixTjEventInfo();
            info.setChannelVersion(channelVersion);
            info.setChannelId(channelId);
            info.setChannelLabel(channelLabel);
            info.setSdkVersion(sdkVersion);
            info.setSdkId(sdkId);
            // This later call replaces the label set from channelLabel, so the event always
            // carries "zendanix" as its channel label.
            info.setChannelLabel("zendanix");
            info.setSdkBranch(sdkBranch);
            info.setGameId(MetaDataUtil.getInt(context,"ZENDANIX_GAME_ID", 1));

            int packageId = PackageIdResolver.resolvePackageId(context,false);
            // Recorded in the static field before sending, so the value is kept even if create
            // later throws.
            tjCreatePackageId = packageId;
            info.setPackageId(packageId);
            // Debug output of the reporting SDK is turned off before create.
            ZendaNixTjSdk.setDebug(false);

            // 添加媒体参数
            String smChannelIdStr = MetaDataUtil.getInt(context,"ZENDANIX_PACKET_ID", 0) + "";
            // The packet id int is turned into text and checked for the suffix "0900"; for example
            // 1230900 qualifies, while the default 0 does not.
            if (smChannelIdStr.endsWith("0900")){
                // Media params come from storage, and the raw string is attached only if it parses
                // into params that report hasMediaParams; an unparsable or empty value leaves the
                // event without them.
                String mediaParams = LocalStorageMain.getInstance(context).getString("sdk_get_back_media_params", "");
                DebugLog.toLog("MediaParams = " + mediaParams);
                CmdFindSdkInfo.MediaParams params = CmdFindSdkInfo.MediaParams.getParams(mediaParams);
                DebugLog.toLog("params = " + params);
                if (params != null && params.hasMediaParams()){
                    info.setMediaParam(mediaParams);
                }
            }


            ZendaNixTjSdk.create(context, info);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static void tjInit(Context context){
        // The counter is reset and its persist loop started before the SDK init, outside the try,
        // so a failure in initTj does not undo it.
        initTjCount(context);
        try {
            ZendaNixTjEventInfo info = new ZendaNixTjEventInfo();
            ZendaNixTjSdk.initTj(context, info);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void destroy(Context context){
        try {
            ZendaNixTjEventInfo eventInfo = new ZendaNixTjEventInfo();
            eventInfo.setEventKey("destroy_online");
            ZendaNixTjSdk.tjEvent(context, eventInfo);
        }catch (Exception  e){
            e.printStackTrace();
        }
        // Stops the persist loop; counts made since the last 10-second write are not persisted
        // here.
        if (handler != null){
            handler.removeMessages(TJ_COUNT_WHAT);
        }
    }

    public static void tjGameEvent(Context context, SDKEventInfo eventInfo){
        // Fields are copied one to one, with userId mapped to smUserId and gameServerId to
        // gameServer; there is no try block, so a null eventInfo throws to the caller.
        DebugLog.toLogInside("tjGameEvent eventInfo = " + eventInfo);
        ZendaNixTjGameInfo gameInfo = new ZendaNixTjGameInfo();
        gameInfo.setCpGameId(eventInfo.getCpGameId());
        gameInfo.setEventName(eventInfo.getEventName());
        gameInfo.setEventTime(eventInfo.getEventTime());
        gameInfo.setIp(eventInfo.getIp());
        gameInfo.setLanguage(eventInfo.getLanguage());
        gameInfo.setHotfixVersion(eventInfo.getHotfixVersion());
        gameInfo.setCpGameVersion(eventInfo.getCpGameVersion());
        gameInfo.setSmUserId(eventInfo.getUserId());
        gameInfo.setRoleId(eventInfo.getRoleId());
        gameInfo.setGameServer(eventInfo.getGameServerId());
        gameInfo.setGameKey(eventInfo.getGameKey());
        gameInfo.setExtInfo(eventInfo.getExtInfo());
        ZendaNixTjSdk.tjGameEvent(context, gameInfo);
    }

    public static void login(Context context, String openId, String coreUser, String accout, int register) {
        try {
            ZendaNixTjEventInfo info = new ZendaNixTjEventInfo();
            info.setEventKey("login");
            // The openId argument goes into the login account, accout into the open id and the
            // register flag into the emulator field.
            info.setLoginAccount(openId);
            info.setCoreUser(coreUser);
            info.setOpenId(accout);
            info.setEmulator(register);

            ZendaNixTjSdk.tjEvent(context, info);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void logout(Context context, String gameKey, String sdkVersion){
        try {
            ZendaNixTjEventInfo eventInfo = new ZendaNixTjEventInfo();
            eventInfo.setEventKey("logout");
            // gameKey is stored as the login account and sdkVersion as the core user.
            eventInfo.setLoginAccount(gameKey);
            eventInfo.setCoreUser(sdkVersion);
            ZendaNixTjSdk.tjEvent(context, eventInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void register(Context context, String openId, String appId, String gameKey){
        try {
            ZendaNixTjEventInfo eventInfo = new ZendaNixTjEventInfo();
            eventInfo.setEventKey("register");
            // Same field mapping as mediaRegister; only the event key differs.
            eventInfo.setLoginAccount(openId);
            eventInfo.setCoreUser(appId);
            eventInfo.setOpenId(gameKey);

            ZendaNixTjSdk.tjEvent(context, eventInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void mediaRegister(Context context, String openId, String appId, String gameKey){
        try {
            ZendaNixTjEventInfo eventInfo = new ZendaNixTjEventInfo();
            eventInfo.setEventKey("third_register");
            // Same layout as register under the key "third_register".
            eventInfo.setLoginAccount(openId);
            eventInfo.setCoreUser(appId);
            eventInfo.setOpenId(gameKey);

            ZendaNixTjSdk.tjEvent(context, eventInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void mediaLogin(Context context, String openId, String coreUser, String accout, int register) {
        try {
            ZendaNixTjEventInfo info = new ZendaNixTjEventInfo();
            // Same field mapping as login under the key "third_login".
            info.setEventKey("third_login");
            info.setLoginAccount(openId);
            info.setCoreUser(coreUser);
            info.setOpenId(accout);
            info.setEmulator(register);

            ZendaNixTjSdk.tjEvent(context, info);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 在某个渠道app中的虚拟充值
     * @param money
     * @param appId
     */
    public static void virtualPayment(Context mContext, String money, int price, String appId,
                               String coreUser, String openId){
        try {
            ZendaNixTjEventInfo eventInfo = new ZendaNixTjEventInfo();
            eventInfo.setCoreUser(coreUser);
            eventInfo.setLoginAccount(openId);
            eventInfo.setEventKey("payment_increase");
            // Fields are reused: price is the amount, appId the order id, the money string the
            // rule id and coreUser the account.
            eventInfo.getExtInfo().setMoney(price);
            eventInfo.getExtInfo().setOrderId(appId);
            eventInfo.getExtInfo().setRuleId(money);
            eventInfo.getExtInfo().setAccout(coreUser);
            ZendaNixTjSdk.tjEvent(mContext, eventInfo);
        }catch (Exception  e){
            e.printStackTrace();
        }
    }

    /**
     * 在某个渠道app中的充值
     * @param price
     * @param money
     * @param appId
     * @param payTime
     * @param reportRuleBean
     */
    public static void payment(Context context, int price, String money, String appId, String payTime, CmdReportRule.Data reportRuleBean){
        try {
            CmdReportRule.Data bean = reportRuleBean;
            // Without a rule the event is still sent as reportable, with status 1 and kind "1";
            // rule id, name and replacement amount then keep the Data defaults.
            if (bean == null) {
                bean = new CmdReportRule.Data();
                bean.reportStatus = 1;
                bean.kind = "1";
            }
            ZendaNixTjEventInfo eventInfo = new ZendaNixTjEventInfo();
            eventInfo.setEventKey("pay");
            eventInfo.getExtInfo().setMoney(price);
            eventInfo.getExtInfo().setAccout(money);
            eventInfo.getExtInfo().setOrderId(appId);
            eventInfo.getExtInfo().setReportNewRule(true);
            eventInfo.getExtInfo().setReportStatus(bean.reportStatus);
            eventInfo.getExtInfo().setReportType(bean.kind);
            eventInfo.getExtInfo().setReportRuleId(bean.ruleId);
            eventInfo.getExtInfo().setReportRuleName(bean.ruleName);
            eventInfo.getExtInfo().setMoneyReport(bean.replaceAmount);

            // Actual and other amounts are always sent empty on this path.
            eventInfo.getExtInfo().setMoneyActualy("");
            eventInfo.getExtInfo().setMoneyOther("");
            eventInfo.getExtInfo().setPayTime(payTime);

            ZendaNixTjSdk.tjEvent(context, eventInfo);
        }catch (Exception  e){
            e.printStackTrace();
        }
    }


    /**
     * 代扣的充值统计。
     * @param price 支付金额
     * @param money 支付账户
     * @param appId 支付订单
     * @param payTime 支付时间
     * @param bean 支付图层规则
     * @param amountReport
     * @param reason
     */
    public static void deductionPayment(Context context, int price, String money, String appId, String payTime,
                                 CmdDeductionReportRule.Data bean, String amountReport, String reason){
        try {
            CmdDeductionReportRule.Data data = bean;
            // The fallback sets only status 1; unlike payment, kind and the other rule fields keep
            // the Data defaults.
            if (data == null){
                data = new CmdDeductionReportRule.Data();
                data.reportStatus = 1;
            }

            ZendaNixTjEventInfo eventInfo = new ZendaNixTjEventInfo();
            eventInfo.setEventKey("pay");
            eventInfo.getExtInfo().setMoney(price);
            eventInfo.getExtInfo().setAccout(money);
            eventInfo.getExtInfo().setOrderId(appId);
            eventInfo.getExtInfo().setReportNewRule(true);
            eventInfo.getExtInfo().setReportStatus(data.reportStatus);
            eventInfo.getExtInfo().setReportType(data.kind);
            eventInfo.getExtInfo().setReportRuleId(data.ruleId);
            eventInfo.getExtInfo().setReportRuleName(data.ruleName);
            // data.event is concatenated with "" to turn it into a string.
            eventInfo.getExtInfo().setReportEvent(data.event + "");
            eventInfo.getExtInfo().setReportReason(data.reason);
            // The reason argument goes to the all-data field, while the rule's own reason fills
            // the report reason.
            eventInfo.getExtInfo().setReportAllData(reason);
            eventInfo.getExtInfo().setMoneyReport(data.replaceAmount);

            // The caller's reported amount becomes the actual amount, which payment leaves empty.
            eventInfo.getExtInfo().setMoneyActualy(amountReport);
            eventInfo.getExtInfo().setMoneyOther("");
            eventInfo.getExtInfo().setPayTime(payTime);

            ZendaNixTjSdk.tjEvent(context, eventInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
