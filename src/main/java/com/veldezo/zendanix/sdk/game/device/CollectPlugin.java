package com.veldezo.zendanix.sdk.game.device;

import android.app.Activity;
import android.os.Build;

import org.json.JSONObject;

import java.util.Locale;

/**
 * 设备信息采集插件（打包为 hp3.sm，由 PluginLoader 按类名加载）：由本机 Build 信息和传入的设备信息判断是否为模拟器，
 * 结果经 callback 返回：CollectFlags.FLAG_1 未通过模拟器检测，FLAG_2 通过
 */
public class CollectPlugin implements Collectable {

    private static final String VERSION = "1.0.0";

    /**
     * 模拟器的 Build 信息中常见的字样（小写）
     */
    private static final String[] EMULATOR_SIGNS = {"generic", "emulator", "sdk_gphone", "google_sdk", "sdk built for",
            "goldfish", "ranchu", "vbox86", "genymotion"};

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public void collect(Activity activity, JSONObject deviceInfo, CollectCallback callback) {
        DeviceParams params = new DeviceParams();
        params.setBrand(deviceInfo.optString("device_brand", Build.BRAND));
        params.setDeviceType(deviceInfo.optString("device_model", Build.MODEL));
        boolean emulator = hasEmulatorSign(Build.FINGERPRINT, Build.MODEL, Build.PRODUCT, Build.DEVICE, Build.BOARD,
                Build.HARDWARE, Build.MANUFACTURER, Build.BRAND, params.getBrand(), params.getDeviceType());
        callback.onCallback(emulator ? CollectCallback.CollectFlags.FLAG_1 : CollectCallback.CollectFlags.FLAG_2, activity);
    }

    private static boolean hasEmulatorSign(String... values) {
        for (String value : values) {
            String v = value == null ? "" : value.toLowerCase(Locale.ROOT);
            for (String sign : EMULATOR_SIGNS) {
                if (v.contains(sign)) {
                    return true;
                }
            }
        }
        return false;
    }
}
