package com.veldezo.zendanix.sdk.base.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.veldezo.zendanix.sdk.base.util.DebugLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Rewrites startService and bindService for plugin classes so they target ProxyService, carrying
 * the original intent in PLUG_INTENT. ProxyService answers stopService and unbindService for plugin
 * services itself.
 */
public class ActivityManagerHookHandler implements InvocationHandler {
    private Context context;
    private final Object originalManager;

    public ActivityManagerHookHandler(Context context, Object obj) {
        super();
        this.context = context;
        this.originalManager = obj;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        if ("startService".equals(method.getName())) {
            int index = -1;
            // The first Intent argument is used, whatever its position.
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof Intent) {
                    index = i;
                    break;
                }
            }
            if (-1 != index) {
                Intent sourceIntent = (Intent) args[index];
                Intent proxyIntent = null;
                for (String plugServiceClassName : HookHelper.pluginServerList) {
                    // Only intents with an explicit component can match. Others pass through
                    // unchanged.
                    if (sourceIntent.getComponent() != null && plugServiceClassName.equals(sourceIntent.getComponent().getClassName())) {
                        DebugLog.toLogInside("plugServiceClassName = " + plugServiceClassName);
                        proxyIntent = new Intent();
                        ComponentName componentName = new ComponentName(context.getPackageName(), "com.veldezo.zendanix.sdk.base.plugin.ProxyService");
                        proxyIntent.setClassName(componentName.getPackageName(), componentName.getClassName());
                        proxyIntent.putExtra(HookHelper.PLUG_INTENT, sourceIntent);
                        break;
                    }
                }
                args[index] = (proxyIntent != null ? proxyIntent : sourceIntent);
            }
        } else if ("stopService".equals(method.getName())) {
            int index = -1;
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof Intent) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                Intent intent = (Intent) args[index];
                boolean isPlugin = false;
                for (String plugServiceClassName : HookHelper.pluginServerList) {
                    if (intent.getComponent() != null && plugServiceClassName.equals(intent.getComponent().getClassName())) {
                        isPlugin = true;
                        break;
                    }
                }

                // A stopService call for a plugin class is answered here and never reaches the
                // real manager. Other classes go to the real manager.
                if (isPlugin) {
                    return ProxyService.stopPluginService(intent);
                }
            }
        } else if ("bindService".equals(method.getName())) {
            DebugLog.toLogInside( "IActivityManagerInvocationHandler bindService = ");

            int index = -1;
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof Intent) {
                    index = i;
                    break;
                }
            }
            // The connection is taken from position 4. A null connection throws before anything is
            // redirected.
            Object conn = args[4];
            if (conn == null) {
                throw new IllegalArgumentException("connection is null");
            }
            Intent intent = (Intent) args[index];
            for (String plugClassName : HookHelper.pluginServerList) {
                DebugLog.toLogInside("IActivityManagerInvocationHandler plugClassName = " + plugClassName);
                if (intent.getComponent() != null && plugClassName.equals(intent.getComponent().getClassName())) {
                    Intent shadowIntent = new Intent();
                    ComponentName componentName = new ComponentName(context.getPackageName(), "com.veldezo.zendanix.sdk.base.plugin.ProxyService");
                    shadowIntent.setClassName(componentName.getPackageName(), componentName.getClassName());
                    shadowIntent.putExtra(HookHelper.PLUG_INTENT, intent);
                    // The pairing of connection and intent is recorded so unbindService can find
                    // the plugin intent later.
                    ProxyService.connectionIntents.put(conn, intent);
                    args[index] = shadowIntent;
                    break;
                }
            }
        } else if ("unbindService".equals(method.getName())) {
            DebugLog.toLogInside("IActivityManagerInvocationHandler unbindService = ");

            Object conn = args[0];
            if (conn == null) {
                return false;
            } else {
                Intent intent = ProxyService.connectionIntents.get(conn);
                if (intent != null) {
                    boolean hasBind = ProxyService.unbindPluginService(intent);
                    if (hasBind) {
                        // The entry is kept if ProxyService reports that the intent was not bound.
                        ProxyService.connectionIntents.remove(conn);
                    }
                    return hasBind;
                }
                // An unknown connection is passed on to the real manager.
            }
        }
        // All other methods, plus startService and bindService after their arguments are
        // rewritten and non-plugin stopService and unbindService calls, go to the original manager.
        return method.invoke(originalManager, args);
    }
}
