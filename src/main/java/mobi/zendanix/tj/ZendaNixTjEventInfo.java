/*
 * Holds the data for one analytics event: game and package ids, SDK and channel labels and
 * versions, login identities, device identifiers, hardware, network and screen details, an event
 * key and a nested extension object. Callers fill it through setters and read it back through
 * getters. Only getChannelInfo and getExtInfo add logic: the first masks null as an empty string
 * and the second creates the extension object the first time it is read. myClone makes a deep copy
 * by writing the object out with Java serialization and reading it back, so every field value must
 * be serializable for a copy to succeed.
 */
package mobi.zendanix.tj;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Implementing Serializable is what myClone depends on. Each field is a primitive, a String or the
 * nested extInfo, so extInfo's class is the only one that can make serialization fail.
 */
public class ZendaNixTjEventInfo implements Serializable {
    /**
     * 游戏id
     */
    private int gameId;
    /**
     * 包id
     */
    private int packageId;

    /**
     * sdk操作系统
     */
    private int platform;

    /**
     * deviceCode and deviceKey are set by callers and are independent of cloudDeviceKey and
     * deviceKeyStatus below. Nothing in this class keeps them consistent, so whatever a caller
     * stores is what gets serialized and printed.
     */
    private String deviceCode;
    private String deviceKey;

    /**
     * sdk编号
     */
    private String sdkId;

    /**
     * 渠道id
     */
    private String channelId;

    /**
     * No default and no checks: checkKey stays null until setCheckKey is called, and this class
     * never derives or validates it.
     */
    private String checkKey;

    /**
     * 渠道的标识
     */
    private String channelLabel;

    /**
     * 渠道的版本号
     */
    private String channelVersion;
    /**
     * sdk的标识
     */
    private String sdkLabel;
    /**
     * sdk的版本号
     */
    private String sdkVersion;

    /**
     * sdk完整版本
     */
    private String sdkFullVersion;

    /**
     * sdk的分支
     */
    private int sdkBranch = 1;

    /**
     * 是否运行在模拟器中
     */
    private int emulator;
    /**
     * 游戏版本号
     */
    private String appVersion;

    /**
     * 游戏名称
     */
    private String gameName;

    /**
     * 应用包名
     */
    private String packageName;

    /**
     * Stored as a String, like loginTime, so any time format the caller chooses passes through
     * unparsed. No ordering between the two times is checked here.
     */
    private String roleLoginTime;
    /**
     * login时间
     */
    private String loginTime;
    /**
     * 登录账号
     */
    private String loginAccount;

    /**
     * coreuser
     */
    private String coreUser;
    /**
     * openid
     */
    private String openId;

    /**
     * role账号
     */
    private String roleLoginOpenId;

    /**
     * role coreuser
     */
    private String roleLoginCoreUser;

    /**
     * 广点通渠道所需的user_action_set_id
     */
    private String gdtUserActionSetId;

    /**
     * 广点通渠道所需的app_secret_key
     */
    private String gdtAppSecretKey;

    /**
     * 广点通上报的参数
     */
    private String mediaParam;
    /**
     * mac地址
     */
    private String mac;

    /**
     * imei
     */
    private String imei;

    /**
     * imsi
     */
    private String imsi;

    /**
     * androidid
     */
    private String androidId;

    /**
     * serialnumber
     */
    private String serialNumber;

    /**
     * MsaOAID
     */
    private String msaOAID;

    /**
     * 统计服务器解析出来的imei
     */
    private String cloudImei;

    /**
     * 统计服务器解析出来的oaid
     */
    private String cloudMsaOAID;

    /**
     * 统计服务器解析出来的DeviceKey
     */
    private String cloudDeviceKey;

    /**
     * 设备生成的DeviceKey状态
     */
    private int deviceKeyStatus;

    /**
     * 厂商
     */
    private String brand;

    /**
     * 型号
     */
    private String model;

    /**
     * ram
     */
    private String ram;

    /**
     * ram left
     */
    private String ramLeft;

    /**
     * 运营商名字
     */
    private String carrierName;

    /**
     * osversion
     */
    private int osVersion;

    /**
     * 系统版本
     */
    private String osVersionRelease;

    /**
     * 经纬度
     */
    private String latitudeAndLongitude;

    /**
     * 网络类型
     */
    private int networkType;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 屏幕高度
     */
    private int screenHeight;

    /**
     * 渠道发包信息
     */
    private String channelInfo = "";

    /**
     * 渠道发包别名
     */
    private String channelAlter;

    /**
     * 事件字段
     */
    private String eventKey;

    /**
     * May be null on a fresh or cloned instance until getExtInfo is first called. toString prints
     * the raw field, so it shows extInfo=null until then.
     */
    private ZendaNixTjExtInfo extInfo;

    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public String getCheckKey() {
        return checkKey;
    }

    public void setCheckKey(String checkKey) {
        this.checkKey = checkKey;
    }

    /**
     * Int fields such as gameId default to 0 when never set, so an unset id cannot be told apart
     * from an explicit 0.
     */
    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getChannelLabel() {
        return channelLabel;
    }

    public void setChannelLabel(String channelLabel) {
        this.channelLabel = channelLabel;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }

    public String getSdkLabel() {
        return sdkLabel;
    }

    public void setSdkLabel(String sdkLabel) {
        this.sdkLabel = sdkLabel;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkFullVersion() {
        return sdkFullVersion;
    }

    public void setSdkFullVersion(String sdkFullVersion) {
        this.sdkFullVersion = sdkFullVersion;
    }

    /**
     * A fresh instance returns 1 here because of the field initializer, not 0 like the other ints.
     * A copy made by myClone keeps whatever value the source held, because deserialization does
     * not rerun field initializers.
     */
    public int getSdkBranch() {
        return sdkBranch;
    }

    public void setSdkBranch(int sdkBranch) {
        this.sdkBranch = sdkBranch;
    }

    public int getEmulator() {
        return emulator;
    }

    public void setEmulator(int emulator) {
        this.emulator = emulator;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getRoleLoginTime() {
        return roleLoginTime;
    }

    public void setRoleLoginTime(String roleLoginTime) {
        this.roleLoginTime = roleLoginTime;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getCoreUser() {
        return coreUser;
    }

    public void setCoreUser(String coreUser) {
        this.coreUser = coreUser;
    }

    public String getRoleLoginCoreUser() {
        return roleLoginCoreUser;
    }

    public void setRoleLoginCoreUser(String roleLoginCoreUser) {
        this.roleLoginCoreUser = roleLoginCoreUser;
    }

    public String getRoleLoginOpenId() {
        return roleLoginOpenId;
    }

    public void setRoleLoginOpenId(String roleLoginOpenId) {
        this.roleLoginOpenId = roleLoginOpenId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getMsaOAID() {
        return msaOAID;
    }

    public void setMsaOAID(String msaOAID) {
        this.msaOAID = msaOAID;
    }

    public String getCloudImei() {
        return cloudImei;
    }

    public void setCloudImei(String cloudImei) {
        this.cloudImei = cloudImei;
    }

    public String getCloudMsaOAID() {
        return cloudMsaOAID;
    }

    public void setCloudMsaOAID(String cloudMsaOAID) {
        this.cloudMsaOAID = cloudMsaOAID;
    }

    public String getCloudDeviceKey() {
        return cloudDeviceKey;
    }

    public void setCloudDeviceKey(String cloudDeviceKey) {
        this.cloudDeviceKey = cloudDeviceKey;
    }

    public int getDeviceKeyStatus() {
        return deviceKeyStatus;
    }

    public void setDeviceKeyStatus(int deviceKeyStatus) {
        this.deviceKeyStatus = deviceKeyStatus;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getRam() {
        return ram;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }

    public String getRamLeft() {
        return ramLeft;
    }

    public void setRamLeft(String ramLeft) {
        this.ramLeft = ramLeft;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public int getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsVersionRelease() {
        return osVersionRelease;
    }

    public void setOsVersionRelease(String osVersionRelease) {
        this.osVersionRelease = osVersionRelease;
    }

    public String getLatitudeAndLongitude() {
        return latitudeAndLongitude;
    }

    public void setLatitudeAndLongitude(String latitudeAndLongitude) {
        this.latitudeAndLongitude = latitudeAndLongitude;
    }

    public String getGdtUserActionSetId() {
        return gdtUserActionSetId;
    }

    public void setGdtUserActionSetId(String gdtUserActionSetId) {
        this.gdtUserActionSetId = gdtUserActionSetId;
    }

    public String getGdtAppSecretKey() {
        return gdtAppSecretKey;
    }

    public void setGdtAppSecretKey(String gdtAppSecretKey) {
        this.gdtAppSecretKey = gdtAppSecretKey;
    }

    public String getMediaParam() {
        return mediaParam;
    }

    public void setMediaParam(String mediaParam) {
        this.mediaParam = mediaParam;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    /**
     * A null field is reported as an empty string, so callers can append or compare the result
     * without a null check. For example, after setChannelInfo(null) this returns "", while
     * toString still prints channelInfo='null' because it reads the field directly.
     */
    public String getChannelInfo() {
        if (channelInfo == null) {
            return "";
        }
        return channelInfo;
    }

    /**
     * Stores the argument unchanged, including null. Null is only masked on the way out through
     * getChannelInfo.
     */
    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }

    public String getChannelAlter() {
        return channelAlter;
    }

    public void setChannelAlter(String channelAlter) {
        this.channelAlter = channelAlter;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Lazily creates an empty extension object, so this getter never returns null and callers can
     * chain setters on the result. Each call on an instance whose field is null allocates once and
     * then reuses that object. After setExtInfo(null), the next call creates a fresh empty one and
     * drops any earlier contents.
     */
    public ZendaNixTjExtInfo getExtInfo() {
        if (extInfo == null) {
            extInfo = new ZendaNixTjExtInfo();
        }

        return extInfo;
    }

    /**
     * Accepts null. The next getExtInfo call then replaces it with a new empty object, and myClone
     * and toString see null until that happens.
     */
    public void setExtInfo(ZendaNixTjExtInfo extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Returns a deep copy, so nested state is not shared. Changing clone.getExtInfo() leaves the
     * original's extInfo untouched, and string fields hold equal contents. If the source's extInfo
     * is still null, the copy's is null too, and each object later creates its own through
     * getExtInfo. On any failure this returns null instead of throwing, so callers must check the
     * result.
     */
    public ZendaNixTjEventInfo myClone() {
        try {
            //将对象写到流里
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            // The byte stream is in memory only; the whole object graph, including extInfo, is
            // written into its buffer before anything is read back.
            ObjectOutputStream objectOut = new ObjectOutputStream(byteOut);
            // If any field value is not serializable, this throws NotSerializableException, which
            // is an IOException. That lands in the first catch and the method ends with null.
            objectOut.writeObject(this);
            //从流里读出来
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            // The reader is built over a copy of the bytes just written, so it rebuilds a new
            // object graph that is independent of this one.
            ObjectInputStream objectIn = new ObjectInputStream(byteIn);
            // The cast always matches, because the stream holds exactly the single object written
            // above. Deserialization does not run this class's field initializers, so channelInfo
            // and sdkBranch come back exactly as stored.
            return (ZendaNixTjEventInfo) objectIn.readObject();
        } catch (IOException e) {
            // Failures are only printed as a stack trace and then fall through to return null.
            // Which of the three catches ran is not visible to the caller.
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when one of the catches ran; a successful copy returns from inside the try.
        return null;
    }

    @Override
    public String toString() {
        // Lists every field in declaration-like order. Strings are wrapped in single quotes and
        // ints appear bare, so a missing string shows as 'null' and an unset int as 0. channelInfo
        // and extInfo are read directly rather than through their getters, so calling toString
        // never creates extInfo and never turns a null channelInfo into an empty string. The
        // nested extInfo is printed through its own toString when present.
        return "ZendaNixTjEventInfo{" +
                "gameId=" + gameId +
                ", packageId=" + packageId +
                ", platform=" + platform +
                ", deviceCode='" + deviceCode + '\'' +
                ", deviceKey='" + deviceKey + '\'' +
                ", sdkId='" + sdkId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", checkKey='" + checkKey + '\'' +
                ", channelLabel='" + channelLabel + '\'' +
                ", channelVersion='" + channelVersion + '\'' +
                ", sdkLabel='" + sdkLabel + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", sdkFullVersion='" + sdkFullVersion + '\'' +
                ", sdkBranch=" + sdkBranch +
                ", emulator=" + emulator +
                ", appVersion='" + appVersion + '\'' +
                ", gameName='" + gameName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", roleLoginTime='" + roleLoginTime + '\'' +
                ", loginTime='" + loginTime + '\'' +
                ", loginAccount='" + loginAccount + '\'' +
                ", coreUser='" + coreUser + '\'' +
                ", openId='" + openId + '\'' +
                ", roleLoginOpenId='" + roleLoginOpenId + '\'' +
                ", roleLoginCoreUser='" + roleLoginCoreUser + '\'' +
                ", gdtUserActionSetId='" + gdtUserActionSetId + '\'' +
                ", gdtAppSecretKey='" + gdtAppSecretKey + '\'' +
                ", mediaParam='" + mediaParam + '\'' +
                ", mac='" + mac + '\'' +
                ", imei='" + imei + '\'' +
                ", imsi='" + imsi + '\'' +
                ", androidId='" + androidId + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", msaOAID='" + msaOAID + '\'' +
                ", cloudImei='" + cloudImei + '\'' +
                ", cloudMsaOAID='" + cloudMsaOAID + '\'' +
                ", cloudDeviceKey='" + cloudDeviceKey + '\'' +
                ", deviceKeyStatus=" + deviceKeyStatus +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", ram='" + ram + '\'' +
                ", ramLeft='" + ramLeft + '\'' +
                ", carrierName='" + carrierName + '\'' +
                ", osVersion=" + osVersion +
                ", osVersionRelease='" + osVersionRelease + '\'' +
                ", latitudeAndLongitude='" + latitudeAndLongitude + '\'' +
                ", networkType=" + networkType +
                ", screenWidth=" + screenWidth +
                ", screenHeight=" + screenHeight +
                ", channelInfo='" + channelInfo + '\'' +
                ", channelAlter='" + channelAlter + '\'' +
                ", eventKey='" + eventKey + '\'' +
                ", extInfo=" + extInfo +
                '}';
    }
}
