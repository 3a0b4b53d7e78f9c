/*
 * Wraps the private "ZendaNix" SharedPreferences file with typed getters and setters that ignore
 * empty keys. Each getInstance call builds a new wrapper over the same file. Each write is
 * committed before the setter returns, so a later read through any instance sees it.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SharedPreferences操作类
 */
public class PreferenceStore {

    public static final String STORAGE_NAME = "ZendaNix";

    private SharedPreferences prefs;

    private PreferenceStore(Context context) {
	prefs = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
	return new PreferenceStore(context);
    }

    public boolean hasKey(String key) {
	// A null or empty key is reported as absent instead of being looked up.
	return !TextUtils.isEmpty(key) && prefs.contains(key);
    }

    public void putString(String key, String value) {
	// An empty value is dropped rather than stored, so this method cannot set a key to "", and the
	// key keeps its previous value.
	if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
	    return;
	}
	prefs.edit().putString(key, value).commit();
    }

    /**
     * Only the first extra argument is used as the default; with none, a missing key returns "".
     * An empty key returns null whatever default is passed.
     */
    public String getString(String key, String... defaultValue) {
	if (TextUtils.isEmpty(key)) {
	    return null;
	}
	String value = "";
	if (defaultValue.length >= 1) {
	    value = defaultValue[0];
	}
	return prefs.getString(key, value);
    }

    public void putInt(String key, int value) {
	if (TextUtils.isEmpty(key)) {
	    return;
	}
	prefs.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defaultValue) {
	if (TextUtils.isEmpty(key)) {
	    // Like getLong's -1, this ignores the caller's default, so an empty key cannot be told
	    // apart from a stored -1.
	    return -1;
	}
	return prefs.getInt(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
	if (TextUtils.isEmpty(key)) {
	    return;
	}
	prefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
	if (TextUtils.isEmpty(key)) {
	    // An empty key gives false, even when the default is true.
	    return false;
	}
	return prefs.getBoolean(key, defaultValue);
    }

    public void putLong(String key, long value) {
	if (TextUtils.isEmpty(key)) {
	    return;
	}
	prefs.edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defaultValue) {
	if (TextUtils.isEmpty(key)) {
	    return -1;
	}
	return prefs.getLong(key, defaultValue);
    }
}
