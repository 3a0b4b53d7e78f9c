package com.veldezo.zendanix.sdk.base.bean;

/**
 * 设备信息 (pref device_info 的 Gson 对象), 与 corebase.bean.DeviceInfo 同一类
 */
public class DeviceInfo extends com.veldezo.zendanix.sdk.corebase.bean.DeviceInfo {
}
