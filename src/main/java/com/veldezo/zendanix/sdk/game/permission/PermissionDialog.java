/*
 * Shows a rounded gray card with a bold title and a tips text as its own top-of-screen window,
 * added through WindowManager rather than placed in an activity layout. The constructor fetches
 * the WindowManager, works out the screen size for the requested orientation and builds the views,
 * whose card width depends on that size. show builds the window params on first use and adds the
 * view, and close removes it. isShow keeps either call from acting twice. The window is not
 * focusable and not touch-modal, so touches outside the card reach the windows beneath.
 */
package com.veldezo.zendanix.sdk.game.permission;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class PermissionDialog extends LinearLayout {
    private TextView tvTitle;
    private TextView tipsView;
    /**
     * Set to true only after addView succeeds, and cleared only after removeView succeeds.
     */
    private boolean isShow = false;
    /**
     * In landscape, screen_width is made the long side, less the stored notch height; in portrait
     * it is made the short side.
     */
    int screen_width;
    int screen_height;
    WindowManager.LayoutParams mWindowParams;
    WindowManager mWindowManager;
    private String title;
    private String tips;
    private Context context;
    private boolean isLandscape;

    public PermissionDialog(Context context,boolean isLandscape,String title,String tips) {
        super(context);
        this.context=context;
        this.isLandscape = isLandscape;
        this.title=title;
        this.tips = tips;
        // The WindowManager must be fetched first, because resetScreenSize reads its display.
        mWindowManager= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        resetScreenSize();
        // initView must follow resetScreenSize, because the card width is taken from screen_width.
        initView();
    }
    private void initManager(Context context) {
        // The params are built only once. Later calls to show reuse them, including the token
        // captured on the first call.
        if (mWindowParams == null) {
            mWindowParams = new WindowManager.LayoutParams();
            mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            mWindowParams.format = PixelFormat.RGBA_8888;
            mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            mWindowParams.gravity = Gravity.TOP;
            if (Build.VERSION.SDK_INT >= 28) {
                // On API 28 and up, the window may extend into a short-edge display cutout.
                mWindowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            mWindowParams.width = LayoutParams.WRAP_CONTENT;
            mWindowParams.height = LayoutParams.WRAP_CONTENT;
            mWindowParams.token = getWindowToken();
        }
    }

    private void initView() {
        removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        LinearLayout view = new LinearLayout(context);
        // The card is screen_width minus 200dp in landscape and minus 40dp in portrait; a 1080px
        // portrait width at density 3 gives 1080 - 120 = 960px.
        if (isLandscape) {
            params = new LinearLayout.LayoutParams(screen_width - DrawableUtils.getDip(context, 200), LayoutParams.WRAP_CONTENT);
        } else {
            params = new LinearLayout.LayoutParams(screen_width - DrawableUtils.getDip(context, 40), LayoutParams.WRAP_CONTENT);
        }
        params.setMargins(0, isLandscape ? DrawableUtils.getDip(context, 20) : DrawableUtils.getDip(context, 50), 0, 0);
        view.setOrientation(VERTICAL);
        view.setBackground(DrawableUtils.draw(context, 0xfff1f1f1, 20));
        view.setPadding(DrawableUtils.getDip(context, 20), DrawableUtils.getDip(context, 20), DrawableUtils.getDip(context, 20), DrawableUtils.getDip(context, 20));
        addView(view, params);

        tvTitle = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.getPaint().setFakeBoldText(true);
        view.addView(tvTitle, titleParams);

        tipsView = new TextView(context);
        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipsView.setText(tips);
        tipsView.setTextColor(Color.BLACK);
        view.addView(tipsView, tipsParams);

        // Measuring with UNSPECIFIED specs gives the view a measured size before it is attached to
        // any window.
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View
                .MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }


    private void resetScreenSize() {
        Display display = mWindowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // From API 17, getRealMetrics includes the system bar areas; older devices fall back to
        // getMetrics.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }

        screen_width = metrics.widthPixels;
        screen_height = metrics.heightPixels;
        // The swap makes the size follow the requested orientation, whatever the current rotation.
        // Reported metrics of 1080x2340 in landscape become 2340x1080, less the notch height.
        if (isLandscape) {//如果当前为横屏
            int width = screen_width;
            if (width < screen_height) {
                //当前的宽度小于高度 则交换宽高
                screen_width = screen_height;
                screen_height = width;
            }
            LocalStorageMain localStorage = LocalStorageMain.getInstance(
                    context);
            // The notch height defaults to 0 when nothing is stored, and it is subtracted only in
            // landscape.
            int phoneNotchHeight = localStorage.getInt("phone_notch_height", 0);
            screen_width -=phoneNotchHeight;
        } else {
            int width = screen_width;
            if (width > screen_height) {
                //当前的宽度大于高度 则交换宽高
                screen_width = screen_height;
                screen_height = width;
            }
        }
    }

    public void close() {
        if (!isShow) {
            return;
        }
        // If removeView throws, isShow stays true, so a later close tries again.
        try {
            mWindowManager.removeView(this);
            isShow = false;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.toLog("关闭走马灯文字浮框异常");
        }
    }

    public boolean isShow() {
        return isShow;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the stored size is refreshed here; the card's width stays as initView set it at
        // construction.
        resetScreenSize();
    }

    public void show() {
        if (isShow) {
            return;
        }
        // The size is recomputed on every show. If addView throws, isShow stays false and show can
        // be retried.
        resetScreenSize();
        initManager(getContext());
        try {
            mWindowManager.addView(this, mWindowParams);
            mWindowManager.updateViewLayout(this, mWindowParams);
            isShow = true;

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.toLog("显示走马灯浮框异常");
        }
    }

    public void setTips(String tips) {
        this.tips = tips;
        tipsView.setText(tips);
    }
}
