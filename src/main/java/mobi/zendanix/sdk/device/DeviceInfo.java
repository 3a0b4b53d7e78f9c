package mobi.zendanix.sdk.device;

import lombok.Getter;
import lombok.Setter;

/**
 * 设备基础信息（DeviceInfoCollector 填写）
 */
@Getter
@Setter
public class DeviceInfo {
    private int platform;
    private String androidId;
    private String mac;
    private String wifiSsid;
    private String wifiBssid;
    private String imei;
    private String imsi;
    private int networkType;
    private String brand;
    private String model;
    private int osVersion;
    private int screenWidth;
    private int screenHeight;
    private String deviceId;
    private String fingerPrint;
}
