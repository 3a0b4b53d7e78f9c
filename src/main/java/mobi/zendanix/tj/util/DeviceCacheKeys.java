package mobi.zendanix.tj.util;

/**
 * 自定义缓存KEY
 */
public class DeviceCacheKeys {
    //设备key，用于区分事件上报的唯一标识
    public static final String CACHE_DEVICE_KEY = "cache_device_key";
}
