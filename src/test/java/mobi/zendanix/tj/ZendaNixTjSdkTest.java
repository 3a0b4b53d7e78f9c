package mobi.zendanix.tj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import mobi.zendanix.tj.crash.CrashReporter;
import mobi.zendanix.tj.crypto.CipherFacade;
import mobi.zendanix.tj.util.CacheStore;
import mobi.zendanix.tj.util.CodecUtil;
import mobi.zendanix.tj.util.FileStorage;
import mobi.zendanix.tj.util.PreferenceStore;
import stubs.server.TjRoutes;

/** Jobs 1-9 of the statistics SDK, through ZendaNixTjSdk, against the stand-in server. */
public class ZendaNixTjSdkTest extends TjTestBase {

    private static long count(String key) {
        return TjRoutes.EVENT_KEYS.stream().filter(key::equals).count();
    }

    private static JSONObject last(String key) {
        JSONObject found = null;
        for (JSONObject e : TjRoutes.EVENTS) {
            if (key.equals(e.optString("key"))) {
                found = e.optJSONObject("data");
            }
        }
        return found;
    }

    @Test
    public void createInstallsCrashReporterAndSendsAnEventCachedByAnEarlierRun() throws Exception {
        String cacheFile = CodecUtil.hash("ZendanixTjData");
        String cached = CipherFacade.decode(new JSONObject().put("key", "login").put("data", new JSONObject()).toString());
        FileStorage.writeFile(context, cacheFile, new JSONObject().put("earlier-run", cached).toString());

        create();

        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
        assertTrue(TjCore.getInstance().isInitialized());
        await(() -> count("login") == 1);
        await(() -> new JSONObject(FileStorage.readFile(context, cacheFile)).length() == 0);
    }

    @Test
    public void initTjTakesTheOaidFromTheMsaSdkAndKeepsTheDeviceKeyInTheSharedCache() {
        createAndInit();

        UUID.fromString(ZendaNixTjSdk.getOAID());
        String deviceKey = ZendaNixTjSdk.getDeviceKey(context);
        assertEquals(32, deviceKey.length());
        assertEquals(deviceKey, CacheStore.getCache(context, "cache_device_key"));

        assertEquals("RR2.1.8|2.3.5-zendanix4.6.10", ZendaNixTjSdk.getSdkFullVersion());
        ZendaNixTjSdk.setDeviceKey("cloud-device-key");
        assertEquals("cloud-device-key", ZendaNixTjSdk.getDeviceKey(context));
    }

    @Test
    public void activationGoesOncePerDeviceAndLaterEventsCarryTheLoggedInUser() throws Exception {
        createAndInit();
        ZendaNixTjSdk.tjEvent(context, event("activate"));
        await(() -> count("activate") == 1);
        await(() -> "1".equals(PreferenceStore.getInstance(context).getString("device_id", "")));
        ZendaNixTjSdk.tjEvent(context, event("activate"));

        ZendaNixTjUpdateInfo update = new ZendaNixTjUpdateInfo();
        update.setUpdateType("tj_update_type_login");
        update.setCoreUser("core-7");
        ZendaNixTjSdk.updateTjInfo(context, update);
        ZendaNixTjEventInfo roleCreate = event("role_create");
        roleCreate.getExtInfo().setRoleId("r-1");
        roleCreate.getExtInfo().setServerId("s-9");
        ZendaNixTjSdk.tjEvent(context, roleCreate);

        await(() -> count("role_create") == 1);
        JSONObject data = last("role_create");
        assertEquals("core-7", data.getString("core_account"));
        assertEquals("s-9", data.getString("game_server"));
        assertEquals(1, count("activate"));
    }

    @Test
    public void activationBeforeTheOaidIsHeldBackUntilLogin() throws Exception {
        create();
        ZendaNixTjSdk.tjEvent(context, event("activate"));
        ZendaNixTjEventInfo login = event("login");
        login.setCoreUser("core-8");
        Thread.sleep(300);
        assertEquals(0, count("activate"));

        ZendaNixTjSdk.tjEvent(context, login);
        await(() -> count("activate") == 1 && count("login") == 1);
    }

    @Test
    public void payFollowsTheNewReportRulesAndAlwaysSendsClientPay() throws Exception {
        createAndInit();
        ZendaNixTjEventInfo intercepted = event("pay");
        intercepted.getExtInfo().setReportNewRule(true);
        intercepted.getExtInfo().setReportStatus(1);
        intercepted.getExtInfo().setReportEvent("1");
        intercepted.getExtInfo().setOrderId("o-1");
        ZendaNixTjSdk.tjEvent(context, intercepted);
        await(() -> count("payment_intercept") == 1 && count("client_pay") == 1);
        assertEquals("client_pay_intercept", last("client_pay").getString("client_pay_type"));

        ZendaNixTjEventInfo increase = event("payment_increase");
        increase.getExtInfo().setRuleId("7");
        increase.getExtInfo().setMoney(6);
        ZendaNixTjSdk.tjEvent(context, increase);
        await(() -> count("payment_increase") == 1 && count("client_pay") == 2);
        assertEquals("client_pay_increase", last("client_pay").getString("client_pay_type"));
        assertEquals(6, last("payment_increase").getJSONObject("order_detail_json").getInt("money"));

        ZendaNixTjEventInfo mediaOnly = event("pay");
        mediaOnly.getExtInfo().setEnableReportMedia(true);
        ZendaNixTjSdk.tjEvent(context, mediaOnly);
        await(() -> count("client_pay") == 3);
        assertEquals(1, count("payment_intercept"));
    }

    @Test
    public void onlineHeartbeatRepeatsEveryMinuteUntilStopped() throws Exception {
        createAndInit();
        ZendaNixTjEventInfo online = event("online_v2");
        online.setLoginAccount("acc-1");
        ZendaNixTjSdk.tjEvent(context, online);
        await(() -> count("online_v2") == 1);

        Looper timer = onlineLooper();
        shadowOf(timer).idleFor(Duration.ofSeconds(60));
        await(() -> count("online_v2") == 2);

        ZendaNixTjSdk.tjEvent(context, event("stop_online"));
        await(() -> !timer.getThread().isAlive());
        assertEquals(2, count("online_v2"));
    }

    private static Looper onlineLooper() {
        for (Looper l : ShadowLooper.getAllLoopers()) {
            if ("online".equals(l.getThread().getName()) && l.getThread().isAlive()) {
                return l;
            }
        }
        throw new AssertionError("no online timer thread");
    }

    @Test
    public void gameEventIsPostedGzippedInBase64() throws Exception {
        create();
        ZendaNixTjGameInfo game = new ZendaNixTjGameInfo();
        game.setEventName("enter_dungeon");
        game.setRoleId("r-2");
        ZendaNixTjSdk.tjGameEvent(context, game);

        await(() -> TjRoutes.GAME_EVENTS.size() == 1);
        JSONObject sent = TjRoutes.GAME_EVENTS.get(0);
        assertEquals("enter_dungeon", sent.getJSONObject("event").getString("event_name"));
        assertEquals("r-2", sent.getJSONObject("data").getString("role_id"));
    }

    @Test
    public void crashIsReportedThenHandedToThePreviousHandler() throws Exception {
        Throwable[] forwarded = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> forwarded[0] = e);
        try {
            create();
            ZendaNixTjSdk.uncaughtException(context, new ZendaNixTjEventInfo(), Thread.currentThread(), new IllegalArgumentException("caught"));
            await(() -> count("crash") == 1);
            IllegalStateException crash = new IllegalStateException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            await(() -> count("crash") == 2);
            assertTrue(last("crash").getString("error_content").startsWith("java.lang.IllegalStateException: boom"));
            assertSame(crash, forwarded[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void userActionIsLoggedZippedAndUploadedAsHex() throws Exception {
        createAndInit();
        ZendaNixTjEventInfo action = event("smsdk_user_action");
        action.getExtInfo().setUserActionName("click_login");
        ZendaNixTjSdk.tjEvent(context, action);

        await(() -> !TjRoutes.USER_ACTION_UPLOADS.isEmpty());
        JSONObject record = TjRoutes.USER_ACTION_UPLOADS.get(0).get(0);
        assertEquals("click_login", record.getString("action_name"));
        assertEquals("behavior_2", record.getString("data_sign"));
        await(() -> !context.getFileStreamPath("ZendanixUserActionTjLog.txt").exists());
    }

    @Test
    public void retentionIsReportedOncePerUserOnlyOnTheMatchingDay() {
        PreferenceStore prefs = PreferenceStore.getInstance(context);
        ZendaNixTjSdk.onNextDayStay(context, "u1", "2025-03-01 10:00:00", "2025-03-03 09:00:00");
        assertFalse(prefs.getBoolean("next_day_u1", false));
        ZendaNixTjSdk.onNextDayStay(context, "u1", "2025-03-01 10:00:00", "2025-03-02 09:00:00");
        assertTrue(prefs.getBoolean("next_day_u1", false));

        ZendaNixTjSdk.onWeekStay(context, "u1", "2025-03-01", "2025-03-02");
        assertFalse(prefs.getBoolean("a_week_u1", false));
        ZendaNixTjSdk.onWeekStay(context, "u1", "2025-03-01", "2025-03-08");
        assertTrue(prefs.getBoolean("a_week_u1", false));
    }
}
