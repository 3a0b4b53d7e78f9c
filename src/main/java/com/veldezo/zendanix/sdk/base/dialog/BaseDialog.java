/*
 * Builds a full-screen, transparent dialog shell that subclasses fill in and react to. onCreate
 * measures the screen, applies window flags through initDialog, then builds the root llMain
 * through initView, which subclasses extend. In portrait, or when forced portrait is set, it also
 * watches layout passes and reports the keyboard height to the softInputShow and softInputHide
 * hooks. onStart and onStop register and unregister the dialog in DialogManager under its class's
 * simple name, and every focus change re-hides the system bars. The context passed in must be an
 * Activity, since onCreate and initView cast it.
 */
package com.veldezo.zendanix.sdk.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;

public abstract class BaseDialog extends Dialog {

    /**
     * Cast to Activity in onCreate and initView, so a context that is not an Activity fails there
     * with ClassCastException.
     */
    public Context mContext;
    protected int screenHeight;
    /**
     * Last keyboard height computed by the layout listener; it stays 0 until the keyboard is first
     * seen, and softInputHide receives it unchanged.
     */
    protected int softInputHeight;
    /**
     * Read only in onCreate, so setForcedPortrait must be called before the first show for it to
     * take effect.
     */
    protected boolean isForcedPortrait;
    /**
     * Full-screen root created in initView; subclasses add their content to it, and clicks that
     * reach it dismiss the dialog when setDismissOutside returns true.
     */
    protected LinearLayout llMain;
    /**
     * Mirrors the latest window focus state; ChooseTipsDialog reads it to decide whether to shift
     * for the keyboard.
     */
    protected boolean hasFocus;

    public BaseDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void dismiss() {
        try {

            // Dismisses only while showing and while the underlying Activity is still alive; any
            // exception, such as a failed cast of the context, is printed and swallowed.
            if (isShowing()) {
                Context realContext = ((ContextWrapper) this.getContext())
                        .getBaseContext();

                // Below API 17 only isFinishing is checked, because isDestroyed does not exist
                // there; a base context that is not an Activity always passes this test.
                if (!(realContext instanceof Activity)
                        || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        ? !((Activity) realContext).isFinishing()
                        && !((Activity) realContext).isDestroyed()
                        : !((Activity) realContext).isFinishing())) {

                    super.dismiss();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Horizontal offset from the stored notch height: in landscape with a notch of 80 it returns
     * -40, otherwise 0.
     */
    protected int getX() {
        boolean isLandscape = LocalStorageMain.getInstance(
                getContext()).getBoolean("sdk_is_landspace", false);
        int notchHeight = LocalStorageMain.getInstance(getContext()).getInt(
                "phone_notch_height", 0);
        if (isLandscape && notchHeight > 0) {
            return -(notchHeight / 2);
        }
        return 0;
    }

    /**
     * Vertical counterpart, used as top padding by initWindowConfig: in portrait with a notch of
     * 60 it returns -30, which pulls content up by half the notch; in landscape or without a notch
     * it returns 0.
     */
    protected int getY() {
        boolean isLandscape = LocalStorageMain.getInstance(
                getContext()).getBoolean("sdk_is_landspace", false);
        int notchHeight = LocalStorageMain.getInstance(getContext()).getInt(
                "phone_notch_height", 0);
        if (!isLandscape && notchHeight > 0) {
            return -(notchHeight / 2);
        }
        return 0;
    }

    /**
     * Called from onCreate before initView, because requestFeature must run before any content
     * view is set.
     */
    protected void initDialog() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Sizes llMain to the measured screen width and height; this local height is measured
     * separately from the screenHeight field.
     */
    protected void initView() {
        int screenHeight = DeviceInfo2.getScreenHeight((Activity) mContext);
        int screenWidth = DeviceInfo2.getScreenWidth((Activity) mContext);
        llMain = new LinearLayout(mContext);
        llMain.setOrientation(LinearLayout.VERTICAL);
        llMain.setGravity(Gravity.CENTER);
        llMain.setBackgroundColor(Color.TRANSPARENT);
        llMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (setDismissOutside()) {
                    dismiss();
                }
            }
        });
        setContentView(llMain,
                new FrameLayout.LayoutParams(screenWidth, screenHeight));
    }

    /**
     * onCreate does not call this; subclasses such as BaseNormalDialog call it from initView. On
     * API 28 and up the window may draw into the short-edge display cutout and lays out as if
     * fullscreen.
     */
    protected void initWindowConfig() {
        Window window = getWindow();

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setPadding(0, getY(), 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        if (Build.VERSION.SDK_INT >= VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored first because the keyboard listener compares every visible frame against it.
        screenHeight = DeviceInfo2.getScreenHeight((Activity) mContext);
        initDialog();
        initView();
        // The same hook controls both touch-outside cancelling here and the click handler on
        // llMain.
        setCanceledOnTouchOutside(setDismissOutside());

        // The keyboard listener is installed only in portrait, or in landscape when forced
        // portrait is set.
        if (!(LocalStorageMain.getInstance(getContext())
                .getBoolean("sdk_is_landspace", false)) || isForcedPortrait) {
            final View decorView = this.getWindow().getDecorView();

            // The soft keyboard is detected from a shrunken visible display frame
            decorView
                    .getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {

                                @Override
                                public void onGlobalLayout() {
                                    // The check runs after every layout pass, so each show and
                                    // hide of the keyboard is seen.
                                    Rect r = new Rect();
                                    decorView.getWindowVisibleDisplayFrame(r);

                                    // Example: with screenHeight 2000 and a visible frame of 1200,
                                    // the keyboard height is 800 and softInputShow(800) runs; any
                                    // frame of 2000 or more calls softInputHide with the previous
                                    // height.
                                    int screenHeightTemp = r.height();
                                    if (screenHeightTemp < screenHeight) {
                                        softInputHeight = screenHeight
                                                - screenHeightTemp;
                                        softInputShow(softInputHeight);
                                    } else {
                                        softInputHide(softInputHeight);
                                    }
                                }
                            });
        }
    }

    /**
     * Registered by class simple name, so two open instances of the same class share one entry and
     * the later one replaces the earlier.
     */
    @Override
    protected void onStart() {
        super.onStart();
        DialogManager.getInstance().putDialog(this.getClass().getSimpleName(),
                this);
    }

    /**
     * Removes the entry for this class name even if another instance of the same class put it
     * there.
     */
    @Override
    protected void onStop() {
        super.onStop();
        DialogManager.getInstance().removeDialog(
                this.getClass().getSimpleName());
    }

    /**
     * Bars are re-hidden on every focus change, whether focus is gained or lost.
     */
    @Override
    public void onWindowFocusChanged(boolean gainFocus) {
        super.onWindowFocusChanged(gainFocus);
        this.hasFocus = gainFocus;
        setFullScreen();
    }

    /**
     * Override to return true to allow dismissing by touching outside or tapping the empty root
     * area; the default is false.
     */
    protected boolean setDismissOutside() {
        return false;
    }

    public void setForcedPortrait(boolean forcePortrait) {
        this.isForcedPortrait = forcePortrait;
    }

    /**
     * On API 30 and up with an insets controller, the status and navigation bars are hidden and
     * can be revealed briefly by swipe, and the method returns; otherwise, from API 19, the older
     * immersive system UI flags are applied.
     */
    protected void setFullScreen() {
        if (Build.VERSION.SDK_INT >= VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        if (Build.VERSION.SDK_INT >= VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars()
                        | WindowInsets.Type.navigationBars());
                controller.setSystemBarsBehavior(
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Shows only when the base context is an Activity that is not finishing; with any other
     * context the call does nothing.
     */
    @Override
    public void show() {
        if (!isShowing()) {
            Context realContext = ((ContextWrapper) this.getContext())
                    .getBaseContext();
            if (realContext instanceof Activity) {
                if (!((Activity) realContext).isFinishing()) {
                    super.show();
                }
            }
        }
    }

    /**
     * Hook called on each layout pass without a shrunken frame, receiving the last shown keyboard
     * height; the default does nothing.
     */
    protected void softInputHide(int softInputHeight) {
        // 键盘隐藏触发事件
    }

    /**
     * Hook called with the current keyboard height each time the visible frame is shorter than
     * screenHeight.
     */
    protected void softInputShow(int softInputHeight) {
        // 键盘显示触发事件
    }
}
