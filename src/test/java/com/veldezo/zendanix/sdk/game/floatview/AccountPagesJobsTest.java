package com.veldezo.zendanix.sdk.game.floatview;

import static com.veldezo.zendanix.sdk.game.floatview.FloatTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.SeekBar;
import android.webkit.WebView;

import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.view.SMSInputView;
import com.veldezo.zendanix.sdk.game.floatview.center.OtherActivity;
import com.veldezo.zendanix.sdk.game.floatview.center.dialog.VideoWebDialog;
import com.veldezo.zendanix.sdk.game.floatview.center.view.SimpleWebView;
import com.veldezo.zendanix.sdk.game.floatview.home.BindPhoneDialog;
import com.veldezo.zendanix.sdk.game.floatview.home.ConfirmTipsDialog;
import com.veldezo.zendanix.sdk.game.floatview.home.PayPasswordDialog;
import com.veldezo.zendanix.sdk.prevent.PreventManager;
import com.veldezo.zendanix.sdk.prevent.dialog.RealNameValidationDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BaseRoutes;
import stubs.server.FloatRoutes;
import stubs.server.LoginRoutes;

/** Personal centre rows that change the account or open pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountPagesJobsTest {
    private Activity activity;

    @After
    public void end() {
        tearDown(activity);
    }

    @Test
    public void bindPhoneBySmsThenChangeTheLoginPassword() {
        activity = loggedIn("fapBind01", "secret01");
        Dialog centre = centre(activity);
        tap(byText(root(centre), "绑定手机"));
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind instanceof BindPhoneDialog);
        type(bind, "请输入手机号", "13900000001");
        find(root(bind), SMSInputView.class, null).getSendBtn().performClick();
        await(() -> LoginRoutes.smsCode("13900000001") != null);
        type(bind, "请输入短信验证码", LoginRoutes.smsCode("13900000001"));
        tap(byText(root(bind), "确认"));
        await(() -> !bind.isShowing());
        assertEquals("13900000001", LoginRoutes.account("fapBind01").mobile);
        assertEquals("13900***001", UserInfoManager.getUserInfo(activity).getMobile());
        assertNotNull(byText(root(centre), "解绑手机"));

        tap(byText(root(centre), "修改密码"));
        Dialog pwd = ShadowDialog.getLatestDialog();
        assertTrue(pwd instanceof PayPasswordDialog);
        type(pwd, "请输入6-20位原登录密码", "secret01");
        type(pwd, "请输入6-20位新登录密码", "secret02");
        tap(byText(root(pwd), "确认"));
        await(() -> "secret02".equals(LoginRoutes.account("fapBind01").password));
    }

    /** A user with a bound phone; the SMS requests of these screens name no phone. */
    private Activity loggedInWithPhone(String account, String phone) {
        BaseRoutes.setBoundPhone(LoginRoutes.addAccount(account, "secret01").coreUser, phone);
        return loggedIn(account, "secret01");
    }

    @Test
    public void payPasswordIsSetWithTheSmsCodeOfTheBoundPhone() {
        activity = loggedInWithPhone("fapPay01", "13900000031");
        FloatBoxManager.getParam(activity).payPassword = "1";
        tap(byText(root(centre(activity)), "修改密码"));
        Dialog pwd = ShadowDialog.getLatestDialog();
        tap(byText(root(pwd), "支付密码"));
        find(root(pwd), SMSInputView.class, null).getSendBtn().performClick();
        await(() -> LoginRoutes.smsCode("13900000031") != null);
        type(pwd, "请输入短信验证码", LoginRoutes.smsCode("13900000031"));
        type(pwd, "请输入新密码", "pay123456");
        tap(byText(root(pwd), "确认"));
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmTipsDialog);
        tap(byText(root(ShadowDialog.getLatestDialog()), "确定"));
        assertEquals("pay123456", FloatRoutes.coinPassword(UserInfoManager.getUserInfo(activity).getCoreUser()));
        assertEquals("1", UserInfoManager.getUserInfo(activity).getCoinPassword());
        assertFalse(pwd.isShowing());
    }

    @Test
    public void unbindPhoneAfterTheWarningWithTheSmsCodeOfTheBoundPhone() {
        activity = loggedInWithPhone("fapUnbind01", "13900000032");
        Dialog centre = centre(activity);
        tap(byText(root(centre), "解绑手机"));
        Dialog unbind = ShadowDialog.getLatestDialog();
        tap(byText(root(unbind), "解绑"));
        tap(byText(root(ShadowDialog.getLatestDialog()), "确认"));    // 解绑后账号安全性将会降低 …
        Dialog sms = ShadowDialog.getLatestDialog();
        find(root(sms), SMSInputView.class, null).getSendBtn().performClick();
        await(() -> LoginRoutes.smsCode("13900000032") != null);
        type(sms, "请输入短信验证码", LoginRoutes.smsCode("13900000032"));
        tap(byText(root(sms), "确认"));
        await(() -> !unbind.isShowing());
        assertEquals("", UserInfoManager.getUserInfo(activity).getMobile());
        assertEquals("", LoginRoutes.account("fapUnbind01").mobile);
        assertNotNull(byText(root(centre), "绑定手机"));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeOfTheBoundPhone() {
        activity = loggedInWithPhone("fapFind01", "13900000034");
        tap(byText(root(centre(activity)), "修改密码"));
        tap(byText(root(ShadowDialog.getLatestDialog()), "忘记原密码？"));
        Dialog find = ShadowDialog.getLatestDialog();
        find(root(find), SMSInputView.class, null).getSendBtn().performClick();
        await(() -> LoginRoutes.smsCode("13900000034") != null);
        type(find, "请输入短信验证码", LoginRoutes.smsCode("13900000034"));
        type(find, "请输入新密码", "secret34");
        tap(byText(root(find), "确认"));
        await(() -> "secret34".equals(LoginRoutes.account("fapFind01").password));
    }

    @Test
    public void anAccountMadeByPhoneLinksAnAccountNameFromMyAccount() {
        LoginRoutes.addAccount("13900000035", "secret01").needContact = true;
        activity = loggedIn("13900000035", "secret01");
        String coreUser = UserInfoManager.getUserInfo(activity).getCoreUser();
        tap(byText(root(centre(activity)), "我的账号"));
        Dialog link = ShadowDialog.getLatestDialog();
        type(link, "6-20位的账号", "linked35");
        type(link, "6-20位的密码", "secret35");
        tap(byText(root(link), "确认"));
        await(() -> !link.isShowing());
        assertEquals("linked35", UserInfoManager.getUserInfo(activity).getLoginAccount());
        assertFalse(UserInfoManager.getUserInfo(activity).getNeedContact());
        assertEquals(coreUser, LoginRoutes.account("linked35").coreUser);
    }

    /** A page's video in full screen: the dialog's own bars drive the page's video functions. */
    @Test
    public void fullScreenVideoBarsPlayMuteSeekHideAndLeave() {
        activity = signedIn("fap_video");
        tap(byText(root(centre(activity)), "账号注销"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = find(root(dialog), WebView.class, null);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        chrome.onShowCustomView(new View(activity), chrome::onHideCustomView);   // the page's player asks for full screen
        idle(150);
        shadowOf(web).getLastEvaluatedJavascriptCallback()                    // javascript:videoInfo()
                .onReceiveValue("{\"width\":1280,\"height\":720,\"duration\":120,\"currentTime\":30}");
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("true");   // javascript:videoMuted()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        SeekBar seek = find(root(dialog), SeekBar.class, null);
        ViewGroup bar = (ViewGroup) seek.getParent();

        tap(bar.getChildAt(0));
        assertEquals("javascript:videoPlay()", shadowOf(web).getLastLoadedUrl());
        tap(bar.getChildAt(1));
        assertEquals("javascript:videoMuted(false)", shadowOf(web).getLastLoadedUrl());
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        drag.onProgressChanged(seek, 40, true);
        drag.onStopTrackingTouch(seek);
        assertEquals("javascript:videoTimeUpdate(48.0)", shadowOf(web).getLastLoadedUrl());

        idle(5100);                                       // untouched for 5 s, the bars slide away
        assertEquals(View.GONE, bar.getVisibility());
        tap(((ViewGroup) bar.getParent()).getChildAt(1));   // a tap on the video brings them back
        assertEquals(View.VISIBLE, bar.getVisibility());
        tap(bar.getChildAt(4));                           // leave full screen
        assertNull(find(root(dialog), SeekBar.class, null));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theRealNameRowOfAnUnverifiedUserOpensTheRealNameForm() {
        activity = signedIn("fap_real");
        PreventManager.PreventParams prevent = new PreventManager.PreventParams();
        prevent.realName = "1";
        PreventManager.preventParams = prevent;
        UserInfo user = UserInfoManager.getUserInfo(activity);
        user.setIsVerified("un_real_name");
        UserInfoManager.setUserInfo(activity, user);
        tap(byText(root(centre(activity)), "实名认证"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RealNameValidationDialog);
    }

    @Test
    public void policyRowsOpenTheirPageAndThePageOpensWebDialogsThroughTheBridge() throws Exception {
        activity = signedIn("fap_pages");
        FloatBoxManager.getParam(activity).userAgreementUrl = "https://www.game-portal.example/agreement";
        tap(byText(root(centre(activity)), "用户协议"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherActivity.class.getName(), page.getComponent().getClassName());
        Activity other = Robolectric.buildActivity(OtherActivity.class, page).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VideoWebDialog);
        WebView web = find(root(dialog), WebView.class, null);
        assertEquals("https://www.game-portal.example/agreement", shadowOf(web).getLastLoadedUrl());

        // the page asks for another page in a dialog, then closes itself
        SimpleWebView.JSObject bridge = (SimpleWebView.JSObject) shadowOf(web).getJavascriptInterface("game_sdk_bridge");
        bridge.show_dialog("https://www.game-portal.example/gift", "礼包", true, false);
        idle(10);
        Dialog gift = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, gift);
        assertEquals("https://www.game-portal.example/gift",
                shadowOf(find(root(gift), WebView.class, null)).getLastLoadedUrl());
        bridge.close_current_activity();
        idle(10);
        assertTrue(other.isFinishing());
    }

    @Test
    public void accountDeletionOpensItsPageAndTheRecordNumberIsCopied() {
        activity = signedIn("fap_miit");
        LocalStorageMain.getInstance(activity).putString("miit_record_number", "京ICP备00000001号-1A");
        Dialog centre = centre(activity);
        tap(byText(root(centre), "账号注销"));
        Dialog deletion = ShadowDialog.getLatestDialog();
        assertTrue(deletion instanceof VideoWebDialog);
        assertEquals("https://api.sdkvendor.example/phone/sdk4/#/logout",
                shadowOf(find(root(deletion), WebView.class, null)).getLastLoadedUrl());

        tap(byText(root(centre), "京ICP备00000001号-1A"));
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("京ICP备00000001号-1A", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
