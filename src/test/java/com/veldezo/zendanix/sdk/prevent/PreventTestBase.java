package com.veldezo.zendanix.sdk.prevent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.Views;
import com.veldezo.zendanix.sdk.base.Wait;
import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.PreventRoutes;
import stubs.server.StandInServer;

/** Starts the stand-in, a host activity and the anti-addiction params as init sets them. */
public abstract class PreventTestBase {
    protected Activity activity;
    protected final List<String> gameCalls = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        // singletons of an earlier test hold that test's activity
        java.lang.reflect.Field f = CountDownUtils.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // an earlier test's upload answer left the order check on; a wait on the payment tip must
        // see this test's answer, which starts the countdown in the same callback
        f = CountDownUtils.class.getDeclaredField("orderStatus");
        f.setAccessible(true);
        f.set(null, 0);
        com.veldezo.zendanix.sdk.prevent.dialog.RealNameValidationDialog.destroyInstance();
        StandInServer.start();
        PreventRoutes.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreventManager.PreventParams p = new PreventManager.PreventParams();
        p.realName = "1";
        p.guestSwitch = "1";
        p.minorSwitch = "1";
        p.paymentLimitSwitch = "1";
        p.companyId = "7";
        p.customerService = "1";
        p.gameCallback = p.callback = new PreventManager.GameCallback() {
            public void exitGame() { gameCalls.add("exitGame"); }
            public void onRealNameVerify() { gameCalls.add("logout"); }
        };
        p.serviceShowable = () -> gameCalls.add("service");
        p.floatViewListener = new PreventManager.VisibilityListener() {
            public void onHide() { gameCalls.add("hide"); }
            public void onShow() { gameCalls.add("show"); }
        };
        PreventManager.setPreventParams(activity, p);
        CountDownUtils.guestMode = true;
    }

    protected void login(String coreUser) {
        UserInfo info = new UserInfo();
        info.setCoreUser(coreUser);
        info.setSessionId("s-" + coreUser);
        info.setIsVerified(PreventRoutes.realNameStatus(coreUser));
        UserInfoManager.setUserInfo(activity, info);
    }

    protected static void waitFor(BooleanSupplier done) {
        Wait.until(done, 0);
    }

    /** Waits, moving the clock on by the given seconds between looks (for the countdown timers). */
    protected static void waitFor(BooleanSupplier done, int stepSeconds) {
        Wait.until(done, stepSeconds * 1000L);
    }

    /** The last shown dialog still on screen (progress dialogs come and go on top). */
    protected static Dialog latestDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return ShadowDialog.getLatestDialog();
    }

    /** All texts under a view. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    protected static String dialogText() {
        Dialog d = latestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    protected static void tap(Dialog d, String text) {
        View v = Views.byText(d.getWindow().getDecorView(), text, true);
        assertTrue("no view " + text + " in " + texts(d.getWindow().getDecorView()), v != null);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
