package com.veldezo.zendanix.sdk.game.floatview;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.Views;
import com.veldezo.zendanix.sdk.base.Wait;
import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.dialog.DialogManager;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.view.CountDownButton;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdLogin;
import com.veldezo.zendanix.sdk.game.login.cmd.UserInfoResult;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.LoginRoutes;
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
        return withFloatBox(activity, user);
    }

    /** An account the stand-in keeps, signed in with the SDK's own login command (a real session). */
    static Activity loggedIn(String account, String password) {
        StandInServer.start();
        if (LoginRoutes.account(account) == null) {   // a test may have given the account a phone first
            LoginRoutes.addAccount(account, password);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as init stores it from sdk_init: the stand-in's SMS codes have 6 digits
        com.veldezo.zendanix.sdk.base.share.LocalStorageMain.getInstance(activity).putInt("sms_verify_code_length", 6);
        CmdLogin.Params p = new CmdLogin.Params();
        p.loginAccount = account;
        p.password = password;
        UserInfoResult.Data[] in = new UserInfoResult.Data[1];
        new CmdLogin().execute(activity, p, new LoadCallback<UserInfoResult>() {
            public void onSuccess(UserInfoResult r, String tag) {
                in[0] = r.data;
            }

            public void onFailure(int code, String msg, String tag) {
                throw new AssertionError(msg);
            }
        });
        await(() -> in[0] != null);
        UserInfo user = new UserInfo();
        user.setCoreUser(in[0].coreUser);
        user.setLoginAccount(in[0].loginAccount);
        user.setSessionId(in[0].sessionId);
        user.setMobile(in[0].mobile);
        user.setNeedContact(in[0].needContact);
        return withFloatBox(activity, user);
    }

    private static Activity withFloatBox(Activity activity, UserInfo user) {
        user.setIsVerified("real_name_success");
        UserInfoManager.setUserInfo(activity, user);
        String coreUser = user.getCoreUser();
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
        CountDownButton.time = 0;                 // the SMS resend countdown is shared by every screen
        CountDownButton.isCountDown = false;
    }

    /**
     * Runs the main looper until the condition holds (network replies come from other threads;
     * bubbles come 5 s apart by a real-time timer, so allow a busy machine plenty).
     */
    static void await(BooleanSupplier condition) {
        Wait.until(condition, 50);
    }

    /** The personal centre as the menu opens it (a tap on the account row). */
    static Dialog centre(Activity activity) {
        FloatBoxUtils.resumeFloatBox(activity);
        idle(700);
        FloatBoxManager.getInstance(activity).openMainMenu(activity, ball(activity));
        tap(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                UserInfoManager.getUserInfo(activity).getLoginAccount()));
        return ShadowDialog.getLatestDialog();
    }

    static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** Types into the field showing this hint, as a user would. */
    static void type(Dialog dialog, String hint, String text) {
        EditText field = find(root(dialog), EditText.class, hint);
        if (field == null) {
            throw new AssertionError("no field " + hint);
        }
        field.setText(text);
    }

    /** The first view of this class under root (with this hint, if one is given). */
    static <T extends View> T find(View root, Class<T> type, String hint) {
        if (type.isInstance(root) && (hint == null
                || hint.contentEquals(String.valueOf(((TextView) root).getHint())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        return Views.byText(root, text, true);
    }

    /** One touch event on the view at (x, y), as a finger gives it. */
    static void touch(View v, int action, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, x, y, 0));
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
