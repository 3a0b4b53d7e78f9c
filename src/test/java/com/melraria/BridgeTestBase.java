package com.melraria;

import static org.junit.Assert.assertTrue;

import com.melraria.core.MelraRia;
import com.melraria.core.PluginFactory;
import com.melraria.core.data.MelraRiaConfig;
import com.melraria.core.impl.MelraRiaPhoto;
import com.melraria.core.impl.MelraRiaPush;
import com.melraria.core.impl.MelraRiaSpeech;
import com.melraria.core.impl.MelraRiaUserPay;
import com.melraria.helper.ExtFuncHelper;
import com.melraria.helper.MelraRiaHelper;
import com.melraria.plugin.SimpleLoginPay;
import com.melraria.util.UpdateAPK;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;

import stubs.unity.UnityPlayerActivity;

/** Starts the Unity stand-in as a fresh process would: the bridge's singletons and once-flags cleared. */
public abstract class BridgeTestBase {
    protected UnityPlayerActivity game;

    @Before
    public void freshProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{MelraRia.class, MelraRiaHelper.class, ExtFuncHelper.class, MelraRiaUserPay.class,
                MelraRiaSpeech.class, MelraRiaPhoto.class, MelraRiaPush.class, SimpleLoginPay.class, UpdateAPK.class}) {
            set(c, c == SimpleLoginPay.class ? "instance" : "_instance", null);
        }
        set(PluginFactory.class, "_init", false);
        set(PluginFactory.class, "_u7Init", false);
        set(MelraRiaConfig.class, "isInit", false);
        Field plugins = PluginFactory.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        ((Map<?, ?>) plugins.get(null)).clear();
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected UnityPlayerActivity start() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        return game;
    }

    /** The last message Unity received, asserting it carries the code. */
    protected String last(int code) {
        List<String> got = game.received;
        assertTrue("nothing reached Unity", !got.isEmpty());
        String msg = got.get(got.size() - 1);
        assertTrue(msg, msg.startsWith("GameStage.JavaCallBack {\"code\":" + code + ","));
        return msg.substring("GameStage.JavaCallBack ".length());
    }
}
