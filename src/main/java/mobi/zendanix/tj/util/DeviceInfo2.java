package mobi.zendanix.tj.util;

import lombok.Getter;
import lombok.Setter;

/**
 * 设备信息（DeviceInfoCollector.collect 的结果）
 */
@Getter
@Setter
public class DeviceInfo2 {
    private String mac;
    private String imei;
    private String imsi;
    private String androidId;
    private String serialNumber;
    private String brand;
    private String model;
    private String ram;
    private String ramLeft;
    private String carrierName;
    private String osVersionRelease;
    private int platform;
    private int networkType;
    private int osVersion;
    private int screenWidth;
    private int screenHeight;
    private int gameId;
    private int packageId;
}
