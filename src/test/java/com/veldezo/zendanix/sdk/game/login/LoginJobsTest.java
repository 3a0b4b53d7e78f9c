package com.veldezo.zendanix.sdk.game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.app.GameApplication;
import com.veldezo.zendanix.sdk.base.Wait;
import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.AccountStore;
import com.veldezo.zendanix.sdk.base.view.CountDownButton;
import com.veldezo.zendanix.sdk.game.login.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.login.dialog.AccountFrozenDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.ActivationCodeDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.AdImageDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.BindHintDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.BlankBackgroundDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.LoginDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.SaveAccountDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.WebLoginDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.BulletinDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.MaintenanceDialog;
import com.veldezo.zendanix.sdk.game.login.view.info.AgreementCheckBox;
import com.veldezo.zendanix.sdk.game.splash.SplashActivity;
import com.veldezo.zendanix.sdk.prevent.PreventManager;
import com.veldezo.zendanix.sdk.prevent.PreventManager.PreventParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.BaseRoutes;
import stubs.server.LoginRoutes;
import stubs.server.StandInServer;

/**
 * The login jobs from LoginFacade.login / LoginActivity against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginJobsTest {

    private Activity game;
    private final List<String> events = new ArrayList<>();
    private UserInfo loggedIn;

    private final LoginFacade.LoginCallback callback = new LoginFacade.LoginCallback() {
        public void onAccountSwitch() { events.add("switch"); }
        public void onLoginSuccess(UserInfo info) { loggedIn = info; events.add("success"); }
        public void onLogout() { events.add("logout"); }
        public void onCancel() { events.add("cancel"); }
        public void onError() { events.add("error"); }
    };

    @After
    public void drain() throws InterruptedException {
        Wait.drain(1000);   // the after-login chain's answers would otherwise redraw a window in the next test's set-up
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        Field f = LoginManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        LoginManager.loginParam = null;
        Field store = AccountStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        BlankBackgroundDialog.destroyInstance();
        CountDownButton.time = 0;                 // no SMS resend countdown left from an earlier run
        CountDownButton.isCountDown = false;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // as GameSdkManager does after init: the prevent params, and the SMS code length init stores
        PreventManager.setPreventParams(game, new PreventParams());
        LocalStorageMain.getInstance(game).putInt("sms_verify_code_length", 6);
    }

    private SDKLoginParam param() {
        SDKLoginParam p = new SDKLoginParam();
        p.login = "1";
        p.register = "1";
        p.deviceId = "standin-device-01";
        p.activateCode = "2";
        p.loginMsgWindow = "2";
        p.loginPicWindow = "2";
        p.bindPopup = "2";
        p.onShowOnlineServiceCenter = () -> { };
        return p;
    }

    /** Starts the login as the SDK does and opens the LoginActivity it asked for. */
    private LoginActivity openLogin(SDKLoginParam p) {
        LoginFacade.login(game, p, callback);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertNotNull("login screen requested", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    private static void waitFor(BooleanSupplier done) {
        Wait.until(done, 200);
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

    private static List<View> views(Activity a, Class<?> type) {
        List<View> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), type, out);
        return out;
    }

    private static TextView text(View root, String text) {
        List<View> all = new ArrayList<>();
        collect(root, TextView.class, all);
        for (View v : all) {
            if (((TextView) v).getText().toString().equals(text)) {
                return (TextView) v;
            }
        }
        for (View v : all) {
            if (((TextView) v).getText().toString().contains(text)) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no view with text " + text);
    }

    private static void type(Activity a, String... texts) {
        type(a.getWindow().getDecorView(), texts);
    }

    private static void type(View root, String... texts) {
        List<View> fields = new ArrayList<>();
        collect(root, EditText.class, fields);
        for (int i = 0; i < texts.length; i++) {
            ((EditText) fields.get(i)).setText(texts[i]);
        }
    }

    /** The banner views the SDK adds to the game's WindowManager (auto-login banner). */
    private TextView windowText(String text) {
        // every window of the process: a banner may be added through another screen's window manager
        Object global = org.robolectric.util.ReflectionHelpers.callStaticMethod(
                org.robolectric.util.ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"),
                "getInstance");
        for (View v : new java.util.ArrayList<View>(org.robolectric.util.ReflectionHelpers.getField(global, "mViews"))) {
            try {
                return text(v, text);
            } catch (AssertionError notHere) {
                // next window
            }
        }
        return null;
    }

    private static Dialog awaitDialog(Class<?> type) throws InterruptedException {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        assertTrue("shown: " + type.getSimpleName(), type.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    private static void agree(Activity a) {
        for (View v : views(a, AgreementCheckBox.class)) {
            ((AgreementCheckBox) v).setChecked(true);
        }
    }

    /** Taps a ClickableSpan link (忘记密码?, 短信验证登录, 本机一键登录 ...). */
    private static void tapLink(TextView v) {
        android.text.Spanned s = (android.text.Spanned) v.getText();
        s.getSpans(0, s.length(), android.text.style.ClickableSpan.class)[0].onClick(v);
    }

    /** A new device opens on the register tab; the login tab holds account, phone and one-key login. */
    private static View loginTab(LoginActivity login) {
        View root = login.getWindow().getDecorView();
        text(root, "账号登录").performClick();
        return root;
    }

    private void accountLogin(LoginActivity login, String account, String password) throws InterruptedException {
        loginTab(login);
        type(login, account, password);
        agree(login);
        text(login.getWindow().getDecorView(), "登录").performClick();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void accountLoginReachesTheGameWithOpenIdAndSession() throws Exception {
        LoginRoutes.Account acc = LoginRoutes.addAccount("player01", "secret01");
        LoginActivity login = openLogin(param());
        accountLogin(login, "player01", "secret01");
        waitFor(() -> loggedIn != null);
        assertEquals(acc.openId, loggedIn.getOpenId());
        assertNotNull(LoginRoutes.accountOfSession(loggedIn.getSessionId()));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedAndStaysOnTheScreen() throws Exception {
        LoginRoutes.addAccount("player02", "secret02");
        LoginActivity login = openLogin(param());
        accountLogin(login, "player02", "wrong999");
        waitFor(() -> "账号/密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号/密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(loggedIn);
        assertFalse(login.isFinishing());
    }

    @Test
    public void storedCredentialsLogInWithoutTheScreenAndSwitchAccountReopensIt() throws Exception {
        // frames come only as the test moves the clock: the marquee would otherwise run it past the banner
        ShadowChoreographer.setPaused(true);
        LoginRoutes.addAccount("player03", "secret03");
        LoginActivity login = openLogin(param());
        accountLogin(login, "player03", "secret03");
        waitFor(() -> loggedIn != null);
        loggedIn = null;

        // the next start logs in with the stored credentials; its welcome banner offers 切换账号
        LoginFacade.login(game, param(), callback);
        assertNull("auto login opens no screen", shadowOf(game).getNextStartedActivity());
        waitFor(() -> windowText("切换账号") != null);
        assertNotNull(windowText("亲爱的：player03"));
        windowText("切换账号").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertEquals("true", LocalStorageMain.getInstance(game).getString("logout_autologin"));
        assertNull(loggedIn);
    }

    @Test
    public void registerChecksTheRulesThenRegistersTheRecommendedAccount() throws Exception {
        LoginActivity login = openLogin(param());   // a new device opens on the register tab
        View root = login.getWindow().getDecorView();
        type(login, "1abcdefg", "secret04");
        agree(login);
        text(root, "进入游戏").performClick();
        assertEquals("账号首位必须为字母", ShadowToast.getTextOfLatestToast());

        login.findViewById(145).performClick();     // the dice: a recommended account from the server
        EditText account = (EditText) views(login, EditText.class).get(0);
        waitFor(() -> account.getText().toString().startsWith("sm"));
        String name = account.getText().toString();
        type(login, name, "secret04");
        Thread.sleep(1100);                         // clicks within a second are refused
        text(root, "进入游戏").performClick();
        awaitDialog(SaveAccountDialog.class);       // the save-account screenshot offer
        assertNotNull(LoginRoutes.account(name));
    }

    @Test
    public void phoneLoginUsesTheSmsCodeTheServerSent() throws Exception {
        LoginActivity login = openLogin(param());
        View root = loginTab(login);
        tapLink(text(root, "短信验证登录"));
        type(login, "13800000005");
        text(root, "获取验证码").performClick();
        waitFor(() -> BaseRoutes.smsCodeSentTo("13800000005") != null);
        type(login, "13800000005", BaseRoutes.smsCodeSentTo("13800000005"));
        agree(login);
        text(root, "登录").performClick();
        waitFor(() -> loggedIn != null);
        assertEquals("13800000005", loggedIn.getLoginAccount());
        assertEquals(1, LocalStorageMain.getInstance(game).getInt("login_view", 0));
    }

    @Test
    public void aRepeatedSmsWithinTheIntervalAsksForTheImageCodeFirst() throws Exception {
        LoginActivity login = openLogin(param());
        View root = loginTab(login);
        tapLink(text(root, "短信验证登录"));
        type(login, "13800000006");
        text(root, "获取验证码").performClick();
        waitFor(() -> BaseRoutes.smsCodeSentTo("13800000006") != null);
        String first = BaseRoutes.smsCodeSentTo("13800000006");
        // the button's 60 s countdown passes; the server's interval for a second SMS does not
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        Thread.sleep(1100);                         // clicks within a second are refused
        text(root, "获取验证码").performClick();
        Dialog image = awaitDialog(com.veldezo.zendanix.sdk.base.view.ImageVerifyCodeDialog.class);
        waitFor(() -> BaseRoutes.imageCodeFor("13800000006") != null);
        type(image.getWindow().getDecorView(), BaseRoutes.imageCodeFor("13800000006"));
        text(image.getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> !first.equals(BaseRoutes.smsCodeSentTo("13800000006")));
        assertFalse("a new SMS code after the image code", first.equals(BaseRoutes.smsCodeSentTo("13800000006")));
        assertFalse(image.isShowing());
    }

    @Test
    public void oneKeyLoginFallsBackToThePageWhenUnavailable() throws Exception {
        LocalStorageMain.getInstance(game).putString("flash_app_id", "standin-flash");
        SDKLoginParam p = param();
        p.flashLogin = "1";
        LoginActivity login = openLogin(p);
        tapLink(text(loginTab(login), "本机一键登录"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("一键登录失败，请在当前页登录", ShadowToast.getTextOfLatestToast());
        assertTrue(text(login.getWindow().getDecorView(), "忘记密码").isShown());
    }

    @Test
    public void maintenanceShowsItsDialogAndExitEndsTheFlow() throws Exception {
        SDKLoginParam p = param();
        p.login = "3";
        LoginFacade.login(game, p, callback);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof MaintenanceDialog);
        text(d.getWindow().getDecorView(), "退出游戏").performClick();
        assertFalse(d.isShowing());
        assertTrue(game.isFinishing());
        assertEquals("the game's listener is stored only for login 1", "[]", events.toString());
    }

    @Test
    public void closingTheLoginScreenCancelsTheLogin() throws Exception {
        LoginActivity login = openLogin(param());
        login.onBackPressed();
        assertEquals("[cancel]", events.toString());
    }

    @Test
    public void forgotPasswordResetsItBySmsAndLogsIn() throws Exception {
        LoginRoutes.Account acc = LoginRoutes.addAccount("player08", "oldpass08");
        acc.mobile = "13800000008";
        LoginActivity login = openLogin(param());
        tapLink(text(loginTab(login), "忘记密码"));
        View form = awaitDialog(WebLoginDialog.class).getWindow().getDecorView();
        type(form, "13800000008");
        text(form, "获取验证码").performClick();
        waitFor(() -> BaseRoutes.smsCodeSentTo("13800000008") != null);
        type(form, "13800000008", BaseRoutes.smsCodeSentTo("13800000008"), "newpass08");
        text(form, "重置并登录").performClick();
        waitFor(() -> loggedIn != null);
        assertEquals("newpass08", acc.password);
        assertEquals(acc.openId, loggedIn.getOpenId());
    }

    @Test
    public void weChatWithoutTheAppStaysOnTheScreen() throws Exception {
        LocalStorageMain.getInstance(game).putInt("skd_model", 3);
        SDKLoginParam p = param();
        p.wxAppId = "wx0000000000standin";
        LoginActivity login = openLogin(p);
        agree(login);
        text(loginTab(login), "微信一键登录").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertTrue(events.isEmpty());
    }

    @Test
    public void frozenAccountShowsTheFrozenDialog() throws Exception {
        LoginRoutes.addAccount("player09", "secret09").frozen = true;
        LoginActivity login = openLogin(param());
        accountLogin(login, "player09", "secret09");
        awaitDialog(AccountFrozenDialog.class);
        assertNull(loggedIn);
    }

    @Test
    public void bindHintFollowsTheLoginOfAnAccountWithoutPhone() throws Exception {
        LoginRoutes.addAccount("player10", "secret10");
        SDKLoginParam p = param();
        p.bindPopup = "1";
        accountLogin(openLogin(p), "player10", "secret10");
        awaitDialog(BindHintDialog.class).dismiss();
        waitFor(() -> loggedIn != null);
        assertNotNull(loggedIn);
    }

    /** The game's start on an emulator's build: SplashActivity's device check stores its verdict. */
    private void startOnAnEmulator() throws Exception {
        ShadowBuild.setHardware("ranchu");
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LocalStorageMain.getInstance(game).putBoolean("AGREE_SDK_AGREEMENT", true);
        LocalStorageMain.getInstance(game).putInt("compliance_version", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Wait.until(() -> ReflectionHelpers.getField(splash, "collectPlugin") != null, 0);   // the plug-in loads while the splash shows
        waitFor(() -> LocalStorageMain.getInstance(game).hasKey("smsdk_device_collected_result"));
    }

    @Test
    @Config(application = GameApplication.class)
    public void forcedPhoneBindOnAnEmulatorBindsBySms() throws Exception {
        LoginRoutes.Account acc = LoginRoutes.addAccount("player11", "secret11");
        acc.forcePhone = true;
        startOnAnEmulator();
        SDKLoginParam p = param();
        p.simulatorLimit = "1";
        accountLogin(openLogin(p), "player11", "secret11");
        Dialog bind = awaitDialog(LoginDialog.class);
        View root = bind.getWindow().getDecorView();
        type(root, "13800000011");
        text(root, "发送短信").performClick();
        waitFor(() -> BaseRoutes.smsCodeSentTo("13800000011") != null);
        shadowOf(Looper.getMainLooper()).idle();
        type(root, BaseRoutes.smsCodeSentTo("13800000011"));
        text(root, "验证并进入游戏").performClick();
        waitFor(() -> BaseRoutes.boundPhone(acc.coreUser) != null);
        assertEquals("13800000011", BaseRoutes.boundPhone(acc.coreUser));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void popupsFollowInOrderBulletinThenActivationCode() throws Exception {
        LoginRoutes.addAccount("player06", "secret06");
        SDKLoginParam p = param();
        p.loginMsgWindow = "1";
        p.activateCode = "1";
        LoginActivity login = openLogin(p);
        accountLogin(login, "player06", "secret06");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BulletinDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BulletinDialog);
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActivationCodeDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActivationCodeDialog);
        assertNull(loggedIn);

        AdImageDialog ad = new AdImageDialog(login);  // the ad popup built from a plain context
        ad.show();
        ViewGroup adRoot = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(adRoot.getChildAt(0).getLayoutParams().width > 0);
    }

    @Test
    public void activationCodeLocksAfterFiveWrongCodes() throws Exception {
        LoginRoutes.Account acc = LoginRoutes.addAccount("player07", "secret07");
        SDKLoginParam p = param();
        p.activateCode = "1";
        LoginActivity login = openLogin(p);
        accountLogin(login, "player07", "secret07");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActivationCodeDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText code = (EditText) firstOf(d.getWindow().getDecorView(), EditText.class);
        for (int i = 0; i < 5; i++) {
            code.setText("WRONG" + i);
            text(d.getWindow().getDecorView(), "进入游戏").performClick();
            int tries = i + 1;
            waitFor(() -> LocalStorageMain.getInstance(game).getInt("_activate_verify_count", 0) >= tries);
            Thread.sleep(1050);
        }
        code.setText(acc.cdkey);
        text(d.getWindow().getDecorView(), "进入游戏").performClick();
        assertEquals("激活码输入次数超过限制，请明天再试", ShadowToast.getTextOfLatestToast());
        assertNull(loggedIn);
    }

    private static View firstOf(View root, Class<?> type) {
        List<View> out = new ArrayList<>();
        collect(root, type, out);
        return out.get(0);
    }
}
