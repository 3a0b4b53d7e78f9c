/*
 * Singleton hub that turns game, account and payment callbacks into analytics events and uploads
 * them. buildEvent merges shared identity state, a device snapshot, the OAID and server-pushed
 * identifiers into one reused ZendaNixTjEventInfo, which TjFacade serialises to JSON. Most events
 * then go through sendDataWithChannel, which stores each payload (except online_v2) in a local
 * JSON cache file, retries once on failure and, on success, chains a resend of another cached
 * entry. User-action and game events use separate upload queues on their own thread pools with no
 * caching. Activation can be held until an OAID arrives or a login happens, payments are also
 * forwarded to the channel trackers, and each tracker is initialised once from manifest metadata
 * or, failing that, the media-param JSON.
 */
package mobi.zendanix.tj.online;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Iterator;

import mobi.zendanix.tj.MiitHelper;
import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.ZendaNixTjExtInfo;
import mobi.zendanix.tj.ZendaNixTjGameInfo;
import mobi.zendanix.tj.TjCore;
import mobi.zendanix.tj.TjFacade;
import mobi.zendanix.tj.channel.BaiduTracker;
import mobi.zendanix.tj.channel.GdtTracker;
import mobi.zendanix.tj.channel.HioTracker;
import mobi.zendanix.tj.channel.KsTracker;
import mobi.zendanix.tj.channel.PddTracker;
import mobi.zendanix.tj.channel.ToutiaoTracker;
import mobi.zendanix.tj.channel.UcStatistics;
import mobi.zendanix.tj.channel.VivoStatistics;
import mobi.zendanix.tj.crypto.CipherFacade;
import mobi.zendanix.tj.crypto.CryptoUtil;
import mobi.zendanix.tj.util.ApiConstants;
import mobi.zendanix.tj.util.BigDataThreadPool;
import mobi.zendanix.tj.util.CodecUtil;
import mobi.zendanix.tj.util.DebugLog;
import mobi.zendanix.tj.util.DeviceInfo2;
import mobi.zendanix.tj.util.DeviceInfoCollector;
import mobi.zendanix.tj.util.DeviceKeyProvider;
import mobi.zendanix.tj.util.FileStorage;
import mobi.zendanix.tj.util.FileUploader;
import mobi.zendanix.tj.util.GameEventThreadPool;
import mobi.zendanix.tj.util.MetaDataReader;
import mobi.zendanix.tj.util.PreferenceStore;
import mobi.zendanix.tj.util.SdkUserActionThreadPool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all state for the process in one instance. getInstance2 must run before any path reaches
 * requireInstance, which many methods here call even on themselves.
 */
public class EventManager {
    
    /**
     * Count of smsdk_user_action events built since the instance was created. buildEvent
     * pre-increments it, so the first such event is stamped 1.
     */
    private int eventCount;

    /**
     * This flag and the other tracker flags below are set once the matching tracker has been
     * initialised, so later init calls skip that tracker. Nothing here resets them.
     */
    private boolean vivoReported;

    private boolean baiduReported;

    private boolean ucReported;

    private boolean gdtReported;

    /**
     * Covers the GdtTracker init that uses the wx settings, which is tracked apart from the gdt
     * settings.
     */
    private boolean wxReported;

    private boolean pinduoduoReported;

    private boolean touTiaoReported;

    private boolean kuaiShouReported;

    /**
     * Gate for initTouTiao. initAdditionalChannels sets it just before calling initTouTiao, which
     * clears it, so a direct call without that arming does nothing.
     */
    private boolean kuaiShouInitPending;

    /**
     * Set by the OAID callback in fetchOaid. Together with msaOAID, it decides whether
     * reportActivate must hold the event.
     */
    private boolean oaidReady;

    /**
     * Whatever MiitHelper.getDeviceIds returned in fetchOaid.
     */
    private boolean oaidSupported;

    /**
     * Created in fetchOaid with a callback that records the OAID and releases a held activation.
     */
    private MiitHelper miitHelper;
	/**
	 * Send-attempt counts per hashed event key, read and written only while holding this
	 * instance's lock. A cached event is eligible for resend only while its count is 0.
	 */
	private JSONObject retryCounts = new JSONObject();
	/**
	 * Counts reach this through sendDataWithChannel: the first send makes the count 1, a failure
	 * resends and makes it 2, and a second failure finds 2 >= 2, resets it to 0 and stops, so each
	 * payload gets two attempts per round.
	 */
	private final int maxRetryCount = 2;
	/**
	 * Name of the cache file for unsent events, derived by hashing a fixed string. saveCachedEvent
	 * adds to it, and popCachedEvent reads and prunes it.
	 */
	private final String cachedDataFileName = CodecUtil.hash("ZendanixTjData");

    // SharedPreferences keys for cloud data
    private final String cloudImeiKey = "sp_cloud_imei";
    /**
     * Like the IMEI key above, buildEvent reads this key and falls back to the locally known value
     * when nothing is stored under it.
     */
    private final String cloudMsaOaidKey = "sp_cloud_msa_oaid";
    private final String cloudDeviceKeyKey = "sp_cloud_device_key";

	// MsaOAID: fetched from MiitHelper
    private String msaOAID;

    /**
     * Together with channelId, this decides useNewSdkRules in refreshChannelSupport.
     */
    private String sdkId;
    private String channelId;
    private String channelInfo;
    
    /**
     * One event object reused for every build. Fixed fields are filled on the first build, and the
     * rest are overwritten each time, so the returned object changes on the next buildEvent.
     */
    private ZendaNixTjEventInfo cachedEventInfo;
    
    /**
     * Filled by initDeviceInfo through refreshDeviceCode. While it is null, buildEvent leaves the
     * device fields of the reused event as they were.
     */
    private DeviceInfo2 deviceInfo;

    private JSONObject extraJson;

    /**
     * Taken from the login event in handleEvent and copied into every built event.
     */
    private int emulator;

    /**
     * Part of sdkFullVersion. Set it before the first getSdkFullVersion call, because that value
     * is cached after the first build.
     */
    private String channelLabel = "";
	private String coreUser;


    /**
     * Loads oldSdkFrameVer from the JSON text that CryptoUtil reads from builder.data. Any read or
     * parse failure is printed, and the value stays empty.
     */
    private EventManager(Context context) {
        this.context = context;
        try {
            String builderData = CryptoUtil.readEncryptedText(context, "builder.data");
            DebugLog.debug("builder.data:" + builderData);
            JSONObject json = new JSONObject(builderData);
            // A missing key yields an empty string, so sdkFullVersion then starts with two R
            // characters in a row.
            String oldSdkFrameVer = json.optString("oldSdkFrameVer", "");
            setOldSdkFrameVer(oldSdkFrameVer);
            DebugLog.debug("oldSdkFrameVer:" + getOldSdkFrameVer());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context passed to the first getInstance2 call. Later calls with other contexts do not
     * replace it.
     */
    Context context;
    
    private static EventManager instance;
    
    /**
     * Creates the singleton lazily under the class lock. The second null check inside the lock
     * makes concurrent first calls share one instance.
     */
    public static EventManager getInstance2(Context context) {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * Returns the existing singleton, or throws IllegalArgumentException if getInstance2 has not
     * run yet.
     */
    public static EventManager requireInstance() {
        if (instance != null) {
            return instance;
        } else {
            throw new IllegalArgumentException(
                    "You should use getInstance(Context context) to initialize NetMethod.");
        }
    }

    private String oldSdkFrameVer = "";
    private String sdkFullVersion = "";
    public String getOldSdkFrameVer() {
        return oldSdkFrameVer;
    }
    public void setOldSdkFrameVer(String oldSdkFrameVer) {
        this.oldSdkFrameVer = oldSdkFrameVer;
    }
    
    /**
     * Builds the string once and caches it, so set the sdk version, channel label and channel
     * version first. For example, frame version 3, sdk version 5, label ab and channel version 7
     * give R3R5|2.3.5-ab7. The result always contains at least the R separators, so it is never
     * empty and is never rebuilt.
     */
    public String getSdkFullVersion() {
        if (TextUtils.isEmpty(this.sdkFullVersion)) {
            synchronized (this) {
                // Repeated under the lock so that only one thread builds the value when several
                // race on first use.
                if (TextUtils.isEmpty(this.sdkFullVersion)) {
                    this.sdkFullVersion = "R" + this.getOldSdkFrameVer() + "R" + this.getSdkVersion() + "|2.3.5-" + this.getChannelLabel() + this.getChannelVersion();
                }
            }
        }
        return this.sdkFullVersion;
    }
    
    /**
     * Defaults to 1. It is copied into the event only on the first buildEvent.
     */
    private int sdkBranch = 1;

    public int getSdkBranch() {
        return sdkBranch;
    }
    public void setSdkBranch(int sdkBranch) {
        this.sdkBranch = sdkBranch;
    }
    
    /**
     * Used as the event's sdk version only when useNewSdkRules is false, and only if set before
     * the first buildEvent.
     */
    private String sdkVersion = "";

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    private String channelVersion = "";
    
    public String getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }
    
    private String appVersion = "";
    
    /**
     * Asks SdkRules for the value until it returns a non-empty one. An empty result is queried
     * again on the next call.
     */
    private String getAppVersion() {
        if (TextUtils.isEmpty(this.appVersion)) {
            this.appVersion = SdkRules.getAppVersion(context);
        }
        return this.appVersion;
    }

    public String getChannelLabel() {
        return channelLabel;
    }

    public void setChannelLabel(String channelLabel) {
        this.channelLabel = channelLabel;
    }
    
    private String gameName;

    /**
     * Prefers the application label from the package manager. If loading fails or gives an empty
     * label, it returns the last stored name, which setGameName or an earlier successful load
     * provided.
     */
    public String getGameName() {
        String appName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            appName = context.getApplicationInfo().loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(appName)) {
            gameName = appName;
        }
        return gameName;
    }
    
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
    
    private String packageName;

    /**
     * Reads the package name from the context on every call and stores it in the field before
     * returning it.
     */
    public String getPackageName() {
        packageName = context.getPackageName();
        return packageName;
    }
    
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    
    private int gameId;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    private int packageId;

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }
    
    private String mediaParam;

    public String getMediaParam() {
        return mediaParam;
    }

    public void setMediaParam(String mediaParam) {
        this.mediaParam = mediaParam;
    }
    
    public DeviceInfo2 getDeviceInfo() {
        return deviceInfo;
    }

    // Cloud data storage methods using PreferenceStore + CipherFacade
    public String getCloudData(String key) {
        // Uses the same lock as buildEvent, so cloud values never change halfway through building
        // an event.
        synchronized (this) {
            String encoded = PreferenceStore.getInstance(context).getString(key, "");
            if (!TextUtils.isEmpty(encoded)) {
                return CipherFacade.encode(encoded);
            }
            return encoded;
        }
    }

    /**
     * Empty input is ignored. If the decode result is empty, the stored value is kept. In both
     * remaining cases a device_info event is built afterwards, so the reused event picks up the
     * current cloud values.
     */
    public void setCloudData(String key, String val) {
        DebugLog.debug(key +" setCloudData:" + val);
        if (TextUtils.isEmpty(val)) {
            return;
        }
        synchronized (this) {
            String decoded = CipherFacade.decode(val);
            if (!TextUtils.isEmpty(decoded)) {
                PreferenceStore.getInstance(context).putString(key, decoded);
            }
            // Runs inside this instance's lock. buildEvent synchronises on the same object, and
            // Java monitors are reentrant, so the nested call does not block.
            requireInstance().buildDeviceInfoEvent();
        }
    }

    /**
     * Empty until the server pushes a value. In that case buildEvent falls back to the device
     * IMEI.
     */
    public String getCloudImei() {
        return getCloudData(cloudImeiKey);
    }

    public void setCloudImei(String val) {
        if (TextUtils.isEmpty(val)) {
            return;
        }
        setCloudData(cloudImeiKey, val);
    }

    public String getCloudMsaOAID() {
        return getCloudData(cloudMsaOaidKey);
    }

    public void setCloudMsaOAID(String val) {
        if (TextUtils.isEmpty(val)) {
            return;
        }
        setCloudData(cloudMsaOaidKey, val);
    }

    public String getCloudDeviceKey() {
        return getCloudData(cloudDeviceKeyKey);
    }

    public void setCloudDeviceKey(String val) {
        if (TextUtils.isEmpty(val)) {
            return;
        }
        setCloudData(cloudDeviceKeyKey, val);
    }
    
    /**
     * Null until the MiitHelper callback or another caller sets it. reportActivate and
     * refreshDeviceCode treat null as missing.
     */
    public String getMsaOAID() {
        return msaOAID;
    }

    public void setMsaOAID(String msaOAID) {
        this.msaOAID = msaOAID;
    }
    
    public boolean getOaidReady() {
        return this.oaidReady;
    }
    
    public void setOaidReady(boolean oaidReady) {
        this.oaidReady = oaidReady;
    }

    public boolean getOaidSupported() {
        return this.oaidSupported;
    }
    
    public void setOaidSupported(boolean oaidSupported) {
        this.oaidSupported = oaidSupported;
    }

    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    /**
     * Turns on useNewSdkRules if SdkRules recognises the sdk id. The channel id is checked only
     * when the sdk id is not recognised. The flag is static, gates reportEvent and
     * reportUserAction, and picks the sdk version on the first buildEvent, so call this before
     * that first build.
     */
    public void refreshChannelSupport() {
        useNewSdkRules = SdkRules.isSupportedSdk(this.sdkId);
        if (!useNewSdkRules) {
            useNewSdkRules = SdkRules.isSupportedChannel(this.channelId);
        }
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }
    
    /**
     * Copied into login events only. Every other event key gets null.
     */
    private String channelAlter;
    
    public String getChannelAlter() {
        return channelAlter;
    }

    public void setChannelAlter(String channelAlter) {
        this.channelAlter = channelAlter;
    }
    
    public int getEventCount() {
        return eventCount;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }
    
    /**
     * Set by refreshDeviceCode, either from the stored preference or from a new hash of the MAC,
     * IMEI and IMSI.
     */
    private String deviceCode;

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }
    
    /**
     * Millisecond timestamp string set on role_login in handleEvent and cleared on logout.
     */
    private String roleLoginTime;

    public String getRoleLoginTime() {
        return roleLoginTime;
    }

    public void setRoleLoginTime(String roleLoginTime) {
        this.roleLoginTime = roleLoginTime;
    }
    
    /**
     * Millisecond timestamp string set on login in handleEvent and cleared on logout.
     */
    private String loginTime;
    
    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    private String loginAccount;

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }
    
    public String getCoreUser() {
        return this.coreUser;
    }

    public void setCoreUser(String coreUser) {
        this.coreUser = coreUser;
    }
    
    private String roleLoginOpenId;

    public String getRoleLoginOpenId() {
        return roleLoginOpenId;
    }

    public void setRoleLoginOpenId(String roleLoginOpenId) {
        this.roleLoginOpenId = roleLoginOpenId;
    }
    
    private String roleLoginCoreUser;

    public String getRoleLoginCoreUser() {
        return roleLoginCoreUser;
    }

    public void setRoleLoginCoreUser(String roleLoginCoreUser) {
        this.roleLoginCoreUser = roleLoginCoreUser;
    }
    
    private String openId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
    
    public static void logDebug(String data) {
        DebugLog.debug(data);
    }
    
    /**
     * A device counts as new until the device_id preference is non-empty. clearActivateFlag writes
     * that preference after an activate has been marked, so reportActivate sends only while this
     * returns true.
     */
    protected boolean isNewDevice(Context context) {
        String deviceId = PreferenceStore.getInstance(context).getString("device_id", "");
        return TextUtils.isEmpty(deviceId);
    }
    
    /**
     * Replaces deviceInfo with a fresh collection. When the result is non-null, it stamps the game
     * and package ids and turns null IMSI, IMEI, Android id and serial into empty strings. Without
     * that, string concatenation in refreshDeviceCode would put the literal text null into the
     * hashed input.
     */
    private DeviceInfo2 initDeviceInfo(Context context) {
        // collect device info
        deviceInfo = DeviceInfoCollector.collect(context);

        if (deviceInfo != null) {
            deviceInfo.setGameId(getGameId());
            deviceInfo.setPackageId(getPackageId());
            
            if (deviceInfo.getImsi() == null) {
                deviceInfo.setImsi("");
            }
            
            if (deviceInfo.getImei() == null) {
                deviceInfo.setImei("");
            }
            
            if (deviceInfo.getAndroidId() == null) {
                deviceInfo.setAndroidId("");
            }
            
            if (deviceInfo.getSerialNumber() == null) {
                deviceInfo.setSerialNumber("");
            }
        }
        return deviceInfo;
    }
    
    /**
     * Fills the shared event in layers: fixed fields on the first call only, then identity,
     * device, OAID and cloud fields, then ext info chosen by event type. Synchronised on this
     * instance, the same lock used for cloud data and retry counts. It returns the same object on
     * every call.
     */
    public synchronized ZendaNixTjEventInfo buildEvent(String eventKey, ZendaNixTjExtInfo extInfo) {
        // Fixed fields are set once. Later changes to the sdk id, channel, versions, game name or
        // game id never reach events.
        if (cachedEventInfo == null) {
            cachedEventInfo = new ZendaNixTjEventInfo();
            cachedEventInfo.setSdkId(getSdkId());
            cachedEventInfo.setChannelId(getChannelId());
            cachedEventInfo.setChannelLabel(getChannelLabel());
            cachedEventInfo.setChannelVersion(getChannelVersion());
            // Under the new rules, the channel version also stands in as the sdk version.
            if (useNewSdkRules) {
                cachedEventInfo.setSdkVersion(getChannelVersion());
            } else {
                cachedEventInfo.setSdkVersion(getSdkVersion());
            }                 
            cachedEventInfo.setSdkFullVersion(getSdkFullVersion());
            cachedEventInfo.setAppVersion(getAppVersion());            
            cachedEventInfo.setGameName(getGameName());
            cachedEventInfo.setPackageName(getPackageName());
            cachedEventInfo.setGameId(getGameId());
            cachedEventInfo.setSdkBranch(getSdkBranch());
        }
        
        // Copied on every call, so the account and role state set by handleEvent is current in
        // each event.
        cachedEventInfo.setPackageId(getPackageId());
        cachedEventInfo.setEventKey(eventKey);        
        cachedEventInfo.setLoginAccount(getLoginAccount());
        cachedEventInfo.setLoginTime(getLoginTime());
        cachedEventInfo.setRoleLoginTime(getRoleLoginTime());
        
        cachedEventInfo.setCoreUser(getCoreUser());
        cachedEventInfo.setOpenId(getOpenId());
        cachedEventInfo.setRoleLoginCoreUser(getRoleLoginCoreUser());
        cachedEventInfo.setRoleLoginOpenId(getRoleLoginOpenId());
        
        cachedEventInfo.setChannelInfo(getChannelInfo());

        // Device data is re-collected only when none exists yet, or for activate and crash, and
        // then only while TjCore runs. For example, a login built before TjCore runs leaves
        // deviceInfo null and the device fields unset.
        if (this.deviceInfo == null || "activate".equals(eventKey) || "crash".equals(eventKey)) {
            if (shouldRefreshDevice(eventKey)) {
                refreshDeviceCode();
            }
        }
        
        // Because the object is reused, these fields keep their previous values whenever
        // deviceInfo is null.
        if (this.deviceInfo != null) {
            cachedEventInfo.setMac(this.deviceInfo.getMac());
            cachedEventInfo.setImei(this.deviceInfo.getImei());
            cachedEventInfo.setImsi(this.deviceInfo.getImsi());
            cachedEventInfo.setDeviceCode(getDeviceCode());
            cachedEventInfo.setAndroidId(this.deviceInfo.getAndroidId());
            cachedEventInfo.setSerialNumber(this.deviceInfo.getSerialNumber());
            cachedEventInfo.setBrand(this.deviceInfo.getBrand());
            cachedEventInfo.setModel(this.deviceInfo.getModel());            
            cachedEventInfo.setRam(this.deviceInfo.getRam());
            cachedEventInfo.setCarrierName(this.deviceInfo.getCarrierName());
            cachedEventInfo.setOsVersion(this.deviceInfo.getOsVersion());
            cachedEventInfo.setOsVersionRelease(this.deviceInfo.getOsVersionRelease());
            cachedEventInfo.setPlatform(this.deviceInfo.getPlatform());
            cachedEventInfo.setNetworkType(this.deviceInfo.getNetworkType());
            cachedEventInfo.setScreenWidth(this.deviceInfo.getScreenWidth());
            cachedEventInfo.setScreenHeight(this.deviceInfo.getScreenHeight());
        }
        
        if ("login".equals(eventKey)) {
        	cachedEventInfo.setChannelAlter(getChannelAlter());
        } else {
            cachedEventInfo.setChannelAlter(null);
        }
        
        // If a call in this block throws, the failure is printed, the later fields in the block
        // keep their earlier values, and the cloud block below still runs.
        try {
            cachedEventInfo.setDeviceKey(DeviceKeyProvider.getUniqueId(context));
            cachedEventInfo.setRamLeft(DeviceInfoCollector.getAvailableRam(context));

            String msaOAID = getMsaOAID();
            cachedEventInfo.setMsaOAID(msaOAID);
            cachedEventInfo.setEmulator(requireInstance().getEmulator());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 云控数据从SharedPreferences读取，OAID为空时使用本地IMEI/OAID兜底
        try {
            String cloudImei = getCloudImei();
            if (TextUtils.isEmpty(cloudImei)) {
                cloudImei = cachedEventInfo.getImei();
            }
            cachedEventInfo.setCloudImei(cloudImei);

            String cloudMsaOAID = getCloudMsaOAID();
            if (TextUtils.isEmpty(cloudMsaOAID)) {
                cloudMsaOAID = cachedEventInfo.getMsaOAID();
            }
            cachedEventInfo.setCloudMsaOAID(cloudMsaOAID);

            // deviceKeyStatus records the source of the cloud device key: 1 when a server-pushed
            // key was stored, 0 when the local DeviceKeyProvider key was used instead.
            String cloudDeviceKey = getCloudDeviceKey();
            if (TextUtils.isEmpty(cloudDeviceKey)) {
                cloudDeviceKey = cachedEventInfo.getDeviceKey();
                cachedEventInfo.setDeviceKeyStatus(0);
            } else {
                cachedEventInfo.setDeviceKeyStatus(1);
            }
            cachedEventInfo.setCloudDeviceKey(cloudDeviceKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Role events remember the latest non-null ext info. online_v2 events reuse it, even if it
        // is null. Payment events copy the remembered vip, role, level, castle rank and server
        // fields into their own ext info when both exist. Every other event keeps the ext info it
        // was given.
        if ("role_login".equals(cachedEventInfo.getEventKey()) || "role_rank".equals(cachedEventInfo.getEventKey())
                || "castle_rank".equals(cachedEventInfo.getEventKey()) || "role_create".equals(cachedEventInfo.getEventKey())) {
            if (extInfo != null) {
                this.extInfo = extInfo;
            }
        } else if ("online_v2".equals(cachedEventInfo.getEventKey())) {
            extInfo = this.extInfo;
        } else if ("payment_increase".equals(cachedEventInfo.getEventKey()) || "payment_intercept".equals(cachedEventInfo.getEventKey()) || "client_pay".equals(cachedEventInfo.getEventKey())) {
            if (extInfo != null && this.extInfo != null) {
                extInfo.setVip(this.extInfo.getVip());
                extInfo.setRoleName(this.extInfo.getRoleName());
                extInfo.setRoleId(this.extInfo.getRoleId());
                extInfo.setLevel(this.extInfo.getLevel());
                extInfo.setCastleRank(this.extInfo.getCastleRank());
                extInfo.setServerId(this.extInfo.getServerId());
                extInfo.setServerName(this.extInfo.getServerName());
            }
        }
        
        cachedEventInfo.setExtInfo(extInfo);

        // Each build stamps the current millisecond time on whatever ext info was chosen above.
        long time = System.currentTimeMillis();
        cachedEventInfo.getExtInfo().setTjReceiveTime(String.valueOf(time));
        // Only user-action events consume a sequence number. For example, the third such event
        // since start is stamped 3.
        if ("smsdk_user_action".equals(eventKey)) {
            cachedEventInfo.getExtInfo().setTjReceiveEventNumber(String.valueOf(++eventCount));
            logDebug("user action number：" + cachedEventInfo.getExtInfo().getUserActionEventNumber());
            logDebug("tj action number：" + eventCount);
        }
        return cachedEventInfo;
    }

    /**
     * Determine whether deviceInfo should be refreshed.
     * Only refresh if TjCore is running.
     */
    private boolean shouldRefreshDevice(String eventKey) {
        // The event key is used only in this log line. The decision depends on TjCore alone.
        boolean running = TjCore.getInstance().isRunning();
        if (running) {
            DebugLog.debug("-------------------refresh DeviceInfo, eventKey:" + eventKey);
        }
        return running;
    }

    /**
     * Re-collects device info, then reuses the stored device code if one exists, so the code stays
     * the same across runs. Only when none is stored is a new code hashed and saved.
     */
    private void refreshDeviceCode() {
        initDeviceInfo(context);
        String deviceCode = PreferenceStore.getInstance(context).getString(deviceCodeKey, "");
        if (!TextUtils.isEmpty(deviceCode)) {
            setDeviceCode(deviceCode);
        } else {
            String mac = "";
            String imei = "";
            String imsi = "";
            if (this.deviceInfo != null) {
                mac = this.deviceInfo.getMac();
                imei = this.deviceInfo.getImei();
                // Fallbacks: an empty IMEI is replaced by the hash of the Android id, then by the
                // hash of the OAID, and an empty IMSI by the hash of the serial. With no IMEI, an
                // Android id, no IMSI and a serial, the code becomes hash(mac + hash(androidId) +
                // hash(serial)).
                if (TextUtils.isEmpty(imei) && !TextUtils.isEmpty(this.deviceInfo.getAndroidId())) {
                    imei = CodecUtil.hash(this.deviceInfo.getAndroidId());
                }
                if (TextUtils.isEmpty(imei) && !TextUtils.isEmpty(getMsaOAID())) {
                    imei = CodecUtil.hash(getMsaOAID());
                }
                imsi = this.deviceInfo.getImsi();
                if (TextUtils.isEmpty(imsi) && !TextUtils.isEmpty(this.deviceInfo.getSerialNumber())) {
                    imsi = CodecUtil.hash(this.deviceInfo.getSerialNumber());
                }
            }
            String vv = mac + imei + imsi;
            deviceCode = CodecUtil.hash(vv);
            setDeviceCode(deviceCode);
            PreferenceStore.getInstance(context).putString(deviceCodeKey, deviceCode);
        }
    }
    
    /**
     * The preference key is itself a hash of a fixed name. It is an instance field initialiser, so
     * it is set before the constructor body runs, even though it appears after its use here.
     */
    private final String deviceCodeKey = CodecUtil.hash("bigdata_tj_device_code");
    
    /**
     * Builds a crash event with new ext info, which also refreshes device data while TjCore runs,
     * and queues it through the cached send path.
     */
    public void reportCrash(String crashType, String crashContent) {
        ZendaNixTjExtInfo extInfo = new ZendaNixTjExtInfo();
        extInfo.setCrashType(crashType);
        extInfo.setCrashContent(crashContent);
        String data = TjFacade.buildEventJson(buildEvent("crash", extInfo));
        sendEvent("crash", data);
    }
    
    /**
     * Sends activate only while the device is new. If no OAID is known and no event is already
     * held, it parks the event in pendingActivateEvent and returns. The OAID callback or the next
     * login calls back in while the event is still parked, and that call skips the wait check and
     * sends at once.
     */
    public void reportActivate(ZendaNixTjEventInfo eventInfo) {

        if (!isNewDevice(context)) {
            logDebug("activate duplication");
            return;
        }
        logDebug("activate");
        
        if (this.pendingActivateEvent == null) {
            boolean needDelay = !this.getOaidReady() && TextUtils.isEmpty(getMsaOAID());
            if (needDelay) {
                this.pendingActivateEvent = eventInfo;
                logDebug("activate delay for oaid");
                return;
            }
        }
        // Marks the activate as sent. The next retryCachedEvent, run after any successful upload
        // or by flushCachedEvents, turns this marker into device_id, which ends the new-device
        // state.
        PreferenceStore.getInstance(context).putString("tj_event_activate", "1");
        ZendaNixTjExtInfo extInfo = null;
        if (eventInfo != null) {
            extInfo = eventInfo.getExtInfo();
        }
        String data = TjFacade.buildEventJson(buildEvent("activate", extInfo));
        sendEvent("activate", data);
    }
    
    /**
     * Static and true by default. refreshChannelSupport may turn it off, which stops reportEvent
     * and reportUserAction from sending.
     */
    public static boolean useNewSdkRules = true;
    
    /**
     * These events go through the user-action log queue, not the cached retry path. When
     * useNewSdkRules is false, nothing is sent.
     */
    public void reportEvent(ZendaNixTjEventInfo event) {
        
        if (useNewSdkRules) {
            String data = TjFacade.buildEventJson(buildEvent(event.getEventKey(), event.getExtInfo()));
            uploadUserLog(event.getEventKey(), data, true);
        }
    }
    
    /**
     * Sends an empty payload through the user-action log queue. The special key appears only in
     * the log line.
     */
    public void reportUserAction() {
        
        if (useNewSdkRules) {
            uploadUserLog("smsdk_user_action_upload_now", "", true);
        }
    }
    
    /**
     * Game events use the event name as the key and reach GAME_EVENT_URL as compressed base64,
     * with no caching or retry. Building also refreshes the shared event's identity fields.
     */
    public void reportGameEvent(ZendaNixTjGameInfo event) {
        
        String eventKey = event.getEventName();
        
        ZendaNixTjEventInfo tjEventInfo = buildEvent(eventKey, null);
        
        String data = TjFacade.buildGameJson(event, tjEventInfo);
        
        uploadBase64Log(eventKey, data, true);
    }
    
    /**
     * Builds and sends under this instance's lock. The lock is reentrant, so handleEvent can call
     * this while holding it.
     */
    public synchronized void postEvent(ZendaNixTjEventInfo event) {
        String data = TjFacade.buildEventJson(buildEvent(event.getEventKey(), event.getExtInfo()));
        sendEvent(event.getEventKey(), data);
    }
    
    /**
     * Activation held until an OAID is known. reportActivate sets it, and the OAID callback or a
     * login consumes and clears it.
     */
    ZendaNixTjEventInfo pendingActivateEvent;
    
    /**
     * Updates identity state before posting, so buildEvent sees the new account or role values in
     * the same event. A logout is posted first and cleared afterwards, so the logout event still
     * carries the account.
     */
    public synchronized void handleEvent(ZendaNixTjEventInfo event) {
        
        String eventKey = event.getEventKey();
        
        // On register and login, the account, core user and open id are overwritten even when the
        // event's values are null.
        if ("register".equals(eventKey) || "login".equals(eventKey)) {
            requireInstance().setLoginAccount(event.getLoginAccount());
            requireInstance().setCoreUser(event.getCoreUser());
            requireInstance().setOpenId(event.getOpenId());

            if ("login".equals(eventKey)) {
                requireInstance().setChannelAlter(event.getChannelAlter());
                requireInstance().setLoginTime(String.valueOf(System.currentTimeMillis()));
                requireInstance().setEmulator(event.getEmulator());
                // A login releases a held activation even without an OAID, and the activation is
                // sent before the login event itself.
                if (this.pendingActivateEvent != null) {
                    this.reportActivate(this.pendingActivateEvent);
                    this.pendingActivateEvent = null;
                }
            }
        } else if ("role_login".equals(eventKey) || "role_create".equals(eventKey) || "role_rank".equals(eventKey) || "castle_rank".equals(eventKey)) {
            requireInstance().setRoleLoginOpenId(event.getRoleLoginOpenId());
            requireInstance().setRoleLoginCoreUser(event.getRoleLoginCoreUser());
            if (!TextUtils.isEmpty(event.getCoreUser())) {
                requireInstance().setCoreUser(event.getCoreUser());
            }
            if (!TextUtils.isEmpty(event.getOpenId())) {
                requireInstance().setOpenId(event.getOpenId());
            }

            if ("role_login".equals(eventKey)) {
                requireInstance().setRoleLoginTime(String.valueOf(System.currentTimeMillis()));

                // A role_login with a positive numeric castle rank first posts a castle_rank event
                // by swapping the key, posting, and restoring it. A castle rank of 12 posts
                // castle_rank then role_login; 0 or abc posts only role_login. role_login events
                // must carry ext info for this lookup.
                String castleRank = event.getExtInfo().getCastleRank();
                if (!TextUtils.isEmpty(castleRank)) {
                    int castleRankInt = 0;
                    try {
                        castleRankInt = Integer.parseInt(castleRank);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (castleRankInt > 0) {
                        event.setEventKey("castle_rank");
                        this.postEvent(event);
                        event.setEventKey("role_login");
                    }
                }
            }
        }
        postEvent(event);

        // The ext info is dropped from both the remembered copy and the reused event, so later
        // online_v2 and payment events get no role details.
        if ("logout".equals(eventKey)) {
            ToutiaoTracker.setUserId(null);
            requireInstance().setRoleLoginOpenId(null);
            requireInstance().setRoleLoginCoreUser(null);
            requireInstance().setLoginAccount(null);
            requireInstance().setCoreUser(null);
            requireInstance().setOpenId(null);
            requireInstance().setLoginTime(null);
            requireInstance().setRoleLoginTime(null);
            this.extInfo = null;
            if (cachedEventInfo != null) {
                cachedEventInfo.setExtInfo(null);
            }
            logDebug("logout called");
        }
    }
    
    /**
     * First attempt: goes through the cache-and-retry path to the event URL.
     */
    private void sendEvent(String eventKey, String data) {
        sendData(eventKey, data, false);
    }
    
    private void sendData(String eventKey, String data, boolean isRetry) {
        sendDataWithChannel(eventKey, data, isRetry, ApiConstants.ActiveConfig.EVENT_URL);
    }
    
    /**
     * Uploads one payload on BigDataThreadPool. The channelId parameter is the upload URL and
     * shadows the field of the same name. On a first attempt the data is logged, passed through
     * CipherFacade.decode, and stored in the cache under a hash of the event key and current time.
     * That hashed key replaces the event key from then on, so retries arrive with the hashed key
     * and already-transformed data.
     */
    private void sendDataWithChannel(String eventKey, String data, boolean isRetry, final String channelId) {
        
        // Empty data is logged and dropped without touching the cache or the counts.
        if (TextUtils.isEmpty(data)) {
            logDebug(eventKey + ", data:" + data);
            return;
        }
        
		if (!isRetry) {
			logDebug(data);
			data = CipherFacade.decode(data);
			String hashedKey = CodecUtil.hash(eventKey + "-" + System.currentTimeMillis());
			// online_v2 events are never cached, so a failed one is lost after its retry.
			if (!"online_v2".equals(eventKey)) {
				saveCachedEvent(hashedKey, data);
			}
			eventKey = hashedKey;
		}
		
        // Counted before the upload starts. The limit in maxRetryCount decides how many attempts
        // follow.
        incrementRetry(eventKey);
        final String payload = data;
        final String key = eventKey;
        final String channel = channelId;
        BigDataThreadPool.execute(new Runnable() {
            @Override
            public void run() {
        		String result = FileUploader.uploadData(payload, channel, new FileUploader.UploadCallback() {
					@Override
					public void onFailure() {
                        int retryCount = getRetryCount(key);
						logDebug(key + ", onFailure " + retryCount);
						if (retryCount >= maxRetryCount) {
							resetRetry(key);
						} else {
                            sendDataWithChannel(key, payload, true, channel);
						}
					}
					
					@Override
					public void onSuccess() {
                        retryCachedEvent(key, channel);
					}
				});
				logDebug(key + ", " + result);
            }
        }); 
    }

    /**
     * Appends CRLF to non-empty data so each record is one line in the log file that
     * FileStorage.recordAndUpload writes. Empty data is passed as empty. The work runs on
     * SdkUserActionThreadPool, and failures are only logged.
     */
    private void uploadUserLog(String eventKey, String data, final boolean isRecord) {

        String content = "";
        if (TextUtils.isEmpty(data)) {
            content = "";
        } else {
            content = data + "\r\n";
        }
        logDebug(content);
        final String payload = content;
        SdkUserActionThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String result = FileStorage.recordAndUpload(context, "ZendanixUserActionTjLog.txt",
                        "ZendanixUserActionTjLog.zip", payload, isRecord, ApiConstants.ActiveConfig.USER_ACTION_URL, "hex", new FileUploader.UploadCallback() {
                            @Override
                            public void onFailure() {
                                logDebug("upload fail");
                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                logDebug(eventKey + "," + result);
            }
        });
    }

    /**
     * 转为base64后上传
     * @param data
     * @param isRecord
     */
    private void uploadBase64Log(final String eventKey, String data, final boolean isRecord) {

        String content = "";
        if (TextUtils.isEmpty(data)) {
            return;
        } else {
            content = data;
        }
        logDebug(content);
        final String base64 = FileUploader.compressToBase64(content, "UTF-8");
        logDebug("base64:" + base64);
        GameEventThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String result = FileUploader.uploadData(base64, ApiConstants.ActiveConfig.GAME_EVENT_URL, new FileUploader.UploadCallback() {
                    @Override
                    public void onFailure() {
                        logDebug("upload fail");
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
                logDebug(eventKey + "," + result);
            }
        });
    }
    
    /**
     * Missing keys count as 0. Because the lock is reentrant, incrementRetry and popCachedEvent
     * can call this while already holding it.
     */
    private int getRetryCount(String key) {
		synchronized (this) {
			return retryCounts.optInt(key, 0);
		}
	}
    
    /**
     * Read and write happen under one lock, so two callbacks finishing together cannot lose an
     * increment.
     */
    private void incrementRetry(String key) {
		synchronized (this) {
			int count = getRetryCount(key);
			count++;
			try {
				retryCounts.put(key, count);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * A count of 0 lets popCachedEvent pick this key again.
     */
    private void resetRetry(String key) {
		synchronized (this) {
			try {
				retryCounts.put(key, 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
    
    /**
     * Reads, modifies and writes the whole cache file under this instance's lock, the same lock
     * popCachedEvent uses. A missing or empty file starts a new object, while unparsable content
     * throws and the event is not cached. The count is reset to 0 here, just before
     * sendDataWithChannel's increment makes it 1.
     */
    private synchronized void saveCachedEvent(String key, String value) {

        String data = FileStorage.readFile(context, cachedDataFileName);
        try {
        	JSONObject dataJson;
        	if (TextUtils.isEmpty(data)) {
        		dataJson = new JSONObject();
        	} else {
        		dataJson = new JSONObject(data);
        	}
        	dataJson.put(key, value);
        	data = dataJson.toString();
        	
            boolean success = FileStorage.writeFile(context, cachedDataFileName, data);
            
            resetRetry(key);
            if (success) {
                logDebug(key + ",write success");
            } else {
                logDebug(key + ",write fail");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Sends the first cached entry with count 0 to the event URL without removing anything first.
     * Entries leave the cache only when their own upload succeeds.
     */
    public void flushCachedEvents() {
        retryCachedEvent(null, ApiConstants.ActiveConfig.EVENT_URL);
    }

    /**
     * Called on success with the key just delivered, which popCachedEvent removes, and with the
     * URL just used, so the next cached entry goes to the same place. It also clears the activate
     * marker first.
     */
    private synchronized void retryCachedEvent(String exceptCacheKey, String preferredChannel) {
        
    	clearActivateFlag();
    	
    	CachedEvent cachedEvent = popCachedEvent(exceptCacheKey);
    	// A CachedEvent without a key means nothing qualifies. The count check repeats
    	// popCachedEvent's own selection rule.
    	if (cachedEvent != null && !TextUtils.isEmpty(cachedEvent.getKey()) && !TextUtils.isEmpty(cachedEvent.getData())
    			&& cachedEvent.getRetryCount() == 0) {
    		sendDataWithChannel(cachedEvent.getKey(), cachedEvent.getData(), true, preferredChannel);
    	}
    }
    
	/**
	 * Removes only exceptCacheKey from the file. The entry it picks stays stored until its own
	 * upload succeeds. It returns an empty CachedEvent when the file is empty, unparsable, or has
	 * no entry with count 0.
	 */
	private synchronized CachedEvent popCachedEvent(String exceptCacheKey) {

		CachedEvent ce = new CachedEvent();

		String data = FileStorage.readFile(context, cachedDataFileName);
		try {
			JSONObject dataJson;
			if (TextUtils.isEmpty(data)) {
				dataJson = new JSONObject();
			} else {
				dataJson = new JSONObject(data);
			}

			if (dataJson.length() > 0) {
				if (exceptCacheKey != null) {
					Object obj = dataJson.remove(exceptCacheKey);
					if (obj != null) {
						data = dataJson.toString();
						boolean success = FileStorage.writeFile(context, cachedDataFileName, data);
						if (success) {
							logDebug(exceptCacheKey + ", remove success");
						} else {
							logDebug(exceptCacheKey + ", remove fail");
						}
					}
				}

				// Takes the first key in the JSON object's iteration order whose count is 0.
				// Entries in flight have a non-zero count and are skipped.
				Iterator<String> i = dataJson.keys();
				while (i.hasNext()) {
					String key = i.next();
					int retryCount = getRetryCount(key);
					if (retryCount == 0) {
						String value = dataJson.optString(key);
						ce.setKey(key);
						ce.setData(value);
						ce.setRetryCount(retryCount);
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ce;
	}

    /**
     * Turns a pending activate marker into device_id 1, which makes isNewDevice false from then
     * on. Failures are printed, and the marker stays for the next call.
     */
    private void clearActivateFlag() {
        try {
            String activate = PreferenceStore.getInstance(context).getString("tj_event_activate", "");
            if (!TextUtils.isEmpty(activate)) {
                PreferenceStore.getInstance(context).putString("tj_event_activate", "");
                PreferenceStore.getInstance(context).putString("device_id", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilt per account in setLoginInfo. It is passed to reportOnlineV2 by both callers.
     */
    private String onlineTimeKey = "online_time_";
    /**
     * Sets the account and core user directly, without going through a login event. It then posts
     * an online_v2 event, which is not cached and carries the remembered role ext info, and
     * requests a user-action upload.
     */
    public void setLoginInfo(String loginAccount, String coreUser) {
        this.loginAccount = loginAccount;
        this.coreUser = coreUser;
        onlineTimeKey = "online_time_" + loginAccount;
        String action = "start";
        reportOnlineV2(action, onlineTimeKey);
        reportUserAction();
    }
    
    /**
     * Posts an online_v2 event, whose ext info buildEvent takes from the last role event.
     */
    private void reportOnlineV2(String action, String key) {
        ZendaNixTjEventInfo event = new ZendaNixTjEventInfo();
        event.setEventKey("online_v2");
        postEvent(event);
    }

    /**
     * Gate for the manifest-metadata step in every tracker init. Because it returns true, metadata
     * is always tried before the media-param JSON.
     */
    public boolean isChannelEnabled(Context context) { return true; }

    public void applicationInit(Context context) {
    }

    private OnlineTimer onlineTimer;

    /**
     * Stops any running timer and reuses the same OnlineTimer object. On each short tick it posts
     * online_v2 and requests a user-action upload; long ticks do nothing.
     */
    public void startOnlineTimer() {
        stopOnlineTimer();
        if (onlineTimer == null) {
            onlineTimer = new OnlineTimer();
        }

        onlineTimer.start(new OnlineListener() {
            @Override
            public void onShortTick(long time) {
                reportOnlineV2("run", onlineTimeKey);
                reportUserAction();
            }

            @Override
            public void onLongTick(long time) {
            }
        });
    }

    public void stopOnlineTimer() {
        if (onlineTimer != null) {
            onlineTimer.stop();
        }
    }

    /**
     * Pausing is the same as stopping. startOnlineTimer resumes by starting again.
     */
    public void pauseOnlineTimer() {
        stopOnlineTimer();
    }

    /**
     * Forwards a registration notice to seven trackers and passes uid only to ToutiaoTracker. No
     * field of this class changes.
     */
    public void clearUserData(String uid) {
        GdtTracker.onRegister();
        KsTracker.onRegister();
        UcStatistics.onRegister();
        ToutiaoTracker.onRegister("be_null", true, uid);
        PddTracker.onRegister();
        BaiduTracker.onRegister();
        VivoStatistics.onRegister();
    }

    /**
     * Forwards a login notice to four trackers; three of them receive uid.
     */
    public void clearUserDataSecondary(String uid) {
        GdtTracker.onLogin();

        ToutiaoTracker.onLogin(uid);
        HioTracker.onLogin(uid);
        BaiduTracker.onLogin(uid);
    }
    
    /**
     * 上报client_pay事件
     * @param eventTj
     */
    public void reportClientPay(ZendaNixTjEventInfo eventTj) {
        String data = TjFacade.buildEventJson(buildEvent("client_pay", eventTj.getExtInfo()));
        sendEvent("client_pay", data);
    }    
    
    /**
     * 支付成功拦截回调数据
     * @param eventTj
     */
    public void reportPaymentIntercept(ZendaNixTjEventInfo eventTj) {

        int price = eventTj.getExtInfo().getMoney();
        String moneyReport = eventTj.getExtInfo().getMoneyReport();
        int price2 = 0;
        try {
            price2 = Integer.valueOf(moneyReport);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (price2 > 0) {
            price = price2;
        }

        String productId = eventTj.getExtInfo().getOrderId();

        // New rule: status 0 sends only the intercept event. Status 1 with an empty type or type 1
        // reports money only, and type 2 reports money and sends the event. Any other status or
        // type does nothing. Old rule: media reporting off sends the event, on reports money.
        if (eventTj.getExtInfo().isReportNewRule()) {

            int reportStatus = eventTj.getExtInfo().getReportStatus();
            String reportType = eventTj.getExtInfo().getReportType();

            if (reportStatus == 0) {
                String data = TjFacade.buildEventJson(buildEvent("payment_intercept", eventTj.getExtInfo()));
                sendEvent("payment_intercept", data);
            } else if (reportStatus == 1) {
                if (TextUtils.isEmpty(reportType) || "1".equals(reportType)) {
                    reportMoney(price, productId);
                }
                if ("2".equals(reportType)) {
                    reportMoney(price, productId);
                    String data = TjFacade.buildEventJson(buildEvent("payment_intercept", eventTj.getExtInfo()));
                    sendEvent("payment_intercept", data);
                }
            }
        } else {
            boolean enableReport = eventTj.getExtInfo().isEnableReportMedia();
            DebugLog.debug("enableReport:" + enableReport);
            if (!enableReport) {
                String data = TjFacade.buildEventJson(buildEvent("payment_intercept", eventTj.getExtInfo()));
                sendEvent("payment_intercept", data);
            } else {
                reportMoney(price, productId);
            }
        }
    }
    
    /**
     * 上报支付成功
     * @param eventTj
     */
    public void reportPaymentLegacy(ZendaNixTjEventInfo eventTj) {
        int price = eventTj.getExtInfo().getMoney();
        String moneyReport = eventTj.getExtInfo().getMoneyReport();
        int price2 = 0;
        try {
            price2 = Integer.valueOf(moneyReport);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (price2 > 0) {
            price = price2;
        }
        String orderId = eventTj.getExtInfo().getOrderId();

        if (eventTj.getExtInfo().isReportNewRule()) {

            int reportStatus = eventTj.getExtInfo().getReportStatus();
            if (reportStatus == 1) {
                reportMoney(price, orderId);
            }
            String reportEvent = eventTj.getExtInfo().getReportEvent();
            if ("1".equals(reportEvent)) {
                String data = TjFacade.buildEventJson(buildEvent("payment_intercept", eventTj.getExtInfo()));
                sendEvent("payment_intercept", data);
            }
        } else {
            boolean enableReport = eventTj.getExtInfo().isEnableReportMedia();
            DebugLog.debug("enableReport:" + enableReport);
            if (!enableReport) {
                String data = TjFacade.buildEventJson(buildEvent("payment_intercept", eventTj.getExtInfo()));
                sendEvent("payment_intercept", data);
            } else {
                reportMoney(price, orderId);
            }
        }
    }

    /**
     * 支付成功事件
     * @param eventTj
     */
    public void reportPaymentIncrease(ZendaNixTjEventInfo eventTj) {

        String data = TjFacade.buildEventJson(buildEvent("payment_increase", eventTj.getExtInfo()));
        sendEvent("payment_increase", data);
        reportMoney(eventTj.getExtInfo().getMoney(), eventTj.getExtInfo().getOrderId());
    }
    
    /**
     * 上传成交数据
     * @param price
     * @param orderId
     */
    private void reportMoney(int price, String orderId) {
        GdtTracker.onPay(price);
        double amount = price;
        KsTracker.onPay(amount);
        UcStatistics.onPay(price);
        ToutiaoTracker.onPay("be_null", "be_null", "be_null", 1, "be_null", "¥", true, price);
        PddTracker.onPay(price);
        HioTracker.onPay(amount, orderId);
        BaiduTracker.onPay(price);
        VivoStatistics.onPay(price);
    }
    
    /**
     * 上报头条创建的角色ID
     * @param eventTj
     */
    public void reportRoleInfo(ZendaNixTjEventInfo eventTj) {
        String roleId = eventTj.getExtInfo().getRoleId();
        ToutiaoTracker.onCreateRole(roleId);
        String gameServerId = eventTj.getExtInfo().getServerId();
        HioTracker.onCreateRole(gameServerId);
    }
    
    /**
     * 上报关卡数据
     * @param stage
     * @param stageName
     */
    public void reportRank(String stage, int stageName) {
        int stage2 = 0;
        try {
            stage2 = Integer.parseInt(stage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToutiaoTracker.onUpdateLevel(stage2, stageName);
    }
    
    /**
     * 判断是否特殊渠道标
     * @return
     */
    public boolean isSpecialPacket(Context context) {
        int packetId = MetaDataReader.getMetaInt(context, "ZENDANIX_PACKET_ID", 0);
        if (packetId != 0) {
            if (String.valueOf(packetId).endsWith("0900")) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Parses mediaParam fresh on each call. Returns null when it is unset, empty or not valid
     * JSON.
     */
    public JSONObject getMediaParamJson() {
        String mediaParam = requireInstance().getMediaParam();
        if (!TextUtils.isEmpty(mediaParam)) {
            try {
                JSONObject json = new JSONObject(mediaParam);
                return json;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * 初始化百度SDK
     */
    public void initBaiduAction(Context context) {
             
        if (baiduReported) {
            return;
        }
        
        boolean enableInit = isChannelEnabled(context);
        if (enableInit) {
            long baiduSdkId = MetaDataReader.getMetaLong(context, "BAIDU_ACTION_SDK_ID", 0L);
            String baiduSecretStr = MetaDataReader.getMetaData(context, "BAIDU_ACTION_SECRET_KEY", "");
            if (baiduSdkId != 0L && !TextUtils.isEmpty(baiduSecretStr)) {
                BaiduTracker.init(context, baiduSdkId, baiduSecretStr);
                baiduReported = true;
            }
        }
        
        if (!baiduReported) {
            JSONObject json = getMediaParamJson();
            if (json != null) {
                long baiduSdkId = json.optLong("BAIDU_ACTION_SDK_ID", 0L);
                String baiduSecretStr = json.optString("BAIDU_ACTION_SECRET_KEY", "");
                if (baiduSdkId != 0L && !TextUtils.isEmpty(baiduSecretStr)) {
                    BaiduTracker.init(context, baiduSdkId, baiduSecretStr);
                    baiduReported = true;
                }
            }
        }
    }
    
    /**
     * 初始化vivo 数据上报
     * @param context
     */
    public void initVivo(Context context) {
     
        if (vivoReported) {
            return;
        }
        
        boolean enableInit = isChannelEnabled(context);
        if (enableInit) {
            String vivoSourceId = MetaDataReader.getMetaData(context, "VIVO_SOURCE_ID", "");
            if (!TextUtils.isEmpty(vivoSourceId)) {
                VivoStatistics.init(context, vivoSourceId);
                vivoReported = true;
            }
        }
        
        if (!vivoReported) {
            JSONObject json = getMediaParamJson();
            if (json != null) {
                String vivoSourceId = json.optString("VIVO_SOURCE_ID", "");
                if (!TextUtils.isEmpty(vivoSourceId)) {
                    VivoStatistics.init(context, vivoSourceId);
                    vivoReported = true;
                }
            }
        }
    }
    
    /**
     * 初始化第三方数据上报，uc, gdt，微信，拼多多
     * @param context
     */
    public void initThirdPartyChannels(Context context) {

        boolean enableInit = isChannelEnabled(context);
        JSONObject json = getMediaParamJson();
        
        if (!ucReported) {
            if (enableInit) {
                String ucAppId = MetaDataReader.getMetaData(context, "UC_APP_ID", "");
                String ucAppName = MetaDataReader.getMetaData(context, "UC_APP_NAME", "");
                if (!TextUtils.isEmpty(ucAppId) && !TextUtils.isEmpty(ucAppName)) {
                    UcStatistics.init(context, ucAppId, ucAppName);
                    ucReported = true;
                }
            }
        }
        
        if (!ucReported) {
            if (json != null) {
                String ucAppId = json.optString("UC_APP_ID", "");
                String ucAppName = json.optString("UC_APP_NAME", "");
                if (!TextUtils.isEmpty(ucAppId) && !TextUtils.isEmpty(ucAppName)) {
                    UcStatistics.init(context, ucAppId, ucAppName);
                    ucReported = true;
                }
            }
        }

        if (!gdtReported) {
            if (enableInit) {
                String gdtUserActionSetId = MetaDataReader.getMetaData(context, "GDT_USER_ACTION_SET_ID", "");
                String gdtAppSecretKey = MetaDataReader.getMetaData(context, "GDT_APP_SECRET_KEY", "");
                if (!TextUtils.isEmpty(gdtUserActionSetId) && !TextUtils.isEmpty(gdtAppSecretKey)) {
                    GdtTracker.initWithChannel(context, gdtUserActionSetId, gdtAppSecretKey, "gdt");
                    gdtReported = true;
                }
            }            
        }
        if (!gdtReported) {

            if (json != null) {
                String gdtUserActionSetId = json.optString("GDT_USER_ACTION_SET_ID", "");
                String gdtAppSecretKey = json.optString("GDT_APP_SECRET_KEY", "");
                if (!TextUtils.isEmpty(gdtUserActionSetId) && !TextUtils.isEmpty(gdtAppSecretKey)) {
                    GdtTracker.initWithChannel(context, gdtUserActionSetId, gdtAppSecretKey, "gdt");
                    gdtReported = true;
                }
            }
        }
        
        if (!wxReported) {
            if (enableInit) {
                String wxUserActionSetId = MetaDataReader.getMetaData(context, "WX_USER_ACTION_SET_ID", "");
                String wxAppSecretKey = MetaDataReader.getMetaData(context, "WX_APP_SECRET_KEY", "");
                if (!TextUtils.isEmpty(wxUserActionSetId) && !TextUtils.isEmpty(wxAppSecretKey)) {
                    GdtTracker.initWithChannel(context, wxUserActionSetId, wxAppSecretKey, "wx");
                    wxReported = true;
                }
            }
        }

        if (!wxReported) {
            if (json != null) {
                String wxUserActionSetId = json.optString("WX_USER_ACTION_SET_ID", "");
                String wxAppSecretKey = json.optString("WX_APP_SECRET_KEY", "");
                if (!TextUtils.isEmpty(wxUserActionSetId) && !TextUtils.isEmpty(wxAppSecretKey)) {
                    GdtTracker.initWithChannel(context, wxUserActionSetId, wxAppSecretKey, "wx");
                    wxReported = true;
                }
            }
        }
        if (!pinduoduoReported) {
            if (enableInit) {
                String pinduoduoAppId = MetaDataReader.getMetaData(context, "PIN_DUO_DUO_APP_ID", "");
                String pinduoduoAppKey = MetaDataReader.getMetaData(context, "PIN_DUO_DUO_APP_KEY", "");
                if (!TextUtils.isEmpty(pinduoduoAppId) && !TextUtils.isEmpty(pinduoduoAppKey)) {
                    PddTracker.init(context, pinduoduoAppId, pinduoduoAppKey);
                    pinduoduoReported = true;
                }
            }
        }

        if (!pinduoduoReported) {
            if (json != null) {
                String pinduoduoAppId = json.optString("PIN_DUO_DUO_APP_ID", "");
                String pinduoduoAppKey = json.optString("PIN_DUO_DUO_APP_KEY", "");
                if (!TextUtils.isEmpty(pinduoduoAppId) && !TextUtils.isEmpty(pinduoduoAppKey)) {
                    PddTracker.init(context, pinduoduoAppId, pinduoduoAppKey);
                    pinduoduoReported = true;
                }
            }
        }
    }
    
    /**
     * Arms and runs initTouTiao, then the one-shot KsTracker init. The launch and consent calls to
     * three trackers at the end run on every call, not once. Any exception skips the remaining
     * steps and is printed.
     */
    public void initAdditionalChannels() {
     
        try {
            boolean enableInit = isChannelEnabled(context);
            JSONObject json = getMediaParamJson();

            this.kuaiShouInitPending = true;
            initTouTiao();
            
            if (!kuaiShouReported) {
                if (enableInit) {
                    String kuaiShouAppId = MetaDataReader.getMetaData(context, "KUAI_SHOU_APP_ID", "");
                    String kuaiShouAppName = MetaDataReader.getMetaData(context, "KUAI_SHOU_APP_NAME", "");
                    if (!TextUtils.isEmpty(kuaiShouAppId) && !TextUtils.isEmpty(kuaiShouAppName)) {
                        KsTracker.init(context, kuaiShouAppId, kuaiShouAppName);
                        kuaiShouReported = true;
                    }
                }            
            }
            
            if (!kuaiShouReported) {
                if (json != null) {
                    String kuaiShouAppId = json.optString("KUAI_SHOU_APP_ID", "");
                    String kuaiShouAppName = json.optString("KUAI_SHOU_APP_NAME", "");
                    if (!TextUtils.isEmpty(kuaiShouAppId) && !TextUtils.isEmpty(kuaiShouAppName)) {
                        KsTracker.init(context, kuaiShouAppId, kuaiShouAppName);
                        kuaiShouReported = true;
                    }
                }            
            }

            UcStatistics.onLaunch();
            HioTracker.initFromConfig(context);
            BaiduTracker.onPermissionResult(context);
            BaiduTracker.onPrivacyAgree();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only while kuaiShouInitPending is set and clears it first, so each arming allows one
     * attempt, even if no app id is found.
     */
    public void initTouTiao() {

        if (!this.kuaiShouInitPending) {
            return;
        }

        this.kuaiShouInitPending = false;
        
        try {
            boolean enableInit = isChannelEnabled(context);
            JSONObject json = getMediaParamJson();

            if (!touTiaoReported) {
                if (enableInit) {
                    String touTiaoAppId = MetaDataReader.getMetaData(context, "TOU_TIAO_ID", "");
                    if (!TextUtils.isEmpty(touTiaoAppId)) {
                        ToutiaoTracker.init3(context, touTiaoAppId);
                        touTiaoReported = true;
                    }
                }            
            }

            if (!touTiaoReported) {
                if (json != null) {
                    String touTiaoAppId = json.optString("TOU_TIAO_ID", "");
                    if (!TextUtils.isEmpty(touTiaoAppId)) {
                        ToutiaoTracker.init3(context, touTiaoAppId);
                        touTiaoReported = true;
                    }
                }            
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logOaidDelay(long startTime) {
        DebugLog.debug("启动时因合规需要暂缓获取OAID");
    }

    /**
     * Runs once per process through the static TjCore.oaidFetched flag, which is set before the
     * attempt, so a failure is not retried. The callback records the OAID, passes it to two
     * trackers, and sends any held activation.
     */
    public void fetchOaid(long maxWaitMs) {
        if (TjCore.oaidFetched) {
            DebugLog.debug("OAID已获取，Activity时机，则不重复获取");
            return;
        }
        TjCore.oaidFetched = true;
        DebugLog.debug("Activity时机获取OAID");
        try {
            this.miitHelper = new MiitHelper(this.context, new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String val) {
                    DebugLog.debug("oaid:\n" + val);
                    requireInstance().setOaidReady(true);
                    requireInstance().setMsaOAID(val);
                    HioTracker.setOaid(context, val);
                    BaiduTracker.setOaid(context, val);
                    if (EventManager.this.pendingActivateEvent != null) {
                        EventManager.this.reportActivate(EventManager.this.pendingActivateEvent);
                        EventManager.this.pendingActivateEvent = null;
                    }
                }
            });
            boolean supported = this.miitHelper.getDeviceIds(this.context);
            requireInstance().setOaidSupported(supported);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.debug("oaid finished:" + requireInstance().getOaidReady());
        // Waits only when a positive wait is given, no OAID has arrived and the device is still
        // new. Thread.sleep blocks the calling thread for the full time even if the OAID arrives
        // sooner, and an interrupt just ends the wait.
        if (maxWaitMs > 0 && !requireInstance().getOaidReady()) {
            if (!requireInstance().isNewDevice(this.context)) {
                return;
            }
            try {
                DebugLog.debug("start waitting for oaid");
                Thread.sleep(maxWaitMs);
                DebugLog.debug("end waitting for oaid");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public int getEmulator() {
        return this.emulator;
    }

    public void setEmulator(int val) {
        this.emulator = val;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public JSONObject getExtraJson() {
        return this.extraJson;
    }

    /**
     * Builds and serialises a device_info event without sending it. setCloudData calls this to
     * refresh the shared event.
     */
    public String buildDeviceInfoEvent() {
        return TjFacade.buildEventJson(buildEvent("device_info", null));
    }

    /**
     * Ext info remembered from the last role event that carried one. online_v2 events reuse it,
     * payment events copy from it, and logout clears it.
     */
    private ZendaNixTjExtInfo extInfo;

}
