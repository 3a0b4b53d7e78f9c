/*
 * Holds process-wide static settings for a paged grid: a debug flag, an animation frame rate and a
 * scroll duration. It also offers two log helpers that write to Logcat under a fixed tag, but only
 * while debugging is enabled. The class only stores the frame rate and scroll duration, and other
 * code reads them through the getters.
 */
package com.veldezo.zendanix.sdk.game.floatview.util;

import android.util.Log;

public class PagerGridLogger {

    private static final String TAG = "PagerGrid";

    /**
     * Starts false, so logInfo and logError print nothing until setDebugEnabled(true) is called.
     */
    private static boolean debugEnabled = false;

    //动画帧率（每秒多少次）
    private static float frameRate = 60;

    /**
     * Defaults to 1000. setScrollDuration overwrites it with whatever value it is given.
     */
    private static int scrollDuration = 1000;

    public static void setFrameRate(float fr) {
        frameRate = fr;
    }

    public static float getFrameRate() {
        return frameRate;
    }

    public static int getScrollDuration() {
        return scrollDuration;
    }


    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        PagerGridLogger.debugEnabled = debugEnabled;
    }


    public static void logInfo(String info) {
        if (!isDebugEnabled())
            return;
        Log.i(TAG, info);
    }

    public static void setScrollDuration(int speed) {
        PagerGridLogger.scrollDuration = speed;
    }

    public static void logError(String info) {
        if (!isDebugEnabled())
            return;
        Log.e(TAG, info);
    }
}
