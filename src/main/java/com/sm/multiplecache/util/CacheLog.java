/*
 * Sends cache logging through static helpers under one tag; info, warning and debug messages are
 * discarded and only errors reach Android's log.
 */
package com.sm.multiplecache.util;

import android.util.Log;

/**
 * This class is the <b>CacheLog</b>,it is a log helper.
 */
public class CacheLog {

    /**
     * 日志输出时的TAG
     */
    private static final String TAG = "SM_CACHE";

    /** 信息级别的 LOG ,当前不输出*/
    public static void logInfo(String txt)
    {
    }

    /** 警告级别的 LOG ,当前不输出*/
    public static void logWarning(String txt)
    {
    }

    /** 调试级别的 LOG ,当前不输出*/
    public static void logDebug(String txt)
    {
    }

    /** 错误级别的 LOG */
    public static void logError(String txt, Exception e)
    {
        // Passes the exception along with the prefixed message, so its stack trace is logged too.
        Log.e(TAG, "Runtime Error: " + txt, e);
    }

}
