/*
 * Routes activity lifecycle events to ActivityStack and BackgroundWatcher: every created activity
 * is pushed onto the stack, creating or resuming any activity cancels the watcher, and pausing an
 * activity whose class lies under the com.veldezo.zendanix.sdk package starts it.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        ActivityStack.push(activity);
        BackgroundWatcher.getInstance().cancel();
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        BackgroundWatcher.getInstance().cancel();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String className = activity.getClass().getName();
        // Pausing an activity from outside that package leaves the watcher untouched.
        if (className.startsWith("com.veldezo.zendanix.sdk.")) {
            BackgroundWatcher.getInstance().startWatching(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
