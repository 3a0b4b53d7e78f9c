/*
 * Builds and animates one bubble bar beside the floating ball and handles taps on it. The bar is a
 * horizontal LinearLayout inside this RelativeLayout, holding the tip text, which takes all spare
 * width, and a small hide icon. setBubble must run before any tap, since onClick reads the stored
 * MenuAction to pick a target. Both tap paths first call BubbleManager.release to stop the bubble
 * queue. The slide methods move only the bar, so the outer view keeps its place.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.game.floatview.bean.MenuAction;
import com.veldezo.zendanix.sdk.game.floatview.center.dialog.VideoWebDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息气泡view
 */
public class BubbleView2 extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private LinearLayout bubbleLayout;
    private TextView tipsTv;
    private ImageView hideIcon;
    private MenuAction bubble;
    /**
     * Length in milliseconds of each slide; all four animations use it.
     */
    private long animDuration = 300;

    public BubbleView2(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {

        bubbleLayout = new LinearLayout(context);
        // Fixed height of 50 dp, with the width following the text.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DrawableUtils.getDip(context, 50));
        bubbleLayout.setPadding(DrawableUtils.getDip(context, 10), 0, DrawableUtils.getDip(context, 10), 0);
        bubbleLayout.setOrientation(LinearLayout.HORIZONTAL);
        bubbleLayout.setGravity(Gravity.CENTER_VERTICAL);
        bubbleLayout.setBackground(DrawableUtils.draw(context, 0xe6ffffff, 20, 20, 20, 20));
        tipsTv = new TextView(context);
        tipsTv.setTextColor(Color.DKGRAY);
        // A width of 0 with weight 1 lets the text fill whatever space the 13 dp icon and its 10
        // dp margin leave.
        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        tipsTv.setTextColor(Color.DKGRAY);
        tipsTv.setOnClickListener(this);
        bubbleLayout.addView(tipsTv, tipsParams);

        hideIcon = new ImageView(context);
        LinearLayout.LayoutParams hideIconParams = new LinearLayout.LayoutParams(DrawableUtils.getDip(context, 13), DrawableUtils.getDip(context, 13));
        hideIconParams.setMargins(DrawableUtils.getDip(context, 10), 0, 0, 0);
        hideIcon.setBackground(DrawableUtils.getBitmapDrawable("float_hide_tips_icon.png"));
        hideIcon.setOnClickListener(this);
        bubbleLayout.addView(hideIcon, hideIconParams);

        this.addView(bubbleLayout, params);
    }

    /**
     * Moves the bar into place over 300 ms, starting one full bar width to the left; with
     * RELATIVE_TO_SELF, -1.0f means the bar's own width. fillAfter keeps the bar at the end
     * position.
     */
    public void slideInFromLeft() {
        bubbleLayout.setVisibility(VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(animDuration);
        animation.setFillAfter(true);
        bubbleLayout.startAnimation(animation);
    }

    /**
     * Mirror of slideInFromLeft; the end listener sets the bar GONE so it takes no space or taps
     * once off screen. Each slide-in sets it VISIBLE again.
     */
    public void slideOutToLeft() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(animDuration);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bubbleLayout.setVisibility(GONE);
            }
        });
        bubbleLayout.startAnimation(animation);
    }

    /**
     * Same as slideInFromLeft but starting one bar width to the right.
     */
    public void slideInFromRight() {
        bubbleLayout.setVisibility(VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(animDuration);
        animation.setFillAfter(true);
        bubbleLayout.startAnimation(animation);
    }

    /**
     * Exit toward the right, hiding the bar once the slide ends.
     */
    public void slideOutToRight() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(animDuration);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bubbleLayout.setVisibility(GONE);
            }
        });
        bubbleLayout.startAnimation(animation);
    }

    /**
     * Returns this for chaining; tipsTv is built in the constructor, so the text is set whenever
     * this is called.
     */
    public BubbleView2 setBubble(MenuAction bubble) {
        this.bubble = bubble;
        if (tipsTv != null) {
            tipsTv.setText(bubble.tips);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // For the tip text, the bubble type picks the target: wallet and coin open a video web
        // dialog, and level, point and coupon open a page. gift opens another web dialog, im opens
        // customer service and wd opens the main menu; any other type only stops the bubbles.
        if (v == tipsTv) {
            BubbleManager.getInstance().release();

            if (bubble.type.equals("wallet") || bubble.type.equals("coin")) {
                new VideoWebDialog(context, "钱包", bubble.url).show();
            } else if (bubble.type.equals("level") || bubble.type.equals("point") || bubble.type.equals("coupon")) {
                FloatBoxUtils.openPage(context, "示例乐园", bubble.url);
            } else if (bubble.type.equals("gift")) {
                new VideoWebDialog(context, "礼包", bubble.url).show();
            } else if (bubble.type.equals("im")) {
                FloatBoxUtils.openCustomerService(context);
            } else if (bubble.type.equals("wd")) {
                FloatBoxManager.getInstance(context).openMainMenu(context, (FloatView) null);
            }
        } else if (v == hideIcon) {
            // For the hide icon: logs the event, stops the bubbles, restarts the float box timer
            // and stores today's suppression key.
            TjUtils.clickActionEvent(context, "sdk_bubble_noremind", "点击消息气泡不再提醒按钮");
            BubbleManager.getInstance().release();
            FloatBoxManager.getInstance(context).startTimer();
            // 记录今天不再提醒
            String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString();
            // The value is the yyyy-MM-dd day plus the core user id, matching the key
            // BubbleManager compares in startWork and its poll task. Bubbles therefore stay off
            // for this user until the day changes.
            LocalStorageMain.getInstance(context).putString("float_bubble_show_day", currentDate + UserInfoManager.getUserInfo(context).getCoreUser());
        }
    }

}
