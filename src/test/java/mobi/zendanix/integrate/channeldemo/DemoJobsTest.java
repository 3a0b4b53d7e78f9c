package mobi.zendanix.integrate.channeldemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.veldezo.zendanix.sdk.base.Views;
import com.veldezo.zendanix.sdk.base.Wait;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.game.init.dialog.InitFailDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.integrate.game.EventInfo;

import stubs.server.InitRoutes;
import stubs.server.TjRoutes;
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
        InitRoutes.juvenileOrderLimit = "2";
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    static void waitFor(BooleanSupplier done) {
        Wait.until(done, 50);
    }

    /** A field of an object, or a static field when o is a class. */
    static Object fieldOf(Object o, String name) throws Exception {
        java.lang.reflect.Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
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
        Views.byText(dialog.getWindow().getDecorView(), "重试", false).performClick();
        waitFor(() -> events.contains("init ok"));
        assertEquals("[init ok]", events.toString());
    }

    /** The juvenile pay limit follows juvenile_order_limit, the play-time rule juvenile_play_time. */
    @Test
    public void juvenileSwitchesReachTheirRules() throws Exception {
        InitRoutes.juvenileOrderLimit = "1";
        startInited();
        assertEquals("1", com.veldezo.zendanix.sdk.prevent.PreventManager.preventParams.paymentLimitSwitch);
        assertEquals("2", com.veldezo.zendanix.sdk.prevent.PreventManager.preventParams.minorSwitch);
    }

    /** A deduction report polls report_rule_v3 while the server says so, then reports the resolved rule to statistics. */
    @Test
    public void deductionReportPollsUntilResolved() throws Exception {
        MyActivity demo = startInited();
        String order = "ded-" + System.nanoTime();
        com.veldezo.zendanix.sdk.game.deduction.DeductionReporter.reportDeduction(demo, order, 6, "1", "10086", "ded_user", "1", "6");
        waitFor(() -> TjRoutes.EVENTS.toString().contains(order));
        assertEquals(Integer.valueOf(2), stubs.server.SplashRoutes.DEDUCTION_POLLS.get(order));
        assertTrue(TjRoutes.EVENTS.toString().contains(order));
    }

    private MyActivity startInited() throws Exception {
        MyActivity demo = startDemo();
        waitFor(() -> !LocalStorageMain.getInstance(demo).getString("smsdk_device_id").isEmpty());
        return demo;
    }

    private static void signIn(MyActivity demo, String coreUser) {
        com.veldezo.zendanix.sdk.base.bean.UserInfo user = new com.veldezo.zendanix.sdk.base.bean.UserInfo();
        user.setCoreUser(coreUser);
        user.setOpenId("open-" + coreUser);
        user.setLoginAccount(coreUser);
        user.setSessionId("session-" + coreUser);
        user.setIsVerified("real_name_success");
        com.veldezo.zendanix.sdk.base.share.UserInfoManager.setUserInfo(demo, user);
    }

    private static void tap(MyActivity demo, int id) {
        demo.findViewById(id).performClick();
    }

    /** The four role buttons reach the statistics server as their event keys. */
    @Test
    public void roleReportsReachStatistics() throws Exception {
        MyActivity demo = startInited();
        signIn(demo, "role_user");
        tap(demo, com.kbhx001.com.R.attr.checkboxStyle);
        tap(demo, com.kbhx001.com.R.attr.checkedTextViewStyle);
        tap(demo, com.kbhx001.com.R.attr.colorAccent);
        tap(demo, com.kbhx001.com.R.attr.buttonTintMode);
        String[] keys = {"role_create", "role_login", "role_rank", "castle_rank"};
        waitFor(() -> TjRoutes.EVENT_KEYS.containsAll(java.util.Arrays.asList(keys)));
        assertTrue(TjRoutes.EVENT_KEYS.toString(), TjRoutes.EVENT_KEYS.containsAll(java.util.Arrays.asList(keys)));
    }

    /** The demo's three pay reports and a game event report reach the statistics server. */
    @Test
    public void payReportsAndGameEvent() throws Exception {
        MyActivity demo = startInited();
        int events = TjRoutes.EVENTS.size();
        int gameEvents = TjRoutes.GAME_EVENTS.size();
        tap(demo, com.kbhx001.com.R.attr.colorControlNormal);
        tap(demo, com.kbhx001.com.R.attr.colorControlHighlight);
        tap(demo, com.kbhx001.com.R.attr.colorError);
        EventInfo info = new EventInfo();
        info.setCpGameId(1001);
        info.setEventName("boss_killed");
        GameMethod.getInstance().reportEvent(demo, info);
        waitFor(() -> TjRoutes.EVENTS.size() >= events + 4 && TjRoutes.GAME_EVENTS.size() > gameEvents);
        assertTrue(TjRoutes.EVENT_KEYS.contains("payment_increase"));
        assertTrue(TjRoutes.EVENTS.size() >= events + 4);
        assertTrue(TjRoutes.GAME_EVENTS.size() > gameEvents);
    }

    /** Back opens the exit popup; "退出游戏" exits (onExit) and the demo finishes. */
    @Test
    public void exitPopupConfirm() throws Exception {
        MyActivity demo = startInited();
        demo.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View exit = Views.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出游戏", false);
        assertFalse(demo.isFinishing());
        exit.performClick();
        waitFor(demo::isFinishing);
        assertTrue(demo.isFinishing());
    }

    /** Customer service opens the SDK's page. */
    @Test
    public void customerService() throws Exception {
        MyActivity demo = startInited();
        signIn(demo, "cs_user");
        tap(demo, com.kbhx001.com.R.attr.colorPrimary);
        android.content.Intent next = shadowOf(demo).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName().endsWith("OtherActivity"));
    }

    /** Pay with the typed amount: no plug-in dex loads here, so the built-in PayPlugin opens the pay screen. */
    @Test
    public void payOpensThePayScreenThroughTheBuiltInPlugin() throws Exception {
        MyActivity demo = startInited();
        signIn(demo, "pay_user");
        ((android.widget.EditText) demo.findViewById(com.kbhx001.com.R.attr.drawableEndCompat)).setText("6");
        tap(demo, com.kbhx001.com.R.attr.colorControlActivated);
        android.content.Intent[] next = new android.content.Intent[1];
        waitFor(() -> (next[0] = shadowOf(demo).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertTrue(next[0].getComponent().getClassName(), next[0].getComponent().getClassName().endsWith("PayActivity"));
    }

    /** BaseGameMethod's mapping of the SDK's result codes to the game's listeners. */
    @Test
    public void resultCodesMapToTheGameListeners() throws Exception {
        MyActivity demo = startInited();
        mobi.zendanix.integrate.game.DefaultGameMethod gm = GameMethod.getInstance();
        gm.setGameSDKPaymentListener(new mobi.zendanix.integrate.game.GameSDKPaymentListener() {
            public void onPaySuccess() {
                events.add("paid");
            }

            public void onPayFailed(int code, String msg) {
                events.add("failed " + code);
            }

            public void onPayCancel() {
                events.add("cancel");
            }

            public void onPayFinished(int code, String msg) {
                events.add("finished " + code);
            }
        });
        gm.setGameSDKExitListener(new mobi.zendanix.integrate.game.GameSDKExitListener() {
            public void onExit(int code, String msg) {
                events.add("exit " + code);
            }

            public void onCancel(int code, String msg) {
                events.add("stay " + code);
            }
        });
        java.lang.reflect.Field f = mobi.zendanix.integrate.game.method.BaseGameMethod.class.getDeclaredField("gameSDKListener");
        f.setAccessible(true);
        com.veldezo.listener.OnSDKListener sdk = (com.veldezo.listener.OnSDKListener) f.get(gm);
        for (int code : new int[]{0, 402, 403, 401, 999}) {
            sdk.onPay(code);
        }
        sdk.onExit(0);
        sdk.onExit(201);
        sdk.onExit(5);
        assertEquals("[paid, finished 402, cancel, failed 401, exit 0, stay 1]", events.toString());
    }
}
