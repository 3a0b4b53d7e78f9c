package com.veldezo.zendanix.sdk.base.plugin;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

/**
 * Reflection helpers that find the process-wide IActivityManager held in android.util.Singleton
 * and swap it for a dynamic proxy.
 */
public class HookHelper {
    /**
     * Class names listed here are the ones ActivityManagerHookHandler routes through ProxyService.
     */
    public static ArrayList<String> pluginServerList = new ArrayList<String>();
    public static ArrayList<String> pluginActivityList = new ArrayList<String>();
    public static final String PLUG_INTENT = "plug_intent";

    public static Object getIActivityManager() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        Class<?> mActivityManagerClass;
        String name;
        int apiVersion = Build.VERSION.SDK_INT;
        // From API 26 the singleton is ActivityManager.IActivityManagerSingleton. Before that it
        // is ActivityManagerNative.gDefault.
        if (apiVersion >= Build.VERSION_CODES.O) { // define Build.VERSION_CODES.O 26
            mActivityManagerClass = Class.forName("android.app.ActivityManager");
            name = "IActivityManagerSingleton";
        } else {
            mActivityManagerClass = Class.forName("android.app.ActivityManagerNative");
            name = "gDefault";
        }
        // A static field is read, so no receiver is passed.
        Object singleton = getObject(mActivityManagerClass, name, null);
        if (singleton != null) {
            Class<?> singletonClass = Class.forName("android.util.Singleton");
            Object iActivityManager = getObject(singletonClass, "mInstance", singleton);

            if (iActivityManager == null) {
                return null;
            }
            return iActivityManager;
        }
        return null;
    }

    /**
     * Only fields declared on cls itself are found, not inherited ones. Pass null as object for
     * static fields.
     */
    public static Object getObject(Class<?> cls, String fieldName, Object object)
            throws IllegalAccessException, NoSuchFieldException {
        Field f = cls.getDeclaredField(fieldName);
        f.setAccessible(true);
        return f.get(object);
    }

    public static void hookAMS(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        Class<?> mActivityManagerClass;
        String name;
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion >= Build.VERSION_CODES.O) { // define Build.VERSION_CODES.O 26
            mActivityManagerClass = Class.forName("android.app.ActivityManager");
            name = "IActivityManagerSingleton";
        } else {
            mActivityManagerClass = Class.forName("android.app.ActivityManagerNative");
            name = "gDefault";
        }
        Object singleton = getObject(mActivityManagerClass, name, null);
        Class<?> singletonClass = Class.forName("android.util.Singleton");
        Field instanceField = singletonClass.getDeclaredField("mInstance");
        instanceField.setAccessible(true);
        // mInstance must already be set. If it is null, getClass below throws.
        Object iActivityManager = instanceField.get(singleton);
        InvocationHandler activityManagerHook = new ActivityManagerHookHandler(context, iActivityManager);
        // The proxy implements every interface of the concrete manager, using its class loader, so
        // framework casts to IActivityManager still succeed.
        Object proxy = Proxy.newProxyInstance(iActivityManager.getClass().getClassLoader(), iActivityManager.getClass().getInterfaces(), activityManagerHook);
        // After this write, every later manager call in the process passes through the handler.
        // Calling hookAMS again wraps the existing proxy in another one.
        instanceField.set(singleton, proxy);
    }
}
