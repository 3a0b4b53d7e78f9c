/*
 * Shows a one-line welcome banner for an automatic login as a floating window that slides down
 * from the top, stays for a moment and slides back up. The constructor builds the views and reads
 * the window service. show() creates the window parameters once, adds the view to the window
 * manager and animates the white content box down. When that slide ends it schedules close(),
 * which slides the box up and removes the view when the slide ends. SwitchCallback hears about a
 * click on the switch button or a close. The isShow flag keeps show and close from repeating.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class AutoLoginSwitchView extends LinearLayout {

    /**
     * Time in milliseconds between the end of the slide-in and the call to close(), so the banner
     * is fully visible for one second.
     */
    private static final int SHOW_DELAY = 1000;

    private String account;
    private SwitchCallback listener;
    private boolean switchEnabled;
    private TextView welcomeText;
    private TextView tvTitle;
    private LinearLayout contentLayout;
    private Button switchButton;
    private int topMargin, bannerHeight;
    /**
     * Set only after addView succeeds and cleared only when the slide-out animation ends; show()
     * and close() both return early based on it.
     */
    private boolean isShow = false;
    /**
     * Set by the switch button so that close() does not also report onClose for the same
     * dismissal.
     */
    private boolean switchClicked = false;
    private Context context;

    public AutoLoginSwitchView(final Context context, String account, boolean switchEnabled, SwitchCallback listener) {
        super(context);
        this.context = context;
        this.account = account;
        this.switchEnabled = switchEnabled;
        this.listener = listener;

        // Taken in the constructor because both show() and close() add and remove this view
        // through it.
        this.mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initView();
    }

    /**
     * Builds the parameters only while mWindowParams is null, so later show() calls reuse the
     * first set, including the window token read from this view at that first call.
     */
    private void initManager(Context context) {
        if (mWindowParams == null) {
            mWindowParams = new WindowManager.LayoutParams();


            mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            mWindowParams.format = PixelFormat.RGBA_8888;

            // Not focusable, so key and input events stay with the app window; not touch modal, so
            // touches outside the banner go to the windows behind it.
            mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

            // 以顶部为重心
            mWindowParams.gravity = Gravity.TOP;

            // The short-edges cutout mode exists only from API 28, so older devices keep the
            // default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mWindowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }

            mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            mWindowParams.token = AutoLoginSwitchView.this.getWindowToken();

        }

    }

    public interface SwitchCallback {
        void onSwitchAccount();

        void onClose();
    }

    private void initView() {
        // The top margin depends on the stored landscape flag. Together with bannerHeight it also
        // sets the slide distance in show() and close().
        if (LocalStorageMain.getInstance(context).getBoolean("sdk_is_landspace", false)) {
            topMargin = DrawableUtils.getDip(context, 60f);
        } else {
            topMargin = DrawableUtils.getDip(context, 80f);
        }

        bannerHeight = DrawableUtils.getDip(context, 70f);

        removeAllViews();
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        contentLayout = new LinearLayout(context);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The white box is 300dip wide and bannerHeight tall, pushed down from the window top by
        // topMargin.
        LayoutParams lParams = new LayoutParams(DrawableUtils.getDip(context, 300f), bannerHeight);
        lParams.setMargins(0, topMargin, 0, 0);
        contentLayout.setOrientation(HORIZONTAL);
        contentLayout.setBackground(DrawableUtils.draw(context, Color.WHITE, 10));
        contentLayout.setPadding(DrawableUtils.getDip(context, 20f), DrawableUtils.getDip(context, 10f), DrawableUtils.getDip(context, 20f),
                DrawableUtils.getDip(context, 10f));
        addView(contentLayout, lParams);

        LinearLayout layoutLeft = new LinearLayout(context);
        // Zero width with weight 1 makes the text column take all the width left beside the 80dip
        // button.
        LayoutParams lParams0 = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        layoutLeft.setOrientation(VERTICAL);
        layoutLeft.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.addView(layoutLeft, lParams0);


        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.LEFT);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams lParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lParams1.setMargins(0, 0, 0, DrawableUtils.getDip(context, 6f));
        tvTitle.setText("亲爱的：" + account);
        tvTitle.setTextSize(12);
        tvTitle.setTextColor(0xff8c8c8c);
        layoutLeft.addView(tvTitle, lParams1);

        welcomeText = new TextView(context);
        welcomeText.setGravity(Gravity.LEFT);
        LayoutParams lParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        welcomeText.setText("欢迎回到游戏！");
        welcomeText.setTextSize(12);
        welcomeText.getPaint().setFakeBoldText(true);
        welcomeText.setTextColor(0xff8c8c8c);
        layoutLeft.addView(welcomeText, lParams2);

        switchButton = new Button(context);

        // When switching is allowed the button gets a border in the theme color and a click
        // handler. Otherwise it only shows a label and has no listener.
        if (switchEnabled) {
            switchButton.setText("切换账号");
            switchButton.setGravity(Gravity.CENTER);
            switchButton.setBackground(DrawableUtils.draw(context, Color.WHITE, 6, SdkThemeColors.getViewBgColor(), 1));
            switchButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TjUtils.clickActionEvent(context, "sdk_user_auto_login", "点击切换账号");
                    // The flag is set before close() runs so that close() skips onClose;
                    // onSwitchAccount is called first, then the banner closes.
                    switchClicked = true;
                    if (listener != null) {
                        listener.onSwitchAccount();
                    }
                    close();
                }
            });
        } else {
            switchButton.setText("登录成功");
            switchButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            switchButton.setBackground(DrawableUtils.draw(context, Color.WHITE, 6, Color.WHITE, 1));
        }
        switchButton.setTextSize(12);
        switchButton.setTextColor(SdkThemeColors.getTextColor());
        switchButton.setPadding(0, 0, 0, 0);

        LayoutParams lParams3 = new LayoutParams(DrawableUtils.getDip(context, 80f), DrawableUtils.getDip(context, 30f));
        contentLayout.addView(switchButton, lParams3);

        // Measures with no size limits so the view has measured sizes before it is added to the
        // window.
        this.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }


    WindowManager.LayoutParams mWindowParams;
    WindowManager mWindowManager;
    int screen_width, screen_height;


    /**
     * Slides contentLayout up by topMargin + bannerHeight over 500 ms. For example, if getDip
     * gives 80 and 70, it moves 150 px up. fillAfter keeps it off screen until the end callback
     * removes the window.
     */
    public void close() {
        if (!isShow) {
            return;
        }
        try {
            TranslateAnimation ta = new TranslateAnimation(0,
                    0, 0, -(topMargin+bannerHeight));
            ta.setDuration(500);
            ta.setFillBefore(false);
            ta.setFillAfter(true);

            ta.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    DebugLog.toLogInside("close AutoLoginSwitchView");
                    // Disabling the button at the start of the slide stops a second switch click
                    // while the banner leaves.
                    switchButton.setEnabled(false);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is removed only after the slide ends, so the upward motion is
                    // visible. Only then does isShow become false.
                    mWindowManager.removeView(AutoLoginSwitchView.this);
                    isShow = false;
                }
            });
            contentLayout.startAnimation(ta);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.toLog("关闭走马灯文字浮框异常");
        }
        // onClose runs right away, not after the animation, and it also runs if starting the
        // animation threw. A switch click suppresses it.
        if (listener != null && !switchClicked) {
            listener.onClose();
        }

    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Full sequence: 500 ms slide in, SHOW_DELAY wait, then close() with its own 500 ms slide out.
     */
    public void show() {
        if (isShow) {
            return;
        }
        initManager(getContext());
        try {

            // If addView throws, isShow stays false, so a later show() call tries again.
            mWindowManager.addView(this, mWindowParams);
            mWindowManager.updateViewLayout(this, mWindowParams);
            isShow = true;
            // Starts the box exactly one slide distance above its resting place and moves it down
            // to offset 0.
            TranslateAnimation ta = new TranslateAnimation(0, 0,
                    -(topMargin+bannerHeight), 0);
            ta.setDuration(500);
            ta.setFillBefore(false);
            ta.setFillAfter(true);

            ta.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    DebugLog.toLogInside("show AutoLoginSwitchView");
                    // The close is posted on this view's own handler after the slide-in finishes,
                    // not after show() returns.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            close();
                        }
                    }, SHOW_DELAY);
                }
            });


            contentLayout.startAnimation(ta);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.toLog("显示走马灯浮框异常");
        }
    }


}
