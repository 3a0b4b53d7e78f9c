/*
 * Provides a per-install device key and keeps it in memory after the first successful lookup. The
 * key is read from preferences first and then from CacheStore. Only when both are empty and TjCore
 * is running is a new key created: a digest of a random UUID, written to both stores. Before that,
 * an empty string is returned and not cached, so later calls try again.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import mobi.zendanix.tj.TjCore;

/**
 * 设备key提供者
 */
public class DeviceKeyProvider {
    /**
     * 偏好设置key
     */
    private static final String PREF_UNIQUE_ID_KEY = "zendanix_tj_pref_unique_id";
    /**
     * The preference entry name is itself digested, so the stored key name is the digest of the
     * fixed string above.
     */
    public static final String uniqueIdPrefKey = CodecUtil.digest(PREF_UNIQUE_ID_KEY);
    private static String cachedKey;

    /**
     * 获取唯一标识
     */
    public static String getUniqueId(Context context) {
        // An empty value never counts as cached, so each call repeats the lookup until a non-empty
        // key is found. The inner check under the class lock stops two threads from generating
        // keys at the same time.
        if (TextUtils.isEmpty(cachedKey)) {
            synchronized (DeviceKeyProvider.class) {
                if (TextUtils.isEmpty(cachedKey)) {
                    cachedKey = getDeviceKey(context);
                }
            }
        }
        return cachedKey;
    }

    /**
     * 获取设备标识key
     */
    private static String getDeviceKey(Context activity) {
        String id = "";
        try {
            id = PreferenceStore.getInstance(activity).getString(uniqueIdPrefKey, "");
            DebugLog.debug("SP device key:" + id);
            //偏好设置获取不到，重新生成key
            if (TextUtils.isEmpty(id)) {

                //授权通过后重新生成
                DebugLog.debug("isPermissionsConfirm:" + TjCore.getInstance().isRunning());
                // No new key is generated, and CacheStore is not consulted, until TjCore reports
                // that it is running.
                if (TjCore.getInstance().isRunning()) {
                    //尝试获取旧的key
                    try {
                        // A key found in CacheStore is returned but not copied into preferences.
                        // Each new process therefore falls back to CacheStore again on its first
                        // lookup.
                        id = CacheStore.getCache(activity, DeviceCacheKeys.CACHE_DEVICE_KEY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    DebugLog.debug("multi device key:" + id);
                    //如果实在获取不到，则自己生成key
                    if (TextUtils.isEmpty(id)) {
                        //SP获取不到以及设备也获取不到，才生成新的
                        id = CodecUtil.digest(UUID.randomUUID().toString());

                        //偏好设置和设备上都缓存一份
                        PreferenceStore.getInstance(activity).putString(uniqueIdPrefKey, id);
                        CacheStore.putCache(activity, DeviceCacheKeys.CACHE_DEVICE_KEY, id);
                        DebugLog.debug("renew device key:" + id);
                        DebugLog.debug("multi device key:" + CacheStore.getCache(activity, DeviceCacheKeys.CACHE_DEVICE_KEY));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
}
