package com.veldezo.zendanix.sdk.prevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.prevent.dialog.RealNameValidationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.server.PreventRoutes;

/** One test a job of the anti-addiction part, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreventJobsTest extends PreventTestBase {

    static final String ADULT_ID = "11010519491231002X";

    /** Fills the real-name form and submits it. */
    static void submitRealName(Dialog d, String name, String id) {
        List<EditText> edits = new ArrayList<>();
        collect(d.getWindow().getDecorView(), edits);
        edits.get(0).setText(name);
        edits.get(1).setText(id);
        tap(d, "立即认证");
    }

    static void collect(android.view.View v, List<EditText> out) {
        if (v instanceof EditText) {
            out.add((EditText) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static RealNameValidationDialog.ResultListener record(List<String> calls) {
        return new RealNameValidationDialog.ResultListener() {
            public void onClose() { calls.add("close"); }
            public void onSuccess() { calls.add("success"); }
            public void onVerify() { calls.add("verify"); }
        };
    }

    @Test
    public void theDescriptionImageLoads() {
        PreventManager.PreventParams p = PreventManager.preventParams;
        p.realNameDescUrl = "https://api.sdkapi.example" + PreventRoutes.DESC_IMAGE_PATH;
        PreventManager.realNameDescBitmap = null;
        PreventManager.setPreventParams(activity, p);
        waitFor(() -> PreventManager.realNameDescBitmap != null);
    }

    @Test
    public void ageTipMarksItselfShownForTheInstall() {
        PreventManager.checkAgeWarningTips(activity);
        waitFor(() -> LocalStorageMain.getInstance(activity).getInt("the_right_age_tips", 0) == 1);
    }

    @Test
    public void realNameDialogVerifiesAndStoresMaskedData() {
        login("u-real");
        List<String> calls = new ArrayList<>();
        PreventManager.showRealNameDialog(activity, record(calls), PreventManager.LOGIN_SHOW_TYPE);
        submitRealName(latestDialog(), "张三丰", ADULT_ID);
        waitFor(() -> calls.contains("success"));
        UserInfo info = UserInfoManager.getUserInfo(activity);
        assertEquals("real_name_success", info.getIsVerified());
        assertEquals("张*丰", info.getRealName());
        assertEquals("1101**********002X", info.getIdentificationCard());
        assertEquals("real_name_success", PreventRoutes.realNameStatus("u-real"));
    }

    @Test
    public void guestCountdownEndsInTipsAndExit() {
        PreventRoutes.playLimitSeconds = 20;
        login("u-guest");
        PreventManager.start(activity);
        waitFor(() -> dialogText().contains("退出游戏"), 1);
        assertTrue(dialogText().contains("玩家需实名认证"));
        tap(latestDialog(), "退出游戏");
        assertEquals("[exitGame]", gameCalls.toString());
    }

    @Test
    public void guestCannotPayBeforeRealName() {
        login("u-pay");
        PreventManager.start(activity);
        // false until the online-time reply has brought the order check
        waitFor(() -> PreventManager.checkPaymentLimitForShowTips(activity, 6, false));
        assertTrue(dialogText().contains("未实名认证的用户，无法创建订单"));
        tap(latestDialog(), "联系客服");
        assertEquals("[service]", gameCalls.toString());
    }

    @Test
    public void switchAccountAfterTheDelayedShowClosesWithoutVerify() {
        login("u-switch");
        List<String> calls = new ArrayList<>();
        PreventManager.showRealNameDialog(activity, record(calls), PreventManager.LOGIN_DELAY_SHOW_TYPE);
        Dialog real = latestDialog();
        tap(real, "切换账号");
        assertFalse(real.isShowing());
        assertEquals("onVerify is sent only for show types 1 and 3", "[]", calls.toString());
    }
}
