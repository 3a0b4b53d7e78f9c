/*
 * Gives static access to one lazily built SmCacheManager shared by every caller, with string get,
 * put and clear on top of it.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.text.TextUtils;

import com.sm.multiplecache.SmCacheManager;

public class CacheStore {

    private static SmCacheManager cacheManager;

    private static SmCacheManager getCacheManager(Context context) {
	if (cacheManager == null) {
	    synchronized (SmCacheManager.class) {
		if (cacheManager == null) {
		    // The application context is kept, so the shared manager does not hold on to whichever
		    // Activity or Service was passed first.
		    cacheManager = new SmCacheManager.Builder(context.getApplicationContext())
			    .enableShare(true).build();
		}
	    }
	}
	return cacheManager;
    }

    public static String getCache(Context context, String key) {
	Object cached = getCacheManager(context).get(key);
	if (cached != null) {
	    String value = (String) cached;
	    if (!TextUtils.isEmpty(value)) {
		return value;
	    }
	}
	// A missing entry and an empty entry both come back as an empty string, so callers never
	// receive null.
	return "";
    }

    public static void putCache(Context context, String key, String data) {
	getCacheManager(context).put(key, data);
    }

    public static void clearCache(Context context) {
	SmCacheManager cacheManager = CacheStore.getCacheManager(context);
	cacheManager.clear();
    }

}
