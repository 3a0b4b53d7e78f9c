package com.veldezo.zendanix.sdk.game.floatview;

import static com.veldezo.zendanix.sdk.game.floatview.FloatTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.game.floatview.bean.MenuAction;
import com.veldezo.zendanix.sdk.game.floatview.control.FloatViewController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.FloatRoutes;

/** The float ball's rules: edge docking, idle timer, red-point mapping, bubble queue order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatRulesTest {
    private Activity activity;

    @After
    public void end() {
        tearDown(activity);
    }

    private FloatView shownBall(String user) {
        activity = signedIn(user);
        RedPointManager.giftCount = 0;
        FloatBoxUtils.resumeFloatBox(activity);
        idle(1000);
        // the red points' answer (a new user has a gift) brings a slid-out ball back: it lands first
        await(() -> RedPointManager.giftCount > 0);
        return ball(activity);
    }

    @Test
    public void aDragDocksLeftAndASwipeTowardTheEdgeSlidesTheBallOut() {
        noBubblesToday("fr_dock"); // a bubble arriving late would bring a slid-out ball back
        FloatView ball = shownBall("fr_dock");
        View image = ball.getFloatImage();
        touch(image, MotionEvent.ACTION_DOWN, 10, 300);
        touch(image, MotionEvent.ACTION_MOVE, 200, 500);
        assertEquals(FloatView.MOVE, ball.getMode());
        touch(image, MotionEvent.ACTION_UP, 200, 500);
        assertEquals(FloatView.ALIGN_LEFT, ball.getMode());
        assertEquals(ball.getWindowParams().y,
                LocalStorageMain.getInstance(activity).getInt("floatbox_location_y_fr_dock", -1));

        // a short swipe toward the left edge while docked there slides it out (half-hidden)
        touch(image, MotionEvent.ACTION_DOWN, 200, 500);
        touch(image, MotionEvent.ACTION_UP, 150, 500);
        idle(600);
        assertEquals(FloatView.STATE_SHOW_LEFT, ball.getMode());
        // a tap while slid out brings it back
        touch(image, MotionEvent.ACTION_DOWN, 5, 500);
        idle(600);
        assertEquals(FloatView.ALIGN_LEFT, ball.getMode());
    }

    @Test
    public void afterFifteenIdleSecondsTheDockedBallSlidesOutAndTheTimerStops() throws Exception {
        noBubblesToday("fr_idle"); // a shown bubble holds the timer
        FloatView ball = shownBall("fr_idle");
        FloatBoxManager manager = FloatBoxManager.getInstance(activity);
        manager.enableTimer();
        manager.startTimer();
        // pretend the last activity and the last mode change were 16 s ago
        long past = System.currentTimeMillis() - 16000;
        set(manager, "lastActiveTime", past);
        set(ball, "modeTime", past);
        await(() -> ball.getMode() == FloatView.STATE_SHOW_LEFT);
        assertNull("sliding out stops the idle timer", get(manager, "timer"));
        ball.restoreFloatState();
        idle(600);
        assertEquals(FloatView.ALIGN_LEFT, ball.getMode());
        assertNotNull("coming back starts it again", get(manager, "timer"));
    }

    @Test
    public void redPointsFollowTheUnreadCountsPerMenuLabel() {
        activity = signedIn("fr_red");
        FloatRoutes.post("fr_red", "coin", "钱包到账", "https://www.game-portal.example/wallet");
        FloatRoutes.post("fr_red", "activity", "新活动", "https://www.game-portal.example/act");
        new RedPointManager().requestRedPoint(activity);
        await(() -> RedPointManager.walletCount == 1);
        assertTrue(RedPointManager.hasRedPoint("wallets"));
        assertTrue(RedPointManager.hasRedPoint("activitys"));
        assertTrue(RedPointManager.hasRedPoint("gift_package"));
        assertTrue(RedPointManager.hasRedPoint("customer_service"));
        assertFalse(RedPointManager.hasRedPoint("articles_and_games"));
        assertFalse(RedPointManager.hasRedPoint("messages"));
        // a page's hideRedPoint(type): 1 gift, 5 wallet, 6 activity, 7 im
        RedPointManager.updateRedPointForType(1);
        RedPointManager.updateRedPointForType(5);
        assertFalse(RedPointManager.hasRedPoint("gift_package"));
        assertFalse(RedPointManager.hasRedPoint("wallets"));
        assertTrue(RedPointManager.hasRedPoint("activitys"));
    }

    @Test
    public void bubblesQueueInTheFixedSlotOrderAndStopForTheDayWhenAsked() {
        activity = signedIn("fr_bub");
        FloatRoutes.post("fr_bub", "wd", "提现到账", "https://www.game-portal.example/wd");
        FloatRoutes.post("fr_bub", "wallet", "钱包到账", "https://www.game-portal.example/wallet");
        List<String> shown = new CopyOnWriteArrayList<>();
        BubbleManager.getInstance().onResume();
        BubbleManager.getInstance().bindFloatView(recorder(shown)).startWork(activity);
        await(() -> shown.size() >= 2);
        assertEquals("wallet", shown.get(0));
        assertEquals("gift", shown.get(1));
        BubbleManager.getInstance().release();

        // "no more today" for this account: nothing is fetched or shown
        noBubblesToday("fr_bub");
        shown.clear();
        BubbleManager.getInstance().bindFloatView(recorder(shown)).startWork(activity);
        idle(500);
        assertTrue(shown.isEmpty());
    }

    private static void noBubblesToday(String user) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        LocalStorageMain.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .putString("float_bubble_show_day", today + user);
    }

    private static FloatViewController recorder(List<String> shown) {
        return new FloatViewController() {
            public void close() {
            }

            public void end() {
            }

            public void attach(MenuAction action) {
                shown.add(action.type);
            }
        };
    }

    private static void set(Object o, String name, long value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.setLong(o, value);
    }

    private static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
