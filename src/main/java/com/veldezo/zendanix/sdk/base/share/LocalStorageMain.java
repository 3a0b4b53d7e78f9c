package com.veldezo.zendanix.sdk.base.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 本地存储
 */
public class LocalStorageMain {
	/**
	 * Name of the preferences file. Every instance reads and writes this one file.
	 */
	public final static String STORAGE_NAME = "ZendaNix";
	
	private SharedPreferences sharedPreferences;

	private LocalStorageMain(Context context) {
		sharedPreferences = context.getSharedPreferences(STORAGE_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * 获取本地存储
	 * 
	 * @param context
	 * @return
	 */
	public static LocalStorageMain getInstance(Context context) {
		// Each call makes a new wrapper. Android caches SharedPreferences by name, so all wrappers
		// share the same data.
		return new LocalStorageMain(context);
	}

    /**
     * 清除数据
     */
    public void clear(String key){
		try {
			// apply() updates memory at once and writes to disk in the background. Errors here are
			// only printed.
			sharedPreferences.edit().remove(key).apply();
		}catch (Exception e){
			e.printStackTrace();
		}
    }

	/**
	 * 存储boolean值
	 * 
	 * @param key
	 * @param value
	 */
	public void putBoolean(String key, boolean value) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		sharedPreferences.edit().putBoolean(key, value).apply();
	}

	/**
	 * 获取存储的boolean值
	 * 
	 * @param key
	 * @param defValue
	 * @return 存储的值，key非法时返回|false|
	 */
	public boolean getBoolean(String key, boolean defValue) {
		if (TextUtils.isEmpty(key)) {
			// A null or empty key always yields false, whatever defValue is.
			return false;
		}
		return sharedPreferences.getBoolean(key, defValue);
	}

	/**
	 * 存储int值
	 * 
	 * @param key
	 * @param value
	 */
	public void putInt(String key, int value) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		sharedPreferences.edit().putInt(key, value).apply();
	}

	/**
	 * 获取存储的int值
	 * 
	 * @param key
	 * @param defValue
	 * @return 存储的值，key非法时返回|-1|
	 */
	public int getInt(String key, int defValue) {
		if (TextUtils.isEmpty(key)) {
			// A null or empty key yields -1, not defValue.
			return -1;
		}
		return sharedPreferences.getInt(key, defValue);
	}

	/**
	 * 存储long值
	 * 
	 * @param key
	 * @param value
	 */
	public void putLong(String key, long value) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		sharedPreferences.edit().putLong(key, value).apply();
	}

	/**
	 * 获取存储的long值
	 * 
	 * @param key
	 * @param defValue
	 * @return 存储的值，key非法时返回|-1|
	 */
	public long getLong(String key, long defValue) {
		if (TextUtils.isEmpty(key)) {
			// As with getInt, an empty key yields -1 and defValue is ignored.
			return -1;
		}
		return sharedPreferences.getLong(key, defValue);
	}

	/**
	 * 存储object
	 * 
	 * @param key
	 * @param object
	 */
	public void putObject(String key, Object object) {
		try {
			// Serialization errors are swallowed, so the caller cannot tell that nothing was
			// stored.
			putString(key, new Gson().toJson(object));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取存储的object
	 * 
	 * @param key
	 * @return
	 */
	public <T> T getObject(String key, Class<T> cls) {
		// A missing key, empty text or unparseable JSON all return null.
		String jsonStr = getString(key, "");
		T t;
		if (TextUtils.isEmpty(jsonStr)) {
			t = null;
		} else {
			try {
				t = new Gson().fromJson(jsonStr, cls);
			} catch (Exception e) {
				t = null;
			}
		}
		return t;
	}

	/**
	 * 存储String值
	 * 
	 * @param key
	 * @param value
	 */
	public void putString(String key, String value) {
		if (TextUtils.isEmpty(key)){
			return;
		}
		// An empty value is never written, so any earlier value under this key stays. Use clear to
		// remove it.
		if (TextUtils.isEmpty(value)){
			return;
		}
		sharedPreferences.edit().putString(key, value).apply();
	}

	/**
	 * 获取存储的String值
	 * 
	 * @param key
	 * @return 存储的值，key非法时返回|null|
	 */
	public String getString(String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		// A missing key gives "", while an empty key gives null.
		return sharedPreferences.getString(key, "");
	}

	/**
	 * 获取存储的String值
	 * 
	 * @param key
	 * @param defValue
	 * @return 存储的值，key非法时返回|null|
	 */
	public String getString(String key, String... defValue) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		// Only the first extra argument counts. With none, a missing key gives "".
		String defVal = defValue.length >= 1 ? defValue[0] : "";
		return sharedPreferences.getString(key, defVal);
	}

	/**
	 * 检查SharedPreferences是否存在特定key
	 */
	public boolean hasKey(String key) {
		// An empty key is never reported as present.
		return !TextUtils.isEmpty(key) && sharedPreferences.contains(key);
	}

}
