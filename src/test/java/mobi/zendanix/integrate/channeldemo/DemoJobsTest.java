package mobi.zendanix.integrate.channeldemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.game.init.dialog.InitFailDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.InitRoutes;
import stubs.server.StandInServer;

/** The demo game's buttons through GameMethod, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DemoJobsTest {

    private ActivityController<MyActivity> controller;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        StandInServer.start();
        InitRoutes.failNextInits = 0;
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private MyActivity startDemo() {
        controller = Robolectric.buildActivity(MyActivity.class).setup();
        return controller.get();
    }

    /** Init on create: sdk_init at the stand-in, the SDK keeps the device code it issued. */
    @Test
    public void initSucceedsOnCreate() throws Exception {
        int before = InitRoutes.INIT_REQUESTS.size();
        MyActivity demo = startDemo();
        waitFor(() -> !LocalStorageMain.getInstance(demo).getString("smsdk_device_id").isEmpty());
        assertTrue(InitRoutes.INIT_REQUESTS.size() > before);
        assertFalse(LocalStorageMain.getInstance(demo).getString("smsdk_device_id").isEmpty());
    }

    /** A failing server shows the retry dialog; retry reaches the init listener's success. */
    @Test
    public void initFailureDialogRetries() throws Exception {
        InitRoutes.failNextInits = 1;
        MyActivity demo = startDemo();
        GameMethod.getInstance().setGameSDKInitListener(new GameSDKInitListener() {
            public void onInitSuccess() {
                events.add("init ok");
            }

            public void onInitFailed(int code, String msg) {
                events.add("init failed " + code);
            }
        });
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InitFailDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InitFailDialog);
        findText(dialog.getWindow().getDecorView(), "重试").performClick();
        waitFor(() -> events.contains("init ok"));
        assertEquals("[init ok]", events.toString());
    }
}
