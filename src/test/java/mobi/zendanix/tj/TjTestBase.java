package mobi.zendanix.tj;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mobi.zendanix.tj.crash.CrashReporter;
import mobi.zendanix.tj.online.EventManager;
import mobi.zendanix.tj.util.DeviceKeyProvider;
import stubs.server.StandInServer;
import stubs.server.TjRoutes;

/** Starts the stand-in server and gives each test a fresh statistics SDK (its singletons reset). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class TjTestBase {

    protected Context context;

    @Before
    public void freshSdk() throws Exception {
        StandInServer.start();
        TjRoutes.register();
        TjRoutes.EVENT_KEYS.clear();
        TjRoutes.EVENTS.clear();
        TjRoutes.USER_ACTION_UPLOADS.clear();
        TjRoutes.GAME_EVENTS.clear();
        context = RuntimeEnvironment.getApplication();
        setStatic(TjCore.class, "instance", null);
        setStatic(EventManager.class, "instance", null);
        setStatic(DeviceKeyProvider.class, "cachedKey", null);
        setStatic(mobi.zendanix.tj.util.CacheStore.class, "cacheManager", null);
        setStatic(CrashReporter.class, "reporting", false);
        setStatic(CrashReporter.class, "handling", false);
        TjCore.oaidFetched = false;
    }

    /** ZendaNixTjSdk.create as the SDK's Application calls it (through TjUtils.tjCreate). */
    protected void create() {
        ZendaNixTjEventInfo info = new ZendaNixTjEventInfo();
        info.setSdkId("test-sdk");
        info.setChannelId("1");
        info.setChannelLabel("zendanix");
        info.setChannelVersion("4.6.10");
        info.setSdkVersion("2.1.8");
        info.setSdkBranch(1);
        info.setGameId(1);
        info.setPackageId(1000);
        ZendaNixTjSdk.create(context, info);
    }

    protected void createAndInit() {
        create();
        ZendaNixTjSdk.initTj(context, new ZendaNixTjEventInfo());
    }

    protected static ZendaNixTjEventInfo event(String key) {
        ZendaNixTjEventInfo e = new ZendaNixTjEventInfo();
        e.setEventKey(key);
        return e;
    }

    /** Waits up to 10 s for the condition (the uploads run on the SDK's own threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; events seen: " + TjRoutes.EVENT_KEYS);
            }
            Thread.sleep(50);
        }
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
