/*
 * Shows a draggable floating ball in an application-level window, remembers its position per
 * account, and keeps it docked to the left or right screen edge. The single mode field holds
 * either an edge alignment, MOVE while dragging, or an animation/slid-out state; setMode is its
 * only writer and stamps modeTime and notifies the state listener. The touch listener on the inner
 * FloatBallView drives the transitions: a short flick toward the edge slides the ball out, a tap
 * reports a click, a drag beyond 100 px moves the window, and releasing after a drag snaps to the
 * nearer edge. show must run before the window-position methods, because it creates mWindowParams
 * through initManager and adds the view; close saves the position and removes it.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;

public class FloatView extends LinearLayout {
    /**
     * The alignment, MOVE and STATE_* values all share the mode field, so they must stay distinct.
     */
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int MOVE = 3;
    /**
     * Static, so it is shared by every instance; it starts true and only setNavigationHidden
     * changes it, affecting later resetScreenSize calls.
     */
    private static boolean navigationIsShow = true;
    public static final int STATE_NONE = 0;
    // 浮标已向右侧滑出
    public static final int STATE_SHOW_RIGHT = 4;
    // 浮标已向左侧滑出
    public static final int STATE_SHOW_LEFT = 5;
    // 浮标运动中
    public static final int STATE_ANIMATING = 6;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, or of the last ACTION_MOVE while dragging;
     * ACTION_UP measures its flick distance from them.
     */
    private float lastTouchX = 0;
    private float lastTouchY = 0;
    /**
     * Usable screen size in pixels after the orientation swap and notch subtraction in
     * resetScreenSize.
     */
    private int screen_width;
    private int screen_height;
    private FloatBallView floatImage;
    /**
     * Ball size in dp; converted to pixels through DrawableUtils.getDip wherever it is used.
     */
    private int width = 50;
    private int height = 50;
    private int mode = ALIGN_LEFT;
    /**
     * True only between a successful show and a successful close.
     */
    private boolean isShow = false;
    /**
     * Time of the last setMode call; exposed through getModeTime.
     */
    private long modeTime = System.currentTimeMillis();
    WindowManager mWindowManager;
    WindowManager.LayoutParams mWindowParams;

    private OnFloatClickListener clickListener;
    private OnStateChangeListener stateListener;

    /**
     * Always returns false, so the ball's own touch handling still receives each event.
     */
    private View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 浮标的几种状态：靠左、靠右、移动中、动画中、滑出到边缘
            switch (mode) {
                // While animating, touches are ignored; while slid out, the first event only
                // brings the ball back and never starts a drag or click.
                case STATE_ANIMATING:
                    return false;
                case STATE_SHOW_LEFT:
                    snapToLeft();
                    return false;
                case STATE_SHOW_RIGHT:
                    snapToRight();
                    return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Pressing restores full opacity, undoing the alpha of 90 left by a slide-out.
                    v.getBackground().setAlpha(255);
                    lastTouchX = event.getRawX();
                    lastTouchY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 判断是否需要更改浮标的模式
                    if (mode != MOVE && (Math.abs(event.getRawX() - lastTouchX) > 100 || Math.abs(event.getRawY() - lastTouchY) > 100)) {
                        // The distance is measured from the press point, e.g. down at x=300 and a
                        // move to x=420 gives 120 > 100, so dragging starts.
                        setMode(MOVE);
                    }
                    // 更新浮标的位置
                    if (mode == MOVE) {
                        // Once dragging, the last touch follows every move, so
                        // updateWindowPosition keeps the ball centered under the finger.
                        lastTouchX = event.getRawX();
                        lastTouchY = event.getRawY();
                        updateWindowPosition();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    FloatBoxManager.getInstance(getContext()).enableTimer();
                    switch (mode) {
                        case ALIGN_LEFT:
                            // Example: left-docked, down at x=200, up at x=180 gives 20 > 10 and
                            // slides out; up at x=195 counts as a tap. Moves beyond 100 px already
                            // became MOVE, so a flick spans 11 to 100 px.
                            if (lastTouchX - event.getRawX() > 10) {
                                slideOutLeft();
                            } else {
                                onFloatClicked();
                            }
                            break;
                        case ALIGN_RIGHT:
                            if (event.getRawX() - lastTouchX > 10) {
                                slideOutRight();
                            } else {
                                onFloatClicked();
                            }
                            break;
                        case MOVE:
                            // After a drag, releases the bubble manager, restarts the timer and
                            // docks the ball to the nearer edge.
                            BubbleManager.getInstance().release();
                            FloatBoxManager.getInstance(getContext()).startTimer();
                            snapToEdge();
                            break;
                    }
                    // Runs after every release, taps included, so the stored position always
                    // reflects the latest window coordinates.
                    savePosition(mWindowParams);
                    break;
            }
            return false;
        }
    };

    public FloatView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 默认吸附边缘动画
     */
    private void snapToLeft() {
        floatImage.getBackground().setAlpha(0xFF);
        // Mode stays STATE_ANIMATING until the slide callback, so the touch listener ignores
        // touches during the animation.
        setMode(STATE_ANIMATING);
        floatImage.showFromLeft(new FloatBallView.AnimationCallback() {
            @Override
            public void onSlideFinished() {
                setMode(ALIGN_LEFT);
            }
        });
    }

    private void snapToRight() {
        floatImage.getBackground().setAlpha(0xFF);
        setMode(STATE_ANIMATING);
        floatImage.showFromRight(new FloatBallView.AnimationCallback() {
            @Override
            public void onSlideFinished() {
                // The callback restores the right-edge alignment the ball had before it slid out.
                setMode(ALIGN_RIGHT);
            }
        });
    }

    public static void setNavigationHidden() {
        // Only changes how the screen size is measured on the next resetScreenSize; the current
        // sizes are left as they are.
        navigationIsShow = false;
    }

    private void onFloatClicked() {
        if (clickListener != null) {
            // The timer is restarted only when a listener exists to receive the click.
            clickListener.onFloatClick();
            FloatBoxManager.getInstance(getContext()).startTimer();
        }
    }

    // 获取初始位置
    private void loadPosition(Context context, WindowManager.LayoutParams mWindowParams) {

        // Without an account it shows a toast and returns, leaving the params' x, y and the
        // current mode as they were.
        if (TextUtils.isEmpty(FloatBoxManager.getParam(context).account)) {
            ToastUtils.toast(getContext(), "请先登录");
            return;
        }

        DebugLog.toLog("initLocation FloatBox.getSdkFloatBoxParam(getContext()).floatPosition = "  + FloatBoxManager.getParam(getContext()).floatPosition);
        DebugLog.toLog("initLocation FloatBox.getSdkFloatBoxParam(getContext()).floatHeight = " + FloatBoxManager.getParam(getContext()).floatHeight);

        // The keys end with the account, so each account keeps its own position; savePosition
        // writes the same keys.
        String keyX = "floatbox_location_x_" + FloatBoxManager.getParam(context).account;
        String keyY = "floatbox_location_y_" + FloatBoxManager.getParam(context).account;
        int defaultY = screen_height / 2;
        int defaultX = 0;
        if (FloatBoxManager.getParam(getContext()).floatPosition == 2) { //默认显示在右边
            // floatPosition 2 means docked right by default, e.g. 1080 px width minus the 50dp
            // ball converted to pixels.
            defaultX = screen_width - DrawableUtils.getDip(context, width);
        }
        if (FloatBoxManager.getParam(getContext()).floatHeight > 0) {
            // floatHeight acts as a percentage, divided first in integers: height 2340 and
            // floatHeight 30 give 23 * 30 = 690.
            defaultY = screen_height / 100 * FloatBoxManager.getParam(getContext()).floatHeight;
        }

        mWindowParams.x = LocalStorageMain.getInstance(getContext()).getInt(keyX, defaultX);
        mWindowParams.y = LocalStorageMain.getInstance(getContext()).getInt(keyY, defaultY);
        // A stored y outside 0..screen_height falls back to mid-screen, while x is clamped into
        // 0..screen_width instead.
        if (mWindowParams.y > screen_height || mWindowParams.y < 0) {
            mWindowParams.y = screen_height / 2;
        }
        if (mWindowParams.x > screen_width) {
            mWindowParams.x = screen_width;
        }
        if (mWindowParams.x < 0) {
            mWindowParams.x = 0;
        }
        DebugLog.toLog("获取" + FloatBoxManager.getParam(context).account + "的悬浮图标坐标： x->" + mWindowParams.x + "  y->"
                + mWindowParams.y);

        // The half x falls in picks the side, e.g. width 1080 and x=900 > 540 gives ALIGN_RIGHT.
        if (mWindowParams.x > screen_width / 2)
            setMode(FloatView.ALIGN_RIGHT);
        else
            setMode(FloatView.ALIGN_LEFT);

        if (!"".equals(FloatBoxManager.getParam(context).account)) { // 如果有账号
            // A delay of 50 makes scheduleRefresh also call showIfCertified at once, before the
            // delayed red-point request.
            scheduleRefresh(context, 50); // 开始显示红点
            boolean notCertifition = FloatBoxManager.getParam(context).notCertifition; // 是否未认证
            FloatBoxManager floatBoxManager = FloatBoxManager.getInstance(context);
            if(notCertifition)
                floatBoxManager.refreshBox();
            else
                floatBoxManager.showIfCertified();
        }
    }

    // 保存当前位置
    private void savePosition(WindowManager.LayoutParams mWindowParams) {
        DebugLog.toLog("存储" + FloatBoxManager.getParam(getContext()).account + "的悬浮图标坐标： x->" + mWindowParams.x + "  y->"
                + mWindowParams.y);
        String keyX = "floatbox_location_x_" + FloatBoxManager.getParam(getContext()).account;
        String keyY = "floatbox_location_y_" + FloatBoxManager.getParam(getContext()).account;
        LocalStorageMain.getInstance(getContext()).putInt(keyX, mWindowParams.x);
        LocalStorageMain.getInstance(getContext()).putInt(keyY, mWindowParams.y);
    }

    private void slideOutLeft() {
        // Dims the ball to 90 of 255 alpha; the final STATE_SHOW_LEFT lets the next touch or
        // restoreFloatState bring it back.
        floatImage.getBackground().setAlpha(90);
        setMode(STATE_ANIMATING);
        floatImage.slideOutLeft(new FloatBallView.AnimationCallback() {
            @Override
            public void onSlideFinished() {
                setMode(STATE_SHOW_LEFT);
            }
        });
    }

    private void slideOutRight() {
        floatImage.getBackground().setAlpha(90);
        setMode(STATE_ANIMATING);
        floatImage.slideOutRight(new FloatBallView.AnimationCallback() {
            @Override
            public void onSlideFinished() {
                setMode(STATE_SHOW_RIGHT);
            }
        });
    }

    private void dimLeftEdge() {
        floatImage.getBackground().setAlpha(90);
        // The callback is empty, so mode remains STATE_ANIMATING and touches stay ignored until
        // something else calls setMode; the same holds for the three methods below.
        setMode(STATE_ANIMATING);
        floatImage.slideOutUp(new FloatBallView.AnimationCallback() {
            @Override
            public void onSlideFinished() {
            }
        });
    }

    private void dimRightEdge() {
        floatImage.getBackground().setAlpha(90);
        setMode(STATE_ANIMATING);
        floatImage.slideOutDown(new FloatBallView.AnimationCallback() {
            @Override
            public void onSlideFinished() {
            }
        });
    }

    private void restoreLeftEdge() {
        floatImage.getBackground().setAlpha(0xFF);
        setMode(STATE_ANIMATING);
        floatImage.showFromTop(new FloatBallView.AnimationCallback() {
            @Override
            public void onSlideFinished() {
            }
        });
    }

    private void restoreRightEdge() {
        floatImage.getBackground().setAlpha(0xFF);
        setMode(STATE_ANIMATING);
        floatImage.showFromBottom(new FloatBallView.AnimationCallback() {
            @Override
            public void onSlideFinished() {
            }
        });
    }

    /**
     * Centers the ball on the last touch and clamps it so the whole ball stays on screen, e.g.
     * touch x=1070, width 1080, ball 150 px: 995 is clamped to 930.
     */
    private void updateWindowPosition() {
        int y = (int) lastTouchY - floatImage.getMeasuredHeight() / 2;
        if (y < 0) {
            y = 0;
        }
        y = (y > screen_height - floatImage.getMeasuredHeight() ? (screen_height - floatImage.getMeasuredHeight()) : y);
        mWindowParams.y = y;
        int x = (int) lastTouchX - floatImage.getMeasuredWidth() / 2;
        if (x < 0) {
            x = 0;
        }
        x = (x > screen_width - floatImage.getMeasuredWidth() ? (screen_width - floatImage.getMeasuredWidth()) : x);
        mWindowParams.x = x;
        mWindowManager.updateViewLayout(this, mWindowParams);
    }

    private void snapToEdge() {
        // Float division, so pos is the touch's fraction of the screen width, e.g. 700 / 1080 ≈
        // 0.65.
        double pos = lastTouchX / screen_width;
        int[] location = new int[2];
        floatImage.getLocationOnScreen(location);
        // A ball already touching an edge only gets its mode set; the window layout is left
        // unchanged.
        if (location[0] == 0) {
            setMode(ALIGN_LEFT);
            return;
        }
        if (location[0] + floatImage.getWidth() + 0 >= screen_width) {
            setMode(ALIGN_RIGHT);
            return;
        }
        if (pos > 0.5) {
            // Docks flush right: the x offset is the screen width minus the measured ball width.
            mWindowParams.x = screen_width - 0 - floatImage.getMeasuredWidth();
            setMode(ALIGN_RIGHT);
        } else {
            mWindowParams.x = 0;
            setMode(ALIGN_LEFT);
        }
        mWindowManager.updateViewLayout(this, mWindowParams);
    }

    /**
     * Only measures the screen and builds the views; window params and the stored position are
     * loaded later, in show.
     */
    private void init(Context context) {
        DebugLog.toLog("初始化浮标");
        initData(context);
        initView(context);
    }

    private void initData(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        resetScreenSize();
    }

    /**
     * The params are created once and reused, but loadPosition runs on every call, so each show
     * reloads the stored position.
     */
    private void initManager(Context context) {
        if (mWindowParams == null) {
            mWindowParams = new WindowManager.LayoutParams();
            // 类型
            mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            // 背景透明
            mWindowParams.format = PixelFormat.RGBA_8888;
            // 设置flag
            mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            // 设置Gravity，默认居中，为了方便计算，我们定位为左上角。
            mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;

            mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The token taken here may be empty before attachment; show fetches it again just
            // before addView.
            mWindowParams.token = getWindowToken();

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                mWindowParams.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
        }
        loadPosition(context, mWindowParams);
    }

    private void initView(Context context) {
        removeAllViews();
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        floatImage = new FloatBallView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DrawableUtils.getDip(context, width),
                DrawableUtils.getDip(context, height));
        floatImage.setLayoutParams(params);
        floatImage.setContentDescription("float-image-hover");
        floatImage.setClickable(true);
        addView(floatImage);
        // Measuring with unspecified specs makes the ball's measured size available before the
        // first layout, which updateWindowPosition and snapToEdge read.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        floatImage.getBackground().setAlpha(0xFF);
        floatImage.setOnTouchListener(touchListener);
    }

    /**
     * Computes the usable size in pixels: width is forced to be the longer side in landscape mode
     * and the shorter in portrait, then the stored notch height is taken from the long side, e.g.
     * 1080x2340 in landscape with notch 80 becomes 2260x1080.
     */
    private void resetScreenSize() {
        Display display = mWindowManager.getDefaultDisplay();
        DebugLog.toLog("navigationIsShow = " + navigationIsShow);
        Point point = new Point();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }

        if (navigationIsShow) {
            //有虚拟键盘
            display.getSize(point);
            screen_width = point.x;
            screen_height = point.y;
        } else {
            //无虚拟键盘
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(displayMetrics);
            } else {
                display.getMetrics(displayMetrics);
            }
            screen_width = displayMetrics.widthPixels;
            screen_height = displayMetrics.heightPixels;
        }

        //获取刘海屏宽高
        int notchHeight = LocalStorageMain.getInstance(getContext()).getInt("phone_notch_height", 0);

        DebugLog.toLog("resetScreenSize notchHeight = " + notchHeight);

        if (FloatBoxManager.getParam(getContext()).isLandscapeMode) { //横屏
            if(screen_width < screen_height){
                int temp = screen_width;
                screen_width = screen_height;
                screen_height = temp;
            }
            DebugLog.toLog("resetScreenSize screen_width = " + screen_width);
            DebugLog.toLog("resetScreenSize screen_height = " + screen_height);

            if (notchHeight > 0) {
                screen_width -= notchHeight;
            }
        }else { //竖屏
            if(screen_width > screen_height){
                int temp = screen_width;
                screen_width = screen_height;
                screen_height = temp;
            }

            if(notchHeight > 0){
                screen_height -= notchHeight;
            }
        }

        DebugLog.toLog("screen_width = " + screen_width);
        DebugLog.toLog("screen_height = " + screen_height);
    }


    public void disableFloat() {
        try {
            // Any exception is printed and swallowed, so callers are never interrupted;
            // enableFloat does the same.
            floatImage.showRedPoint2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the slid-out states trigger an animation; every other mode leaves the ball as it is.
     */
    public void restoreFloatState() {
        DebugLog.toLog("showFloat" + mode);
        switch(mode){
            case STATE_SHOW_RIGHT:
                snapToRight();
            break;
            case STATE_SHOW_LEFT:
                snapToLeft();
            break;
        }
    }

    public void enableFloat() {
        try {
            floatImage.hideRedPoint2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetLocation() {
        DebugLog.toLog("resetLocation");
        // Does nothing unless the ball is shown; otherwise it moves the window to the left edge at
        // mid-height and animates it in.
        if (isShow) {
            try {
                mWindowParams.x = 0;
                mWindowParams.y = screen_height / 2;
                mWindowManager.updateViewLayout(this, mWindowParams);
                snapToLeft();
                isShow = true;
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.toLog("显示浮标异常");
            }
        }
    }

    public void slideOutFromEdge() {
        // Only edge-aligned balls slide out; in MOVE or any animation state the call does nothing.
        switch (mode) {
            case ALIGN_LEFT:
                slideOutLeft();
                break;
            case ALIGN_RIGHT:
                slideOutRight();
                break;
        }
    }

    public float getLastTouchX(){
        return lastTouchX;
    }

    public long getModeTime() {
        return modeTime;
    }

    public FloatBallView getFloatImage() {
        return floatImage;
    }

    /**
     * The delay of 50 is the only one that also refreshes through showIfCertified right away; the
     * red-point request always runs after the delay on a Handler bound to the calling thread's
     * Looper.
     */
    public void scheduleRefresh(final Context context, long delayMills) {
        // 刷新浮标与红点
        if (delayMills == 50){
            try {
                FloatBoxManager.getInstance(context).showIfCertified();
            }catch (Exception e){
                DebugLog.toException(e);
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    new RedPointManager().requestRedPoint(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delayMills);
    }

    public void setClickListener(OnFloatClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public void setStateListener(OnStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

    public int getScreenWidth() {
        return screen_width;
    }

    public int getMode() {
        return mode;
    }

    public void close() {
        if (isShow) {
            try {
                // The position is saved before removal, so the next show restores it; if
                // removeView throws, isShow stays true.
                savePosition(mWindowParams);
                mWindowManager.removeView(this);
                isShow = false;
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.toLog("关闭浮标异常");
            }
        }
    }

    /**
     * The listener receives the old and new mode even when they are equal.
     */
    public void setMode(int mode) {
        int last = this.mode;
        this.mode = mode;
        modeTime = System.currentTimeMillis();
        if (stateListener!=null) {
            stateListener.onStateChanged(last, mode);
        }
    }

    public boolean isAtEdge() {
        // False while dragging, animating or slid out.
        return mode == ALIGN_LEFT || mode == ALIGN_RIGHT;
    }

    public boolean isInLowerHalf() {
        // Compares the window's top y with half the screen height; mWindowParams exists only after
        // the first show.
        return mWindowParams.y > (screen_height / 2);
    }

    public WindowManager.LayoutParams getWindowParams() {
        return mWindowParams;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Rotation can swap the screen dimensions, so they are recomputed and an edge-docked ball is
     * snapped again.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) { //屏幕配置改变
        super.onConfigurationChanged(newConfig);
        resetScreenSize();

        if (isAtEdge()) {
            snapToEdge();
        }
    }

    public void show() {
        if (!isShow) {
            // Order matters: screen size first, then initManager loads and clamps the position
            // against it and sets the mode that the switch below reads.
            resetScreenSize();
            initManager(getContext());
            try {
                mWindowParams.token = getWindowToken();
                mWindowManager.addView(this, mWindowParams);
                mWindowManager.updateViewLayout(this, mWindowParams);
                switch (mode){
                    case STATE_SHOW_LEFT:
                    case ALIGN_LEFT:
                        snapToLeft();
                        break;
                    case STATE_SHOW_RIGHT:
                    case ALIGN_RIGHT:
                        snapToRight();
                        break;
                }
                // Reached only when adding the window succeeded; on an exception the view counts
                // as not shown and a later show retries.
                isShow = true;
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.toLog("显示浮标异常");
            }
        }
    }

    public interface OnFloatClickListener {
        void onFloatClick();
    }

    public interface OnStateChangeListener {
        void onStateChanged(int lastMode, int mode);
    }

}
