/*
 * Wraps the app-private ZendaNixTj SharedPreferences with typed getters and setters. Empty keys
 * never touch the file: puts return silently, and gets return a fixed fallback instead of the
 * caller's default. Every put uses commit, so it blocks until the value is stored on disk.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

/**
 * 存储工具类
 */
public class LocalStorageTj {
    public static final String STORAGE_NAME = "ZendaNixTj";
    public static final String SP_OAID_CERT_VER_KEY = "sp_oaid_cert_ver_key";
    public static final String SP_OAID_CERT_CONTENT_KEY = "sp_oaid_cert_content_key";

    private SharedPreferences prefs;

    /**
     * Every getInstance call builds a new wrapper. All of them read and write the same
     * "ZendaNixTj" preferences file.
     */
    private LocalStorageTj(Context context) {
        prefs = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
    }

    public static LocalStorageTj getInstance(Context context) {
        return new LocalStorageTj(context);
    }


    public boolean hasKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return prefs.contains(key);
    }

    public void putString(String key, String value) {
        // An empty value is also dropped, so putString cannot clear an entry; the earlier value
        // stays.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        Editor edit = prefs.edit();
        edit.putString(key, value);
        // commit writes synchronously, and its boolean result is not used.
        edit.commit();
    }

    /**
     * An empty key returns null instead of the default. With no default given, a missing key
     * returns the empty string.
     */
    public String getString(String key, String... defValue) {
        if (TextUtils.isEmpty(key))
            return null;
        String defaultValue = "";
        if (defValue.length >= 1) {
            defaultValue = defValue[0];
        }
        return prefs.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public int getInt(String key, int defValue) {
        if (TextUtils.isEmpty(key)) {
            // An empty key returns -1 whatever defValue is, so that case looks the same as a
            // stored -1.
            return -1;
        }
        return prefs.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (TextUtils.isEmpty(key)) {
            // An empty key returns false whatever defValue is.
            return false;
        }
        return prefs.getBoolean(key, defValue);
    }

    public void putLong(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Editor edit = prefs.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public long getLong(String key, long defValue) {
        if (TextUtils.isEmpty(key)) {
            // As with getInt, -1 for an empty key cannot be told apart from a stored -1.
            return -1;
        }
        return prefs.getLong(key, defValue);
    }
}
