package com.melraria.platform;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.melraria.core.MelraRia;
import com.melraria.util.MelraRiaLog;

/**
 * SDK入口Application
 */
public class MelraRiaApplication extends Application {

    private static final String tag = "U7SdkApplication";

    /**
     * The SDK hook runs only after super.attachBaseContext, so this Application already has its
     * base context when MelraRia receives both it and base.
     */
    protected void attachBaseContext(Context base) {
        MelraRiaLog.d(tag, "attachBaseContext");
        super.attachBaseContext(base);

        MelraRia.getInstance().applicationAttachBaseContext(this, base);
    }

    public void onCreate() {
        MelraRiaLog.d(tag, "onCreate");
        super.onCreate();

        // Each lifecycle callback calls super first and then forwards to the MelraRia singleton, so
        // the SDK always sees the framework's state after the platform has handled it.
        MelraRia.getInstance().applicationOnCreate();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        MelraRiaLog.d(tag, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);

        MelraRia.getInstance().applicationOnConfigurationChanged(newConfig);
    }

    public void onTerminate() {
        MelraRiaLog.d(tag, "onTerminate");
        super.onTerminate();

        MelraRia.getInstance().applicationOnTerminate();
    }

}
