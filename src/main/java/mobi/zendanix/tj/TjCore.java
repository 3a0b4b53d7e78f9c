/*
 * Singleton that runs the statistics lifecycle on top of the EventManager singleton. create copies
 * identity fields from a ZendaNixTjEventInfo into EventManager. applyBranchConfig then picks
 * endpoint settings by SDK branch and sets the initialized flag that TjFacade checks before it
 * dispatches events. initTj starts collection once per instance, updateTjInfo applies late
 * package, media and user changes, and the on* methods forward single events to EventManager. The
 * crash path repeats the identity setup when an exception arrives before initialization has
 * finished. Both setup paths call EventManager.getInstance2(context) before their requireInstance
 * calls, while the other methods only use requireInstance.
 */
package mobi.zendanix.tj;

import android.content.Context;
import android.text.TextUtils;

import mobi.zendanix.tj.crash.CrashReporter;
import mobi.zendanix.tj.online.EventManager;
import mobi.zendanix.tj.util.ApiConstants;
import mobi.zendanix.tj.util.DebugLog;

public class TjCore {
    public static final boolean ENABLED = true;
    /**
     * 等待时间
     */
    public static final int DELAY_MS = 200;
    public static boolean oaidFetched;

    private TjCore() {
    }

    /**
     * Volatile so that a write from one thread is seen by isRunning on another. initTj and
     * onActivate set it true, and it is cleared only through setRunning.
     */
    private volatile boolean running;
    /**
     * applyBranchConfig sets this true. TjFacade drops events while it is false, and
     * uncaughtException uses it to choose its crash path.
     */
    private boolean initialized;
    private static TjCore instance;
    /**
     * Set only after every step of the first initTj call returns. If an exception is thrown
     * midway, it stays false and the next call repeats the whole setup.
     */
    private boolean initTjDone;

    public static TjCore getInstance() {
        // The unlocked check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (TjCore.class) {
                if (instance == null) {
                    instance = new TjCore();
                }
            }
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isRunning() {
        return running;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Hands a throwable to CrashReporter, and the path depends on whether initialization has
     * finished. If it has, the existing reporter reports with type code 2. If not, EventManager is
     * built and filled from the event info (without the media param that create also sets),
     * endpoints are chosen, and CrashReporter.init(context) reports with code 1. A null throwable
     * returns at once. Exceptions raised while reporting are printed and swallowed, so they do not
     * propagate.
     */
    public void uncaughtException(Context context, ZendaNixTjEventInfo zendaNixTjEventInfo, Thread thread, Throwable ex) {
        DebugLog.debug("tj uncaughtException");
        if (ex == null) {
            return;
        }
        try {
            if (TjCore.getInstance().isInitialized()) {
                DebugLog.debug("tj initialized:true");
                CrashReporter.getInstance().reportCaught(thread, ex, 2);
            } else {
                DebugLog.debug("tj initialized:false");
                EventManager.getInstance2(context);
                EventManager.requireInstance().setSdkId(zendaNixTjEventInfo.getSdkId());
                EventManager.requireInstance().setChannelId(zendaNixTjEventInfo.getChannelId());
                EventManager.requireInstance().setChannelLabel(zendaNixTjEventInfo.getChannelLabel());
                EventManager.requireInstance().setChannelVersion(zendaNixTjEventInfo.getChannelVersion());
                EventManager.requireInstance().setSdkVersion(zendaNixTjEventInfo.getSdkVersion());
                EventManager.requireInstance().setSdkBranch(zendaNixTjEventInfo.getSdkBranch());
                EventManager.requireInstance().setGameId(zendaNixTjEventInfo.getGameId());
                EventManager.requireInstance().setPackageId(zendaNixTjEventInfo.getPackageId());
                // This also sets initialized, so a second crash in the same process takes the
                // first branch.
                applyBranchConfig();
                CrashReporter.init(context).reportCaught(thread, ex, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies baseUrl, reportUrl and configKey into ApiConstants.ActiveConfig. They come from
     * BranchOneConfig when the branch stored in EventManager equals 1, and from DefaultConfig for
     * any other value, so branch 0 and branch 2 both get the defaults. The branch is read back
     * from EventManager, so setSdkBranch has to run first. The method ends by refreshing channel
     * support and setting initialized, which unblocks TjFacade.tjEvent and tjGameEvent.
     */
    public void applyBranchConfig() {
        ApiConstants.ActiveConfig.baseUrl = (EventManager.requireInstance().getSdkBranch() == 1) ? ApiConstants.BranchOneConfig.baseUrl : ApiConstants.DefaultConfig.baseUrl;
        ApiConstants.ActiveConfig.reportUrl = (EventManager.requireInstance().getSdkBranch() == 1) ? ApiConstants.BranchOneConfig.reportUrl : ApiConstants.DefaultConfig.reportUrl;
        ApiConstants.ActiveConfig.configKey = (EventManager.requireInstance().getSdkBranch() == 1) ? ApiConstants.BranchOneConfig.configKey : ApiConstants.DefaultConfig.configKey;
        DebugLog.debug(ApiConstants.ActiveConfig.baseUrl);
        DebugLog.debug(ApiConstants.ActiveConfig.reportUrl);
        DebugLog.debug(ApiConstants.ActiveConfig.configKey);
        EventManager.requireInstance().refreshChannelSupport();
        setInitialized(true);
    }

    /**
     * 统计初始化
     *
     * @param context
     * @param zendaNixTjEventInfo
     */
    public void create(Context context, ZendaNixTjEventInfo zendaNixTjEventInfo) {
        // Installs crash reporting on the application context before anything else, then builds
        // EventManager and copies every identity field, media param included. applyBranchConfig
        // comes after setSdkBranch because it reads that value. Any exception is printed and
        // swallowed. If one is thrown before applyBranchConfig, initialized stays false and
        // TjFacade keeps dropping events.
        DebugLog.debug("tj create");
        try {
            CrashReporter.init(context.getApplicationContext()).install();
            EventManager.getInstance2(context);
            EventManager.requireInstance().setSdkId(zendaNixTjEventInfo.getSdkId());
            EventManager.requireInstance().setChannelId(zendaNixTjEventInfo.getChannelId());
            EventManager.requireInstance().setChannelLabel(zendaNixTjEventInfo.getChannelLabel());
            EventManager.requireInstance().setChannelVersion(zendaNixTjEventInfo.getChannelVersion());
            EventManager.requireInstance().setSdkVersion(zendaNixTjEventInfo.getSdkVersion());
            EventManager.requireInstance().setSdkBranch(zendaNixTjEventInfo.getSdkBranch());
            EventManager.requireInstance().setGameId(zendaNixTjEventInfo.getGameId());
            EventManager.requireInstance().setPackageId(zendaNixTjEventInfo.getPackageId());
            EventManager.requireInstance().setMediaParam(zendaNixTjEventInfo.getMediaParam());
            applyBranchConfig();
            EventManager.requireInstance().logOaidDelay(200L);
            EventManager.requireInstance().initBaiduAction(context);
            EventManager.requireInstance().initVivo(context);
            EventManager.requireInstance().flushCachedEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call marks running, fetches the OAID with a 200 ms wait, builds the device-info
     * event, resets the event count to 0 and starts both channel groups. Later calls only make
     * sure running is true. It uses requireInstance and never getInstance2, so it relies on an
     * EventManager built earlier, as create does.
     */
    public void initTj(Context context, final ZendaNixTjEventInfo zendaNixTjEventInfo) {
        DebugLog.debug("tj initTj");
        if (initTjDone) {
            if (!isRunning()) {
                setRunning(true);
            }
            DebugLog.debug("already initTj");
            return;
        }
        setRunning(true);
        EventManager.requireInstance().fetchOaid(200L);
        EventManager.requireInstance().buildDeviceInfoEvent();
        EventManager.requireInstance().setEventCount(0);
        startCollect(context);
        flushData();
        initTjDone = true;
    }

    /**
     * A null argument returns at once. Otherwise the package id is overwritten, even with an empty
     * value. For type init, a non-empty media param replaces the stored one and restarts both
     * channel groups. For type login, the same media step runs, a non-empty core user is stored,
     * and user data is cleared only if no media param was stored before this call. In that case
     * register true clears both sets, and register false clears only the secondary one.
     */
    public void updateTjInfo(Context context, ZendaNixTjUpdateInfo zendaNixTjUpdateInfo) {
        DebugLog.debug("tj updateTjInfo");
        if (zendaNixTjUpdateInfo == null) {
            DebugLog.debug("tj zendaNixTjUpdateInfo is null");
            return;
        }
        // 更新PackageId
        EventManager.requireInstance().setPackageId(zendaNixTjUpdateInfo.getPackageId());
        // 更新mediaParam、初始化上报
        if ("tj_update_type_init".equals(zendaNixTjUpdateInfo.getUpdateType())) {
            if (!TextUtils.isEmpty(zendaNixTjUpdateInfo.getMediaParam())) {
                EventManager.requireInstance().setMediaParam(zendaNixTjUpdateInfo.getMediaParam());
                startCollect(context);
                flushData();
            }
        }
        // 更新coreUser
        if ("tj_update_type_login".equals(zendaNixTjUpdateInfo.getUpdateType())) {
            // Read before the update below, so the clearing decision reflects the state from
            // before this call, even when a media param arrives now.
            boolean mediaParamNull = TextUtils.isEmpty(EventManager.requireInstance().getMediaParam());
            if (!TextUtils.isEmpty(zendaNixTjUpdateInfo.getMediaParam())) {
                EventManager.requireInstance().setMediaParam(zendaNixTjUpdateInfo.getMediaParam());
                startCollect(context);
                flushData();
            }
            if (!TextUtils.isEmpty(zendaNixTjUpdateInfo.getCoreUser())) {
                EventManager.requireInstance().setCoreUser(zendaNixTjUpdateInfo.getCoreUser());
            }
            if (mediaParamNull) {
                if (zendaNixTjUpdateInfo.isRegister()) {
                    EventManager.requireInstance().clearUserData(zendaNixTjUpdateInfo.getCoreUser());
                }
                EventManager.requireInstance().clearUserDataSecondary(zendaNixTjUpdateInfo.getCoreUser());
            }
        }
    }

    public void onOnlineV2(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventManager.requireInstance().setLoginInfo(zendaNixTjEventInfo.getLoginAccount(), zendaNixTjEventInfo.getCoreUser());
        EventManager.requireInstance().startOnlineTimer();
    }

    public void onStopOnline(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventManager.requireInstance().stopOnlineTimer();
    }

    public void onDestroyOnline(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        try {
            EventManager.requireInstance().pauseOnlineTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivate(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        // Marks running even when initTj has not run yet.
        if (!isRunning()) {
            setRunning(true);
        }
        EventManager.requireInstance().reportActivate(zendaNixTjEventInfo);
    }

    public void onUserEvent(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventManager.requireInstance().handleEvent(zendaNixTjEventInfo);
    }

    public void onSmsdkUserAction(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventManager.requireInstance().reportEvent(zendaNixTjEventInfo);
    }

    public void uploadNow() {
        EventManager.requireInstance().reportUserAction();
    }

    /**
     * startCollect and flushData share the instance lock, so callers such as initTj and
     * updateTjInfo cannot start channels at the same moment.
     */
    public synchronized void startCollect(Context context) {
        EventManager.requireInstance().initThirdPartyChannels(context);
    }

    public synchronized void flushData() {
        EventManager.requireInstance().initAdditionalChannels();
    }

    public void onThirdRegister(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventManager.requireInstance().clearUserData(zendaNixTjEventInfo.getCoreUser());
    }

    public void onThirdLogin(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventManager.requireInstance().clearUserDataSecondary(zendaNixTjEventInfo.getCoreUser());

    }

    public void onPay(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventManager.requireInstance().reportPaymentLegacy(zendaNixTjEventInfo);
    }

    public void onPayEvent(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventManager.requireInstance().reportClientPay(zendaNixTjEventInfo);
    }

    public void onRoleCreate(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventManager.requireInstance().reportRoleInfo(zendaNixTjEventInfo);
    }

    public void onRoleRank(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        // getExtInfo must be non-null. The current and target levels are passed separately.
        EventManager.requireInstance().reportRank(zendaNixTjEventInfo.getExtInfo().getLevel(), zendaNixTjEventInfo.getExtInfo().getTargetLevel());
    }

    public void onPaymentIncrease(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventManager.requireInstance().reportPaymentIncrease(zendaNixTjEventInfo);
    }
}
