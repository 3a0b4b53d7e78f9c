package com.veldezo.zendanix.sdk.corebase.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Description:  本地存储封装类,使系统偏好设置更方便的存储和获取数据
 */

public class LocalStorageMain {

    public static final String STORAGE_NAME = "ZendaNix";
    private SharedPreferences sharedPreferences;

    /**
     * Every instance opens the same private preferences file named by STORAGE_NAME, so all
     * instances read and write one shared store.
     */
    private LocalStorageMain(Context context) {
        sharedPreferences = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns a new wrapper on every call. It holds no state of its own, so separate instances
     * always see the same data.
     */
    public static LocalStorageMain getInstance(Context context) {
        return new LocalStorageMain(context);
    }

    /***
     *通过键名清空存储的数据
     *
     * */
    public void clear(String key) {
        try {
            // apply() writes to disk in the background. Any exception is printed and swallowed, so
            // the caller is never told about a failure.
            sharedPreferences.edit().remove(key).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过键名获取boolean
     *
     * @param key 键名
     * @param dv  默认值
     * @return false 异常
     */
    public boolean getBoolean(String key, boolean dv) {
        // A null or empty key returns false, not dv, so a caller passing dv = true still gets
        // false here.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return sharedPreferences.getBoolean(key, dv);
    }

    /**
     * 通过键名获取int
     *
     * @param key key 键名
     * @param dv  默认值
     * @return -1 异常
     */
    public int getInt(String key, int dv) {
        // A null or empty key returns -1 rather than dv, so a result of -1 cannot be told apart
        // from a stored -1.
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        return sharedPreferences.getInt(key, dv);
    }

    /**
     * 通过键名获取long
     *
     * @param key key 键名
     * @param dv  默认值
     * @return -1异常
     */
    public long getLong(String key, long dv) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        return sharedPreferences.getLong(key, dv);
    }

    /**
     * Returns null if the key is missing or holds an empty string, or if Gson cannot parse the
     * stored JSON into clazz.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String jsonString = getString(key, "");
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            T obj = gson.fromJson(jsonString, clazz);
            return obj;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param key key 键名
     * @return 默认空字符串
     */
    public String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return sharedPreferences.getString(key, "");
    }

    /**
     * 通过键名获取String
     *
     * @param key key 键名
     * @param dv  默认值,默认空字符串
     * @return 异常返回null
     */
    public String getString(String key, String... dv) {
        // Only the first vararg is used as the default. With no default given, a missing key
        // yields "". A null or empty key yields null.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String defaultVar = "";
        if (dv.length >= 1) {
            defaultVar = dv[0];
        }
        return sharedPreferences.getString(key, defaultVar);
    }

    /**
     * 判断键名是否存在
     *
     * @param key key 键名
     * @return true :存在 ; false 异常或者不存在
     */
    public boolean hasKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return sharedPreferences.contains(key);
    }

    /**
     * * 保存boolean
     *
     * @param key 键名
     * @param v   键值
     */
    public void putBoolean(String key, boolean v) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        sharedPreferences.edit().putBoolean(key, v).apply();
    }

    /**
     * * 保存int
     *
     * @param key key 键名
     * @param v   键值
     */
    public void putInt(String key, int v) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        sharedPreferences.edit().putInt(key, v).apply();
    }

    /**
     * * 保存long
     *
     * @param key key 键名
     * @param v   键值
     */
    public void putLong(String key, long v) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        sharedPreferences.edit().putLong(key, v).apply();
    }

    /**
     * The object is stored as its Gson JSON text. A serialisation exception is printed and nothing
     * is written.
     */
    public void putObject(String key, Object object) {
        try {
            Gson gson = new Gson();
            String jsonStr = gson.toJson(object);
            putString(key, jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * * 保存String
     *
     * @param key key 键名
     * @param v   键值
     */
    public void putString(String key, String v) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // An empty or null value is dropped rather than stored, so any earlier value for the key
        // stays. Use clear(key) to remove it.
        if (TextUtils.isEmpty(v)) {
            return;
        }
        sharedPreferences.edit().putString(key, v).apply();
    }

}
