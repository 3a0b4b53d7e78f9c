package com.veldezo.zendanix.sdk.prevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.veldezo.zendanix.sdk.base.Views;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.view.ImageVerifyCodeDialog;
import com.veldezo.zendanix.sdk.prevent.dialog.RealNameFailDialog;
import com.veldezo.zendanix.sdk.prevent.dialog.RealNameValidationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.BaseRoutes;
import stubs.server.PreventRoutes;

/** Rules: ID numbers, countdown thresholds, payment limits, status polling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreventRulesTest extends PreventTestBase {

    static final String MINOR_ID = "110105201506010032"; // born 2015: single 50, month 200

    private void realName(String coreUser, String id) {
        login(coreUser);
        List<String> calls = new ArrayList<>();
        PreventManager.showRealNameDialog(activity, PreventJobsTest.record(calls), PreventManager.PREVENT_SHOW_TYPE);
        PreventJobsTest.submitRealName(RealNameValidationDialog.getInstance(activity), "李小明", id);
        waitFor(() -> !calls.isEmpty() || latestDialog() instanceof RealNameFailDialog
                && Views.byText(latestDialog().getWindow().getDecorView(), "重新认证", true) != null);
    }

    /** Texts of the views added to the window manager (float banners). */
    private static String windowTexts() {
        StringBuilder sb = new StringBuilder();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View v = WindowManagerGlobal.getInstance().getRootView(name);
            if (v != null) {
                sb.append(texts(v));
            }
        }
        return sb.toString();
    }

    private static void advance(int seconds) {
        for (int i = 0; i < seconds; i += 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
    }

    @Test
    public void idNumbersNeedDigitsAndAValidCheckCharacter() {
        // letters are refused before any request
        login("u-id");
        PreventManager.showRealNameDialog(activity, PreventJobsTest.record(new ArrayList<>()), 3);
        PreventJobsTest.submitRealName(latestDialog(), "李小明", "11010519491231002A");
        assertEquals("请输入有效的身份证号", ShadowToast.getTextOfLatestToast());
        assertEquals("un_real_name", PreventRoutes.realNameStatus("u-id"));
        latestDialog().dismiss();

        // a wrong check character fails on the server and costs an attempt
        realName("u-id", "110105194912310021");
        assertEquals("real_name_fail", UserInfoManager.getUserInfo(activity).getIsVerified());
        waitFor(() -> dialogText().contains("剩余2次"));
        tap(latestDialog(), "重新认证");

        // the next attempt needs the image code drawn for this device: a wrong one is refused, the drawn one passes
        PreventJobsTest.submitRealName(latestDialog(), "李小明", PreventJobsTest.ADULT_ID);
        waitFor(() -> latestDialog() instanceof ImageVerifyCodeDialog);
        assertEquals("real_name_fail", PreventRoutes.realNameStatus("u-id"));
        String device = CommonParams.create(activity).deviceCode == null ? "" : CommonParams.create(activity).deviceCode;
        waitFor(() -> BaseRoutes.imageCodeFor(device) != null);
        imageCode("0000");
        waitFor(() -> "验证失败，请输入正确验证码".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> latestDialog() instanceof ImageVerifyCodeDialog && BaseRoutes.imageCodeFor(device) != null);
        imageCode(BaseRoutes.imageCodeFor(device));
        waitFor(() -> "real_name_success".equals(PreventRoutes.realNameStatus("u-id")));
    }

    private static void imageCode(String code) {
        List<android.widget.EditText> edits = new ArrayList<>();
        PreventJobsTest.collect(latestDialog().getWindow().getDecorView(), edits);
        edits.get(0).setText(code);
        tap(latestDialog(), "确定");
    }

    @Test
    public void guestBannerAtTenMinutesLeftAndMinorNoticeAtThirty() {
        PreventRoutes.playLimitSeconds = 700;
        login("u-guest");
        PreventManager.start(activity);
        waitFor(() -> PreventManager.checkPaymentLimitForShowTips(activity, 0, false));
        latestDialog().dismiss();
        advance(95);
        assertFalse(windowTexts().contains("十分钟后退出游戏"));
        advance(10);
        assertTrue(windowTexts(), windowTexts().contains("十分钟后退出游戏"));
        PreventManager.destroy(activity);

        PreventRoutes.playLimitSeconds = 1900;
        realName("u-minor", MINOR_ID);
        PreventManager.start(activity);
        waitFor(() -> !CountDownUtils.guestMode);
        advance(95);
        assertFalse(windowTexts().contains("剩余游戏时间为30分钟"));
        advance(10);
        assertTrue(windowTexts().contains("剩余游戏时间为30分钟"));
    }

    @Test
    public void minorPaymentsAreLimitedPerOrderAndPerMonth() {
        realName("u-minor-pay", MINOR_ID);
        PreventManager.start(activity);
        waitFor(() -> !CountDownUtils.guestMode && PreventManager.checkPaymentLimitForShowTips(activity, 60, false));
        assertTrue(dialogText().contains("单笔订单金额已超过最高限额"));
        latestDialog().dismiss();
        assertFalse(PreventManager.checkPaymentLimitForShowTips(activity, 30, false));

        PreventRoutes.recordPaid("u-minor-pay", 180);
        PreventManager.start(activity);
        waitFor(() -> PreventManager.checkPaymentLimitForShowTips(activity, 30, false));
        assertTrue(dialogText().contains("当月剩余充值额度：20元"));
    }

    @Test
    public void certifyingUserIsPolledUntilTheServerDecides() {
        PreventRoutes.certifyingPolls = 2;
        realName("u-poll", PreventJobsTest.ADULT_ID);
        assertEquals("real_name_certifying", UserInfoManager.getUserInfo(activity).getIsVerified());
        waitFor(() -> "real_name_success".equals(UserInfoManager.getUserInfo(activity).getIsVerified()), 5);
    }
}
