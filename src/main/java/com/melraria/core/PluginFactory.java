/*
 * Loads the configuration once, builds the SDK parameter object, and instantiates plugin
 * components whose class names come from that configuration, keyed by a short plugin name.
 * initConfig must run before u7Init, because u7Init only initializes components already in the
 * map, and both methods ignore every call after their first. Callers reach a plugin through
 * getPlugin or pluginRun.
 */
package com.melraria.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.melraria.core.base.IComponent;
import com.melraria.core.data.MelraRiaConfig;
import com.melraria.core.data.MelraRiaParams;
import com.melraria.util.ClassUtils;
import com.melraria.util.MelraRiaLog;

import java.util.HashMap;
import java.util.Map;

/**
 * melraria 插件工厂
 */
public class PluginFactory {
    private final static String sTag = "PluginFactory";

    private static boolean _init = false;

    private static boolean _u7Init = false;

    private static MelraRiaParams sdkParams;

    private final static Map<String,IComponent> plugins = new HashMap<String, IComponent>();

    /**
     * 初始化配置，并依据配置加载插件
     */
    public static void initConfig(Context context) {
        if (_init) {
            MelraRiaLog.i(sTag, "_init已经初始化过!!!");

            return;
        }
        // The flag is set before any work, so if loading the configuration throws, later calls
        // return early instead of retrying.
        _init = true;
        // 预处理
        MelraRiaConfig.u7Init(context);
        sdkParams = new MelraRiaParams(MelraRiaConfig.getProperties());
        sdkParams.setTpId(MelraRiaConfig.getStr("u7_tp_id"));
        sdkParams.setAreaId(MelraRiaConfig.getStr("u7_area_id"));

        // Each plugin is loaded from the class named under config key plugins_<name>. A missing
        // or empty value registers nothing.
        addPlugin("login_pay", "plugins_login_pay");
        addPlugin("speech", "plugins_speech");
        addPlugin("photo", "plugins_photo");
        addPlugin("push", "plugins_push");
    }

    public static void u7Init(Activity activity, Bundle savedInstanceState) {
        if (_u7Init) {
            MelraRiaLog.i(sTag, "_u7Init已经初始化过!!!");

            return;
        }
        _u7Init = true;

        try {
            // HashMap order is unspecified, so plugins are not initialized in the order they were
            // added. One try block covers the whole loop, so a throw from one plugin skips the
            // plugins not yet reached.
            for (IComponent plugin : plugins.values()) {
                if (plugin != null) {
                    plugin.u7Init(activity, savedInstanceState);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            MelraRiaLog.e(sTag, "melrariaInit 初始化失败!!" + e.getMessage());
        }
    }

    private static void addDefaultPlugin(String key, String classPath) {
        // The cast throws ClassCastException when the configured class is not an IComponent; a
        // null result adds nothing to the map.
        IComponent component = (IComponent) ClassUtils.newInstance(classPath);
        if (component != null) {
            plugins.put(key, component);
        }
    }

    public static MelraRiaParams getSdkParams() {
        return sdkParams;
    }

    private static void addPlugin(String pluginKey, String configKey) {
        String clsName = MelraRiaConfig.getStr(configKey);
        if (clsName == null || "".equals(clsName)) return;
        addDefaultPlugin(pluginKey, clsName);
    }

    public static IComponent getPlugin(String name)
    {
        return plugins.get(name);
    }

    public static void pluginRun(String name, CallRunner<Object> runner) {

        // The runner is called synchronously with the component. For an unknown name only a log
        // line is written and the runner is not called.
        if ( plugins.containsKey(name) ) {
            MelraRiaLog.i(sTag, "pluginRun " + name);
            runner.run(plugins.get(name));
        }
        else{
            MelraRiaLog.i(sTag, "pluginRun " + name + " is null!!!!");

        }
    }


}
