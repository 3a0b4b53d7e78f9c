package com.veldezo.zendanix.sdk.base.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.veldezo.zendanix.sdk.base.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件 Service 的宿主: HookHelper 把启动/绑定插件 Service 的 Intent 改为本 Service,
 * 原 Intent 放在 HookHelper.PLUG_INTENT 中; 本 Service 创建插件 Service 实例并转发调用。
 */
public class ProxyService extends Service {

    /** bindService 的 connection 与插件 Intent 的对应关系 */
    public static Map<Object, Intent> connectionIntents = new HashMap<>();

    private static final Map<String, Service> services = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        Intent plugIntent = intent.getParcelableExtra(HookHelper.PLUG_INTENT);
        Service service = plugIntent == null ? null : getOrCreate(plugIntent);
        return service == null ? null : service.onBind(plugIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent plugIntent = intent == null ? null : (Intent) intent.getParcelableExtra(HookHelper.PLUG_INTENT);
        Service service = plugIntent == null ? null : getOrCreate(plugIntent);
        if (service != null) {
            service.onStartCommand(plugIntent, flags, startId);
        }
        return START_NOT_STICKY;
    }

    private static synchronized Service getOrCreate(Intent plugIntent) {
        String className = plugIntent.getComponent() == null ? null : plugIntent.getComponent().getClassName();
        if (className == null) {
            return null;
        }
        Service service = services.get(className);
        if (service == null) {
            try {
                service = (Service) Class.forName(className).newInstance();
                service.onCreate();
                services.put(className, service);
            } catch (Exception e) {
                DebugLog.toException(e);
                return null;
            }
        }
        return service;
    }

    /**
     * 停止插件 Service, 返回 1 表示已停止, 0 表示未在运行
     */
    public static synchronized int stopPluginService(Intent intent) {
        String className = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        Service service = className == null ? null : services.remove(className);
        if (service == null) {
            return 0;
        }
        service.onDestroy();
        return 1;
    }

    /**
     * 解绑插件 Service, 返回是否曾经绑定
     */
    public static synchronized boolean unbindPluginService(Intent intent) {
        String className = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        Service service = className == null ? null : services.get(className);
        if (service == null) {
            return false;
        }
        service.onUnbind(intent);
        return true;
    }
}
