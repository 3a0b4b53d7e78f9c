package com.veldezo.zendanix.sdk.game.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.veldezo.zendanix.sdk.app.GameApplication;
import com.veldezo.zendanix.sdk.base.Views;
import com.veldezo.zendanix.sdk.base.Wait;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.game.device.CollectCallback.CollectFlags;
import com.veldezo.zendanix.sdk.game.permission.PermissionDialog;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.SplashRoutes;
import stubs.server.StandInServer;

/** The launcher: policy, privacy agreement per policy version, phone-state permission, then the game. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class SplashTest {

    private final java.util.List<ActivityController<SplashActivity>> started = new java.util.ArrayList<>();

    private SplashActivity start() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        started.add(c);
        return c.get();
    }

    /** Closes the screens as the system would (their dialogs are singletons). */
    @After
    public void tearDown() {
        for (ActivityController<SplashActivity> c : started) {
            c.pause().stop().destroy();
        }
    }

    @Before
    public void setUp() {
        StandInServer.start();
        SplashRoutes.policyVersion = 1;
        SplashRoutes.compliance = "1";
    }

    static void waitFor(BooleanSupplier done) {
        Wait.until(done, 100);
    }

    private static Intent mainIntent(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next != null && "com.zendanix.sm.MAIN".equals(next.getAction()) ? next : null;
    }

    /** First run: agree to the policy, refuse phone state while the overlay explains it, go to the game. */
    @Test
    public void firstRunAsksAgreementThenPermissionThenStartsTheGame() throws Exception {
        SplashActivity splash = start();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog && ShadowDialog.getLatestDialog().isShowing());
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(Views.byText(dialog.getWindow().getDecorView(), "用户协议和隐私政策", true) != null);
        Views.byText(dialog.getWindow().getDecorView(), "同意", true).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        LocalStorageMain prefs = LocalStorageMain.getInstance(splash);
        assertTrue(prefs.getBoolean("AGREE_SDK_AGREEMENT", false));
        assertEquals(1, prefs.getInt("compliance_version", 0));
        PermissionDialog overlay = (PermissionDialog) fieldOf(splash, "permissionDialog");
        assertTrue(overlay.isShow());
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        splash.onRequestPermissionsResult(9999, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        assertTrue(!overlay.isShow());
        assertTrue(prefs.getBoolean("phone_state_cancellation_authority_grant", false));
        Intent[] main = new Intent[1];
        waitFor(() -> (main[0] = mainIntent(splash)) != null);
        assertNotNull(main[0]);
        assertEquals(splash.getPackageName(), main[0].getPackage());
        assertTrue(splash.isFinishing());
    }

    /** An agreement is remembered for its policy version; a newer version asks again. */
    @Test
    public void agreementRememberedUntilThePolicyVersionRises() throws Exception {
        LocalStorageMain prefs = agreedAndGranted();

        SplashActivity same = start();
        Intent[] main = new Intent[1];
        waitFor(() -> (main[0] = mainIntent(same)) != null);
        assertNotNull(main[0]);
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof PrivacyDialog));

        SplashRoutes.policyVersion = 2;
        SplashActivity raised = start();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        assertNull(mainIntent(raised));
    }

    /** The device check (the hp3 collect plug-in) on the way to the game: a phone passes, an emulator's build fails. */
    @Test
    public void deviceCheckPassesAPhoneAndFailsAnEmulator() throws Exception {
        LocalStorageMain prefs = agreedAndGranted();

        assertEquals(CollectFlags.FLAG_2, deviceCheck(prefs));
        ShadowBuild.setHardware("ranchu");
        ShadowBuild.setFingerprint("google/sdk_gphone64_x86_64/emu64xa:15/AE3A.240806.005/12228598:user/release-keys");
        assertEquals(CollectFlags.FLAG_1, deviceCheck(prefs));
    }

    /** A user who agreed to policy version 1 and granted the phone-state permission earlier. */
    private static LocalStorageMain agreedAndGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LocalStorageMain prefs = LocalStorageMain.getInstance(app);
        prefs.putBoolean("AGREE_SDK_AGREEMENT", true);
        prefs.putInt("compliance_version", 1);
        return prefs;
    }

    /** Starts the splash and reads the verdict it stores on the way to the game. */
    private int deviceCheck(LocalStorageMain prefs) throws Exception {
        prefs.clear("smsdk_device_collected_result");
        SplashActivity splash = start();
        // the plug-in loads while the splash animation runs (its clock stays still here)
        Wait.until(() -> ReflectionHelpers.getField(splash, "collectPlugin") != null, 0);
        waitFor(() -> prefs.hasKey("smsdk_device_collected_result"));
        return prefs.getInt("smsdk_device_collected_result", 0);
    }

    static Object fieldOf(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
