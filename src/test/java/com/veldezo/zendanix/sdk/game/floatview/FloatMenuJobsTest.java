package com.veldezo.zendanix.sdk.game.floatview;

import static com.veldezo.zendanix.sdk.game.floatview.FloatTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.game.floatview.home.FloatHomeDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Main menu and red points after login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatMenuJobsTest {
    private Activity activity;

    @After
    public void end() {
        tearDown(activity);
    }

    @Test
    public void tapOnTheBallOpensTheMenuWithRedPointsFromTheServer() {
        LocalStorageMain.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putString("float_menu_items",
                "[{\"label\":\"gift_package\",\"name\":\"礼包\",\"icon\":\"https://www.game-portal.example/i/gift.png\",\"url\":\"https://www.game-portal.example/gift\"},"
                        + "{\"label\":\"wallets\",\"name\":\"钱包\",\"icon\":\"https://www.game-portal.example/i/w.png\",\"url\":\"https://www.game-portal.example/wallet\"}]");
        activity = signedIn("fm_user1");
        FloatBoxUtils.resumeFloatBox(activity);
        idle(1000);
        FloatView ball = ball(activity);
        assertEquals(FloatView.ALIGN_LEFT, ball.getMode());

        View image = ball.getFloatImage();
        touch(image, MotionEvent.ACTION_DOWN, 10, 300);
        touch(image, MotionEvent.ACTION_UP, 10, 300);
        idle(100);

        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof FloatHomeDialog);
        assertTrue(menu.isShowing());
        assertNotNull(byText(menu.getWindow().getDecorView(), "fm_user1"));
        await(() -> RedPointManager.giftCount == 1);
        assertEquals(1, RedPointManager.imCount);
        assertTrue(RedPointManager.hasRedPoint("gift_package"));
        assertFalse(RedPointManager.hasRedPoint("wallets"));
    }
}
