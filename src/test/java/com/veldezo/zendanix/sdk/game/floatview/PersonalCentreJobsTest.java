package com.veldezo.zendanix.sdk.game.floatview;

import static com.veldezo.zendanix.sdk.game.floatview.FloatTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.veldezo.zendanix.sdk.game.floatview.center.dialog.ExitConfirmDialog;
import com.veldezo.zendanix.sdk.game.floatview.home.BindPhoneDialog;
import com.veldezo.zendanix.sdk.game.floatview.home.FindPasswordDialog;
import com.veldezo.zendanix.sdk.game.floatview.home.FloatHomeDialog;
import com.veldezo.zendanix.sdk.game.floatview.home.PersonalCenterDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FloatRoutes;

/** Bubbles, personal centre and password pages after login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonalCentreJobsTest {
    private Activity activity;

    @After
    public void end() {
        tearDown(activity);
    }

    @Test
    public void aShownBubbleIsRemovedAtTheServer() {
        activity = signedIn("pc_bubble");
        FloatBoxUtils.resumeFloatBox(activity);
        assertEquals(1, FloatRoutes.unread("pc_bubble", "gift"));
        // gift is the first slot with a message; once on screen it is reported as seen
        await(() -> FloatRoutes.unread("pc_bubble", "gift") == 0);
        assertEquals(1, FloatRoutes.unread("pc_bubble", "im"));

        FloatBubbleView bubble = new FloatBubbleView(activity);
        bubble.showBubble(ball(activity), null);
        assertTrue(bubble.isShowing());
        bubble.onPause();
        assertFalse(bubble.isShowing());
    }

    @Test
    public void switchAccountFromThePersonalCentreReachesTheListenerAndClosesTheConfirm() {
        activity = signedIn("pc_switch");
        FloatBoxUtils.resumeFloatBox(activity);
        idle(700);
        FloatBoxManager.getInstance(activity).openMainMenu(activity, ball(activity));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof FloatHomeDialog);
        tap(byText(menu.getWindow().getDecorView(), "pc_switch"));
        Dialog centre = ShadowDialog.getLatestDialog();
        assertTrue(centre instanceof PersonalCenterDialog);
        assertNotNull(byText(centre.getWindow().getDecorView(), "游戏记录"));

        int before = switched[0];
        tap(byText(centre.getWindow().getDecorView(), "账号切换"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ExitConfirmDialog);
        tap(byText(confirm.getWindow().getDecorView(), "确定"));
        assertEquals(before + 1, switched[0]);
        assertFalse(confirm.isShowing());
    }

    @Test
    public void findPasswordWithoutABoundPhoneAsksForOneBeforeTheOtherWays() {
        activity = signedIn("pc_find");
        FindPasswordDialog dialog = new FindPasswordDialog(activity);
        dialog.show();
        tap(byText(dialog.getWindow().getDecorView(), "其他方式找回"));
        assertEquals("设置支付密码前，您需要先绑定手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindPhoneDialog);
        assertFalse(dialog.isShowing());
    }
}
