package com.melraria.util;

import android.util.Log;

/**
 * melraria 日志, a thin layer over android.util.Log. A null message (e.getMessage()) is logged
 * as "null" instead of throwing.
 */
public class MelraRiaLog {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
