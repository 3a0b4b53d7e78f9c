/*
 * Plain holder of device, screen, package and channel values, each with a getter and a setter.
 * Setters store values exactly as given, with no validation, trimming or defaults. String fields
 * stay null and int fields stay 0 until their setters are called. The class keeps no state beyond
 * these fields and needs no particular call order.
 */
package com.veldezo.zendanix.sdk.game.device;

/**
 * 设备参数
 */
public class DeviceParams {
    /**
     * This and the other string fields are null until set, and a setter can return them to null.
     */
    private String imsi;
    private String imei;
    private String androidId;
    private String serialNumber;
    private String mac;
    private String msaOaid;
    private String packageId;
    /**
     * Screen width and height are stored as given. This class checks neither their sign nor their
     * orientation.
     */
    private int screenWidth;//手机屏幕宽度
    private int screenHeight;//手机屏幕高度
    private String packageName;//包名
    /**
     * os is an int that is 0 until set. This class gives its values no meaning.
     */
    private int os;//系统标识
    private String deviceKey;//设备键值
    private String deviceCode;//设备编号
    private String deviceType;//设备类型
    private String osVersion;//系统固件版本
    private String brand;//手机品牌
    /**
     * gameId, channelId and channelVer are kept as strings, so a numeric id keeps any leading
     * zeros.
     */
    private String gameId;
    private String channelId;
    private String channelVer;

    /**
     * Returns null if setAndroidId was never called.
     */
    public String getAndroidId() {
        return androidId;
    }

    public String getBrand() {
        return brand;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelVer() {
        return channelVer;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getGameId() {
        return gameId;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMac() {
        return mac;
    }

    public String getMsaOaid() {
        return msaOaid;
    }

    /**
     * Returns 0 when setOs was never called, which can't be told apart from an explicit 0.
     */
    public int getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns 0 until setScreenHeight is called.
     */
    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Overwrites any earlier value, and passing null clears it.
     */
    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelVer(String channelVer) {
        this.channelVer = channelVer;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMsaOaid(String msaOaid) {
        this.msaOaid = msaOaid;
    }

    /**
     * Stores the value without a range check, so any int is accepted.
     */
    public void setOs(int os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Accepts any int, including 0 or a negative value.
     */
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * Last setter. As with the others, the value is stored as passed.
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
