/*
 * Displays a toast-like popup by adding this LinearLayout to the WindowManager as an application
 * window near the top of the screen. The constructor builds a TextView with a white background
 * drawable, sized from the measured text width, and setView can replace it with any view. show
 * creates the window params once, adds the view and schedules a HIDE message unless duration is
 * SHOW_ONLY; close removes the view. isShow makes repeated show or close calls return early, and
 * the screen size is recomputed on each show and on configuration changes.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class ToastView extends LinearLayout {

    /**
     * SHOW_ONLY and HIDE share -1 but are used in different roles: SHOW_ONLY as a duration value,
     * HIDE as the message code.
     */
    public static final int SHOW_ONLY = -1;
    public static final int HIDE = -1;
    /**
     * Used when duration is zero or negative but not SHOW_ONLY. The field starts at 0, so an unset
     * duration shows the popup for 2000 ms.
     */
    public static final int DEFAULT_SHOW_TIME = 2000;

    WindowManager.LayoutParams mWindowParams;
    WindowManager mWindowManager;
    private Context context;
    private String content;
    private TextView textView;
    private int duration;
    private boolean isShow = false;
    private int screen_width;
    private int screen_height;

    /**
     * The no-argument Handler binds to the Looper of the thread constructing this view, so HIDE is
     * handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HIDE) {
                close();
            }
        }
    };

    /**
     * 根据字符串类容计算TextView的长度
     *
     * @param textView
     * @param content
     * @return
     */
    public static float getTextViewLength(TextView textView, String content) {
        // Returns the single-line pixel width measured with the TextView's own paint, so it
        // reflects the text size already set on it.
        TextPaint paint = textView.getPaint();
        float length = paint.measureText(content);
        return length;
    }

    public ToastView(Context context, String content) {
        super(context);
        this.context = context;
        this.content = content;
        init();
    }

    private void init() {
        initData();
        initView();
    }

    private void initData() {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        resetScreenSize();
    }


    private void initManager() {
        // Built only once; later shows reuse these params, including the token taken at the first
        // show.
        if (mWindowParams == null) {
            mWindowParams = new WindowManager.LayoutParams();
            mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            mWindowParams.format = PixelFormat.RGBA_8888;
            mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            mWindowParams.gravity = Gravity.TOP;
            // With gravity TOP alone, neither check equals its full mask, so both weights keep
            // their defaults.
            if ((mWindowParams.gravity & Gravity.HORIZONTAL_GRAVITY_MASK)
                    == Gravity.HORIZONTAL_GRAVITY_MASK) {
                mWindowParams.horizontalWeight = 1.0f;
            }
            if ((mWindowParams.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.VERTICAL_GRAVITY_MASK) {
                mWindowParams.verticalWeight = 1.0f;
            }
            // With TOP gravity, y offsets the window down from the top edge.
            mWindowParams.y = DrawableUtils.getDip(context, 40);
            mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mWindowParams.token = getWindowToken();
        }
    }

    private void initView() {
        removeAllViews();
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setBackground(
                DrawableUtils.draw(
                        context,
                        Color.WHITE,
                        25)
        );
        textView.setTextColor(context.getResources()
                .getColor(android.R.color.black));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(2);
        textView.setPadding(DrawableUtils.getDip(context, 20), 0, DrawableUtils.getDip(context, 20), 0);
        textView.setText(content);
        float length = getTextViewLength(textView, content);
        // Width is about half the measured text length plus twice getDip(context, 30), so longer
        // text wraps onto the second line allowed by setMaxLines(2). Height is fixed at
        // getDip(context, 50).
        LayoutParams textLns = new LayoutParams((int) (length / 2) + DrawableUtils.getDip(context, 30) * 2, DrawableUtils.getDip(context, 50));
        addView(textView, textLns);
    }

    /**
     * 重置屏幕的大小
     */
    private void resetScreenSize() {
        Display display = mWindowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics, available from API 17, includes system decoration areas; older versions
        // fall back to getMetrics.
        if (Build.VERSION.SDK_INT >= 17) {
            // JBMR1增加
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }
        screen_width = dm.widthPixels;
        screen_height = dm.heightPixels;

        // Forces width to be the longer side in landscape and the shorter side in portrait, e.g.
        // 1080x2400 reported in landscape becomes 2400x1080.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (screen_width < screen_height) {
                int tmp = screen_width;
                screen_width = screen_height;
                screen_height = tmp;
            }
        } else if (screen_width > screen_height) {
            int tmp = screen_width;
            screen_width = screen_height;
            screen_height = tmp;
        }
    }

    /**
     * 设置View
     *
     * @param view
     */
    public void setView(View view) {
        removeAllViews();
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        addView(view);
        // Measuring with UNSPECIFIED lets the new content compute its own size before the view is
        // added to the window.
        measure(MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));
    }

    /**
     * 显示吐司view
     */
    public void show() {
        DebugLog.toLog("isShow   = " + isShow);
        if (isShow) {
            return;
        }
        // Refreshed here because the orientation may have changed since the last show.
        resetScreenSize();
        initManager();
        try {
            // 将吐司添加到window中
            mWindowManager.addView(this, mWindowParams);
            mWindowManager.updateViewLayout(this, mWindowParams);
            // isShow is set only if addView succeeds. If it fails, the hide is still scheduled,
            // and close then returns early.
            isShow = true;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.toLog("显示吐司界面异常");
        }
        // SHOW_ONLY keeps the popup until close is called; a positive duration is used as given,
        // and any other value falls back to DEFAULT_SHOW_TIME.
        if (duration != SHOW_ONLY) {
            if (duration > 0) {
                handler.sendEmptyMessageDelayed(HIDE, duration);
            } else {
                handler.sendEmptyMessageDelayed(HIDE, DEFAULT_SHOW_TIME);
            }
        }
    }

    /**
     * 关闭吐司view
     */
    public void close() {
        if (!isShow) {
            return;
        }
        try {
            mWindowManager.removeView(this);
            // If removeView throws, isShow stays true, so later show calls return early.
            isShow = false;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.toLog("关闭吐司界面异常");
        }
    }

    /**
     * 设置显示时间
     *
     * @param duration
     */
    public void setDuration(int duration) {
        // Read only in show, so a change takes effect at the next show.
        this.duration = duration;
    }

    public WindowManager.LayoutParams getWindowParams() {
        // Null until the first show creates the params.
        return mWindowParams;
    }

    public boolean isShow() {
        return isShow;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resetScreenSize();
    }
}
