package com.veldezo.zendanix.sdk.game.device;

import android.app.Activity;

import org.json.JSONObject;

/**
 * 设备信息采集插件（hp3.sm 中的 com.veldezo.zendanix.sdk.game.device.CollectPlugin）实现的接口
 */
public interface Collectable {

    /**
     * 插件版本
     */
    String getVersion();

    /**
     * 采集设备信息，结果（CollectCallback.CollectFlags）经 callback 返回
     */
    void collect(Activity activity, JSONObject deviceInfo, CollectCallback callback);
}
