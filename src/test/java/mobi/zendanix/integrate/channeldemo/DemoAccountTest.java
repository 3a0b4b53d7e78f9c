package mobi.zendanix.integrate.channeldemo;

import static mobi.zendanix.integrate.channeldemo.DemoJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.veldezo.zendanix.sdk.base.Views;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.game.login.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.login.view.info.AgreementCheckBox;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LoginRoutes;
import stubs.server.PreventRoutes;
import stubs.server.StandInServer;

/** The demo's buttons that need a signed-in player (login, logout, float ball, phone and WeChat binding) through GameMethod, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DemoAccountTest {

    private ActivityController<MyActivity> controller;
    private MyActivity demo;
    private final List<String> events = new ArrayList<>();
    private UserInfo user;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // A new process: no login manager or float ball (and their contexts) left from an earlier test.
        com.veldezo.zendanix.sdk.game.floatview.FloatBoxUtils.destroyFloatBox(org.robolectric.RuntimeEnvironment.getApplication());
        java.lang.reflect.Field f = com.veldezo.zendanix.sdk.game.login.LoginManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        MyActivity.loginAccount = null;
        controller = Robolectric.buildActivity(MyActivity.class).setup();
        demo = controller.get();
        waitFor(() -> !LocalStorageMain.getInstance(demo).getString("smsdk_device_id").isEmpty());
        // The demo's own listeners stay in place; these only note what they were told.
        final GameSDKLoginListener login = (GameSDKLoginListener) DemoJobsTest.fieldOf(demo, "gameSDKLoginListener");
        final GameSDKLogoutListener logout = (GameSDKLogoutListener) DemoJobsTest.fieldOf(demo, "gameSDKLogoutListener");
        GameMethod.getInstance().setGameSDKLoginListener(new GameSDKLoginListener() {
            public void onLoginSuccess(UserInfo info) {
                user = info;
                events.add("login");
                login.onLoginSuccess(info);
            }

            public void onLoginFailed(int code, String msg) {
                events.add("failed " + code);
                login.onLoginFailed(code, msg);
            }

            public void onLoginCancel() {
                events.add("cancel");
                login.onLoginCancel();
            }
        });
        GameMethod.getInstance().setGameSDKLogoutListener(new GameSDKLogoutListener() {
            public void onLogoutSuccess() {
                events.add("logout");
                logout.onLogoutSuccess();
            }

            public void onLogoutFailed(int code, String msg) {
                events.add("logout failed " + code);
            }
        });
    }

    @After
    public void tearDown() {
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** The login screen the SDK asked for (from the demo or, after a login, from the application), as the system would open it. */
    private LoginActivity loginScreen() {
        Intent next = shadowOf(demo).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("login screen requested", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v) && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    private static void accountLogin(LoginActivity login, String account, String password) {
        View root = login.getWindow().getDecorView();
        Views.byText(root, "账号登录", false).performClick();
        List<View> views = new ArrayList<>();
        collect(root, EditText.class, views);
        ((EditText) views.get(0)).setText(account);
        ((EditText) views.get(1)).setText(password);
        views.clear();
        collect(root, AgreementCheckBox.class, views);
        for (View v : views) {
            ((AgreementCheckBox) v).setChecked(true);
        }
        views.clear();
        collect(root, android.widget.TextView.class, views);
        for (View v : views) {
            if ("登录".contentEquals(((android.widget.TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no login button");
    }

    /** An account at the stand-in whose user passed the real-name check and closed the login marquee for today (under Robolectric its text has no width, so with the stand-in's interval 0 it would rotate for ever). */
    private LoginRoutes.Account account(String name, String password) {
        LoginRoutes.Account account = LoginRoutes.addAccount(name, password);
        PreventRoutes.verified(account.coreUser, "张三丰", "11010519491231002X");
        com.veldezo.zendanix.sdk.game.login.util.MarqueeManager.getInstance().saveTodayCount(demo, account.coreUser, "1", 3);
        return account;
    }

    private void tap(int id) {
        demo.findViewById(id).performClick();
    }

    /** Login reaches onLoginSuccess with the account and session; logout reaches onLogoutSuccess and the demo logs in again. */
    @Test
    public void loginThenLogoutAndTheDemoLogsInAgain() throws Exception {
        LoginRoutes.Account account = account("demo01", "secret01");
        tap(com.kbhx001.com.R.attr.colorBackgroundFloating);
        accountLogin(loginScreen(), "demo01", "secret01");
        waitFor(() -> user != null);
        assertEquals(account.openId, user.getLoginAccount());
        assertEquals(account.openId, MyActivity.loginAccount);
        assertEquals("demo01", LoginRoutes.accountOfSession(user.getSessionId()).loginAccount);

        tap(com.kbhx001.com.R.attr.colorButtonNormal);
        waitFor(() -> events.contains("logout"));
        assertEquals("[login, logout]", events.toString());
        assertNull(MyActivity.loginAccount);
        loginScreen();
    }

    /** Closing the login screen ends the login (the demo hears a logout and logs in again); the next login is not refused as running. */
    @Test
    public void cancelLeavesNoLoginRunning() throws Exception {
        account("demo02", "secret02");
        tap(com.kbhx001.com.R.attr.colorBackgroundFloating);
        loginScreen().onBackPressed();
        waitFor(() -> events.contains("logout"));
        accountLogin(loginScreen(), "demo02", "secret02");
        waitFor(() -> user != null);
        assertEquals("[logout, login]", events.toString());
        assertFalse("正在登录中……".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(MyActivity.loginAccount != null);
    }

    private com.veldezo.zendanix.sdk.game.floatview.FloatView ball() {
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(demo.getWindowManager())).getViews()) {
            if (v instanceof com.veldezo.zendanix.sdk.game.floatview.FloatView) {
                return (com.veldezo.zendanix.sdk.game.floatview.FloatView) v;
            }
        }
        return null;
    }

    /** A new account is unverified: its sign-in opens the real-name dialog, and the game hears the login once an adult's ID passes the check. */
    @Test
    public void aNewAccountPassesTheRealNameCheckBeforeTheGameHearsTheLogin() throws Exception {
        com.veldezo.zendanix.sdk.prevent.dialog.RealNameValidationDialog.destroyInstance();
        LoginRoutes.Account account = LoginRoutes.addAccount("demo07", "secret07");
        com.veldezo.zendanix.sdk.game.login.util.MarqueeManager.getInstance().saveTodayCount(demo, account.coreUser, "1", 3);
        tap(com.kbhx001.com.R.attr.colorBackgroundFloating);
        accountLogin(loginScreen(), "demo07", "secret07");
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.veldezo.zendanix.sdk.prevent.dialog.RealNameValidationDialog);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.veldezo.zendanix.sdk.prevent.dialog.RealNameValidationDialog);
        assertNull(user);

        View root = dialog.getWindow().getDecorView();
        List<View> fields = new ArrayList<>();
        collect(root, EditText.class, fields);
        ((EditText) fields.get(0)).setText("张三丰");
        ((EditText) fields.get(1)).setText("11010519491231002X");
        Views.byText(root, "立即认证", false).performClick();
        waitFor(() -> user != null);
        assertEquals("[login]", events.toString());
        assertEquals("real_name_success", PreventRoutes.realNameStatus(account.coreUser));
    }

    /** After login the ball shows; the game hides it (and pause/resume keep it hidden) and shows it again; pause/resume of the demo hide and show it; destroy drops the SDK core. */
    @Test
    public void floatButtonAndLifecycle() throws Exception {
        account("demo03", "secret03");
        tap(com.kbhx001.com.R.attr.colorBackgroundFloating);
        accountLogin(loginScreen(), "demo03", "secret03");
        waitFor(() -> user != null && ball() != null);
        assertNotNull("ball shown after login", ball());

        GameMethod.getInstance().showFloatButton(demo, false);
        assertNull(ball());
        controller.pause().resume();
        assertNull("the game's hide outlasts pause/resume", ball());
        GameMethod.getInstance().showFloatButton(demo, true);
        assertNotNull(ball());

        controller.pause();
        assertNull(ball());
        controller.stop().restart().start().resume();
        assertNotNull(ball());
        controller.get().onActivityResult(1, 0, null);

        com.veldezo.zendanix.sdk.game.GameSdkManager core = com.veldezo.zendanix.sdk.game.GameSdkManager.getInstance();
        controller.pause().stop().destroy();
        assertTrue(core != com.veldezo.zendanix.sdk.game.GameSdkManager.getInstance());
    }

    private void signIn(String name) throws Exception {
        account(name, "secret-" + name);
        tap(com.kbhx001.com.R.attr.colorBackgroundFloating);
        accountLogin(loginScreen(), name, "secret-" + name);
        waitFor(() -> user != null);
    }

    private void type(int id, String text) {
        ((EditText) demo.findViewById(id)).setText(text);
    }

    /** Bind phone without UI: "is bound" (not yet), captcha image, SMS code, bind, through the demo's buttons. */
    @Test
    public void bindPhoneWithoutUi() throws Exception {
        signIn("demo04");
        String phone = "13900000004";
        ShadowToast.reset();
        tap(com.kbhx001.com.R.attr.buttonStyleSmall);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("demo "));
        assertEquals("demo 未绑定手机，快去绑定吧", ShadowToast.getTextOfLatestToast());

        type(com.kbhx001.com.R.attr.drawableLeftCompat, phone);
        tap(com.kbhx001.com.R.attr.collapseContentDescription);
        android.widget.ImageView image = demo.findViewById(com.kbhx001.com.R.attr.font);
        waitFor(() -> image.getDrawable() != null);
        assertNotNull("captcha shown", image.getDrawable());

        tap(com.kbhx001.com.R.attr.collapseIcon);
        waitFor(() -> LoginRoutes.smsCode(phone) != null);
        type(com.kbhx001.com.R.attr.drawableStartCompat, LoginRoutes.smsCode(phone));
        tap(com.kbhx001.com.R.attr.buttonStyle);
        waitFor(() -> "demo 已绑定手机，领取奖励".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("demo 已绑定手机，领取奖励", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, LoginRoutes.account("demo04").mobile);
    }

    /** Bind phone with the SDK's dialog: phone, SMS code, confirm; the game hears true. */
    @Test
    public void bindPhoneWithTheSdkDialog() throws Exception {
        signIn("demo05");
        String phone = "13900000005";
        GameMethod.getInstance().showBindPhone(demo, true, result -> events.add("bound " + result));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.veldezo.zendanix.sdk.game.floatview.home.BindPhoneDialog);
        View root = dialog.getWindow().getDecorView();
        List<View> fields = new ArrayList<>();
        collect(root, EditText.class, fields);
        ((EditText) fields.get(0)).setText(phone);
        Views.byText(root, "获取验证码", false).performClick();
        waitFor(() -> LoginRoutes.smsCode(phone) != null);
        View sheet = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        sheet.setTranslationY(-100);                       // as a shown keyboard left it
        root.getViewTreeObserver().dispatchOnGlobalLayout(); // a later layout: no keyboard now
        assertEquals(0f, sheet.getTranslationY(), 0f);
        ((EditText) fields.get(1)).setText(LoginRoutes.smsCode(phone));
        Views.byText(root, "确认", false).performClick();
        waitFor(() -> !events.isEmpty() && events.get(events.size() - 1).startsWith("bound"));
        assertEquals("[login, bound true]", events.toString());
        assertEquals(phone, LoginRoutes.account("demo05").mobile);
    }

    /** WeChat query and bind with the openId the demo holds: the query answers "not bound"; the bind passes the account check and goes to WeChat (not installed here, so it ends there). */
    @Test
    public void wechatQueryAndBind() throws Exception {
        signIn("demo06");
        ShadowToast.reset();
        tap(com.kbhx001.com.R.attr.color);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("demo ", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        tap(com.kbhx001.com.R.attr.buttonTint);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(LoginRoutes.account("demo06").coreUser, DemoJobsTest.fieldOf(com.veldezo.zendanix.sdk.game.login.util.ThirdPartyAccountBinder.class, "bindState"));
    }
}
