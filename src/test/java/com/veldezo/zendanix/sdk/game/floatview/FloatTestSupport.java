package com.veldezo.zendanix.sdk.game.floatview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.dialog.DialogManager;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/** Set-up shared by the float tests: a signed-in user and the float ball as GameSdkManager sets it up. */
final class FloatTestSupport {
    static final int[] switched = new int[1];

    private FloatTestSupport() {
    }

    static Activity signedIn(String coreUser) {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfo user = new UserInfo();
        user.setCoreUser(coreUser);
        user.setLoginAccount(coreUser);
        user.setSessionId("session-" + coreUser);
        user.setIsVerified("real_name_success");
        UserInfoManager.setUserInfo(activity, user);
        SDKFloatBoxParam param = new SDKFloatBoxParam();
        param.gameRecord = "1";
        param.clubs = "0";
        param.onAccountSwitchListener = () -> switched[0]++;
        FloatBoxUtils.showFloatBox(activity, param);
        FloatBoxUtils.setAccount(activity, coreUser);
        return activity;
    }

    static void tearDown(Activity activity) {
        DialogManager.getInstance().dismissAllDialog();
        DialogManager.getInstance().clearDialog();
        idle(10);
        BubbleManager.getInstance().onResume();
        BubbleManager.getInstance().release();
        BubbleManager.getInstance().stopPolling();
        FloatBoxUtils.destroyFloatBox(activity);
    }

    /**
     * Runs the main looper until the condition holds (network replies come from other threads;
     * bubbles come 5 s apart by a real-time timer, so allow a busy machine plenty).
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    static FloatView ball(Activity activity) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (View v : views) {
            if (v instanceof FloatView) {
                return (FloatView) v;
            }
        }
        return null;
    }

    /** The first view under root whose text is this one. */
    static View byText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest clickable parent. */
    static void tap(View view) {
        View v = view;
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing clickable around " + view);
        }
        v.performClick();
        idle(10);
    }
}
