package com.veldezo.zendanix.sdk.game.floatview;

import static com.veldezo.zendanix.sdk.game.floatview.FloatTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs of the float ball after login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatBallJobsTest {
    private Activity activity;

    @After
    public void end() {
        tearDown(activity);
    }

    @Test
    public void ballShowsOnResumeHidesOnPauseAndKeepsItsPlacePerAccount() {
        activity = signedIn("fb_user1");
        FloatBoxUtils.resumeFloatBox(activity);
        idle(700);
        FloatView ball = ball(activity);
        assertNotNull("the ball is on the window manager", ball);
        assertTrue(ball.isShow());

        ball.getWindowParams().y = 321;
        FloatBoxUtils.pauseFloatBox(activity);
        assertFalse(ball.isShow());
        assertNull(ball(activity));
        assertEquals(321, LocalStorageMain.getInstance(activity).getInt("floatbox_location_y_fb_user1", 0));

        FloatBoxUtils.resumeFloatBox(activity);
        assertEquals(321, ball(activity).getWindowParams().y);
    }
}
