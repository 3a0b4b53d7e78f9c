/* Stand-in for the Ocean Engine app log SDK (com.bytedance.applog, not served by any registry): the called members only; they report nothing. */
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

public class AppLog {
    private static final AppLog INSTANCE = new AppLog();

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
    }

    public static void onEventV3(String event, JSONObject params) {
    }

    public static void setUserUniqueID(String id) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
