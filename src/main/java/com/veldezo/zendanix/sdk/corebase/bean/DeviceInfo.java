/*
 * Holds a snapshot of device, screen, network and distribution-channel values as a mutable bean
 * with one getter and one setter per field. Nothing is computed or checked: each setter stores its
 * argument as given and each getter returns the stored value. A caller fills the object field by
 * field, and readers see null for strings and 0 for numbers that were never set. Because the class
 * implements Serializable, every field, the hardware identifiers included, travels with the object
 * when it is serialized.
 */
package com.veldezo.zendanix.sdk.corebase.bean;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    private String androidId;
    private String serialNumber;
    private String imei;
    private String imsi;
    private String model;
    /**
     * Kept as an int rather than a version string, so any conversion from a release name must
     * happen before setOsVersion is called.
     */
    private int osVersion;
    /**
     * Width and height are stored separately with no unit conversion; 0 means the value was never
     * set.
     */
    private int screenWidth;
    private int screenHeight;
    private int gameId;
    private int platform;
    private int packageId;
    /**
     * The channel id and its four numbered parameters are free-form strings with no structure
     * enforced here; any slot a caller leaves unset stays null.
     */
    private String channelId;
    private String channelParam1;
    private String channelParam2;
    private String channelParam3;
    private String channelParam4;
    /**
     * An int code for which this class defines no constants, so its meaning is set by whoever
     * calls setNetworkType.
     */
    private int networkType;
    private String mac;

    /**
     * Leaves every field at its Java default, which lets the bean be built empty and then filled
     * through the setters.
     */
    public DeviceInfo() {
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

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion;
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

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelParam1() {
        return channelParam1;
    }

    public void setChannelParam1(String channelParam1) {
        this.channelParam1 = channelParam1;
    }

    public String getChannelParam2() {
        return channelParam2;
    }

    public void setChannelParam2(String channelParam2) {
        this.channelParam2 = channelParam2;
    }

    public String getChannelParam3() {
        return channelParam3;
    }

    public void setChannelParam3(String channelParam3) {
        this.channelParam3 = channelParam3;
    }

    public String getChannelParam4() {
        return channelParam4;
    }

    public void setChannelParam4(String channelParam4) {
        this.channelParam4 = channelParam4;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

}
