/*
 * Keeps a static list of created activities with the newest first, so finishAll can close every
 * one still open in one call and then start over empty.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivityStack {
    private static ArrayList<Activity> activities;

    /**
     * The list is created on first use, and destroyed activities are pruned before each insert so
     * they do not pile up in it.
     */
    public static void push(Activity activity) {
        if (activities == null) {
            activities = new ArrayList<>();
        }
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            if (it.next().isDestroyed()) {
                it.remove();
            }
        }
        activities.add(0, activity);
    }

    /**
     * Activities already finishing are skipped. The list is dropped even when an exception stops
     * the loop, so the next push starts a new one.
     */
    public static void finishAll() {
        if (activities == null) {
            return;
        }
        try {
            for (Activity activity : activities) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activities = null;
    }
}
