/*
 * Shows a one-row floating banner as its own application window: an optional dot icon, a
 * MarqueeView text area that scrolls or stays still, and a close icon. Constructors store the
 * options, read the orientation-adjusted screen size and build the views. show() builds the window
 * parameters once, adds this view through the WindowManager and sets isShow, while close() removes
 * it and resets the text. The static userClose blocks every instance from showing, and the static
 * navigationIsShow chooses which display size is read. Rotation counts from the marquee are stored
 * and passed to an optional outside listener.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.NotchPhoneUtils;

public class FloatAdvertisementView extends LinearLayout {

    /**
     * Optional outside listener; the inner MarqueeView callback forwards each rotation count to it
     * when it is not null.
     */
    private MarqueeView.MarqueeRotationListener marqueeRotationListener;

    private int rotationCount;

    /**
     * Oriented sizes in pixels: resetScreenSize swaps them so width is the longer side in
     * landscape and the shorter side in portrait.
     */
    int  screen_width, screen_height;//屏幕的宽、高

    /**
     * Created once by initManager on the first show and reused on later shows, so it stays null
     * until then.
     */
    WindowManager.LayoutParams mWindowParams;

    WindowManager mWindowManager;

    /*
    *
    * 是否展示前置的圆点
    *
    * */
    private boolean showRadio = true;


    /*
    * 是否走马灯展示
    * */
    private boolean marqueeable = false;

    /*
    * 防止点关闭之后自动跳出
    * */
    public static boolean userClose;

    /**
     * Static, so it changes how every instance measures the screen; it takes effect at the next
     * resetScreenSize, which runs on show and on configuration change.
     */
    public static void setNavigationIsShow(boolean navigationIsShow) {
        FloatAdvertisementView.navigationIsShow = navigationIsShow;
    }

    /*
    * 有没有虚拟键盘，默认有
    * */
    private static boolean navigationIsShow = true;

    /**
     * Every field must be set before init, because initView reads them to pick colors, icons,
     * widths and the first text; starIndex and endIndex go unchanged to MarqueeView.setContent
     * together with needSign and signColor.
     */
    public FloatAdvertisementView(Context context, boolean isLandscape, boolean showRadio, boolean marqueeable, String content, int contentColor, boolean needSign, int starIndex, int endIndex, int signColor, View.OnClickListener closeOnClickListener) {
        super(context);
        this.context = context;
        this.isLandscape = isLandscape;
        this.showRadio = showRadio;
        this.marqueeable = marqueeable;
        this.content = content;
        this.contentColor = contentColor;
        this.needSign = needSign;
        this.startIndex = starIndex;
        this.endIndex = endIndex;
        this.signColor = signColor;
        this.closeOnClickListener = closeOnClickListener;
        init(context);
    }


    /**
     * Leaves content empty and marqueeable false, so the bar is opaque white with close_3.png and
     * the text is filled later through setContent.
     */
    public FloatAdvertisementView(Context context, boolean isLandscape, boolean showRadio,  View.OnClickListener closeOnClickListener) {
        super(context);
        this.context = context;
        this.showRadio = showRadio;
        this.isLandscape = isLandscape;
        this.closeOnClickListener = closeOnClickListener;
        init(context);
    }


    public FloatAdvertisementView(final Context context, boolean isLandscape) {
        super(context);
        this.context = context;
        this.isLandscape = isLandscape;
        init(context);
    }

    private Context context ;

    /**
     * initData must run first because initView sizes the inner bar from screen_width.
     */
    private void init(Context context) {
        DebugLog.toLogInside("init FloatAdvertisementView= ");
        initData(context);
        initView(context);
    }

    private void initData(final Context context) {
        mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        resetScreenSize();
    }

    /**
     * The null check means the parameters are built only on the first show; later notch or marquee
     * changes don't alter them.
     */
    private void initManager(final Context context) {

        if (mWindowParams == null) {
            mWindowParams =  new WindowManager.LayoutParams();
            // 类型
            mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            // 设置图片格式，效果为背景透明
            mWindowParams.format = PixelFormat.RGBA_8888;
            // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
            mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            // Top-anchored and wrap-content sized, so the window is as wide as the measured bar
            // and y is an offset from the top edge.
            mWindowParams.gravity = Gravity.TOP;
            mWindowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mWindowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Notch height comes from local storage with a default of 0, and it is used only for
            // the two brands matched here, only in portrait and only when above 0. Example: a
            // stored 80 in portrait with marquee on gives y = 80 + getDip(context, 60).
            int notchHeight = LocalStorageMain.getInstance(context).getInt("phone_notch_height", 0);
            if ("OPPO".equals(NotchPhoneUtils.getDeviceBrand()) && notchHeight>0
                    || "realme".equals(NotchPhoneUtils.getDeviceBrand()) && notchHeight>0){
                if (!isLandscape) {
                    mWindowParams.y = notchHeight;
                }
            }else if ("HUAWEI".equals(NotchPhoneUtils.getDeviceBrand())){

            }else if ("HONOR".equals(NotchPhoneUtils.getDeviceBrand())){

            }
            // Added with += so the marquee offset stacks on any notch offset set above.
            if (marqueeable) {
                mWindowParams.y += DrawableUtils.getDip(context, 60);
            }

            mWindowParams.token = getWindowToken();
        }
    }


    private MarqueeView marqueeText;

    private ImageView closeView;

    private String content;

    private int contentColor;

    private int startIndex;

    private int endIndex;

    private boolean needSign;

    private int signColor;

    private View.OnClickListener closeOnClickListener;

    private boolean isLandscape;

    /**
     * Rebuilds the whole child tree. This horizontal layout holds one inner bar 30dp high, which
     * is screen_width wide in portrait or screen_width minus 160dp wide in landscape. That bar
     * holds the dot, the text and the close icon in that order.
     */
    private void initView(Context context) {
        removeAllViews();
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        //内部总布局
        LinearLayout linearLayout = new LinearLayout(context);
        LayoutParams params = null;
        if (isLandscape) {
            params = new LayoutParams(screen_width - DrawableUtils.getDip(context, 160), DrawableUtils.getDip(context, 30));
        } else {
            params = new LayoutParams(screen_width , DrawableUtils.getDip(context, 30));
        }
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        // Marquee mode gets a translucent dark background; the static mode gets opaque white.
        linearLayout.setBackgroundColor(marqueeable ? 0x44232323 : 0xffffffff);
        addView(linearLayout, params);
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(DrawableUtils.getBitmapDrawable("radio_big.png"));
        LayoutParams params1 = new LayoutParams(DrawableUtils.getDip(context, 26), DrawableUtils.getDip(context, 26));
        params1.setMargins(DrawableUtils.getDip(context, 6), 0, DrawableUtils.getDip(context, 6), 0);
        imageView.setPadding(DrawableUtils.getDip(context, 2),DrawableUtils.getDip(context, 2),DrawableUtils.getDip(context, 2),DrawableUtils.getDip(context, 2));
        linearLayout.addView(imageView, params1);

        // INVISIBLE rather than GONE keeps the dot's 26dp plus margins, so the text starts at the
        // same place either way.
        if (showRadio){
            imageView.setVisibility(VISIBLE);
        }else {
            imageView.setVisibility(INVISIBLE);
        }
        //内容布局
        marqueeText= new MarqueeView(getContext(), marqueeable, new MarqueeView.MarqueeRotationListener() {
            @Override
            public void onRotationFinish(int count) {
                // The count is stored before forwarding, so rotationCount is set even when no
                // outside listener is registered.
                FloatAdvertisementView.this.rotationCount = count;
                if (marqueeRotationListener != null) {
                    marqueeRotationListener.onRotationFinish(count);
                }
            }
        });
        // Zero width with weight 1 gives the text all the width left between the two icons.
        LayoutParams params2 = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        marqueeText.setGravity(Gravity.CENTER_VERTICAL);
        marqueeText.setLayoutParams(params2);
        marqueeText.getContentView().setTextSize(10);
        // A color of 0 means unset and falls back to the theme color, so fully transparent text
        // can't be requested here.
        if (this.contentColor != 0) {
            marqueeText.getContentView().setTextColor(this.contentColor);
        }else{
            marqueeText.getContentView().setTextColor(SdkThemeColors.getViewBgColor());
        }
        // Null or empty content skips setContent and leaves the text to a later setContent call.
        if (!TextUtils.isEmpty(content)){
            marqueeText.setContent(content, needSign, startIndex, endIndex, signColor);
        }
        linearLayout.addView(marqueeText);

        closeView = new ImageView(context);
        closeView.setImageDrawable(DrawableUtils.getBitmapDrawable(marqueeable?"close_4.png":"close_3.png"));

        LayoutParams params3 = new LayoutParams(DrawableUtils.getDip(context, 26), DrawableUtils.getDip(context, 26));
        params3.setMargins(DrawableUtils.getDip(context, 6), 0, DrawableUtils.getDip(context, 10), 0);
        closeView.setPadding(DrawableUtils.getDip(context, 6),DrawableUtils.getDip(context, 6),DrawableUtils.getDip(context, 6),DrawableUtils.getDip(context, 6));
        // A supplied listener replaces the default entirely, so it must call close() itself if the
        // banner should go away.
        if (closeOnClickListener != null) {
            closeView.setOnClickListener(closeOnClickListener);
        } else {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        linearLayout.addView(closeView, params3);
        // Measuring with UNSPECIFIED specs gives the view a size before it is attached to any
        // window.
        this.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /**
     * 重置屏幕尺寸
     */
    private void resetScreenSize() {
        // With a navigation bar, the display's getWidth and getHeight are used. Without one, the
        // real metrics are read on API 17 and above, and the normal metrics below that.
        Display display =mWindowManager.getDefaultDisplay();
        if (navigationIsShow) {
            screen_width = display.getWidth();
            screen_height = display.getHeight();
        } else {
            DisplayMetrics outMetrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealMetrics(outMetrics);
            } else {
                display.getMetrics(outMetrics);
            }
            screen_width = outMetrics.widthPixels;
            screen_height = outMetrics.heightPixels;
        }
        // Example: a landscape banner on a display reporting 1080 by 2340 ends with screen_width
        // 2340 and screen_height 1080.
        if (isLandscape) {
            if (screen_width < screen_height) {
                int tempHeight = screen_height;
                screen_height = screen_width;
                screen_width = tempHeight;
            }
        } else {
            if (screen_width > screen_height) {
                int tempHeight = screen_height;
                screen_height = screen_width;
                screen_width = tempHeight;
            }
        }
    }

    /**
     * Returns null until the first show has run initManager.
     */
    public WindowManager.LayoutParams getWindowParams() {
        return mWindowParams;
    }


    /**
     * Does nothing unless the banner is shown. If removeView throws, isShow stays true and the
     * marquee is still reset.
     */
    public void close() {
        if (!isShow) {
            return;
        }
        try {
            mWindowManager.removeView(this);
            isShow = false;
        } catch (Exception exc) {
            exc.printStackTrace();
            DebugLog.toLog("关闭走马灯文字浮框异常");
        }
        if (marqueeText != null) {
            marqueeText.reset();
        }

    }

    private boolean isShow = false;

    public boolean isShow() {
        return isShow;
    }


    /**
     * A contentColor of 0 keeps the current text color instead of resetting it; the fields stored
     * by the constructor are not updated.
     */
    public void setContent(String content, int contentColor, boolean needSign, int startIndex, int endIndex, int signColor) {
        if (marqueeText != null) {
            marqueeText.setContent(content, needSign, startIndex, endIndex, signColor);
            if (contentColor != 0) {
                marqueeText.getContentView().setTextColor(contentColor);
            }
        }
    }


    public void setContent(String content, boolean needSign, int startIndex, int endIndex, int signColor) {
        if (marqueeText != null) {
            marqueeText.setContent(content, needSign, startIndex, endIndex, signColor);
        }
    }

    public void setMarqueeRotationListener(MarqueeView.MarqueeRotationListener marqueeRotationListener) {
        this.marqueeRotationListener = marqueeRotationListener;
    }

    /**
     * Overridden so a click listener is set on the text view only; the banner body and both icons
     * don't receive it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (marqueeText != null) {
            marqueeText.getContentView().setOnClickListener(l);
        }
    }


    public void setOnClickable(boolean clickable) {
        if (marqueeText != null) {
            marqueeText.getContentView().setClickable(clickable);
        }
    }

    /**
     * Order matters. userClose blocks all instances, and isShow stops a second addView of the same
     * view. The screen size is refreshed before the window parameters are prepared. isShow becomes
     * true only if addView and updateViewLayout both succeed.
     */
    public void show() {
        DebugLog.toLog("显示走马灯浮框");
        if (userClose) {
            //关闭之后不再自动出现
            return;
        }
        if (isShow) {
            return;
        }
        resetScreenSize();
        initManager(getContext());
        try {
            mWindowManager.addView(this, mWindowParams);
            mWindowManager.updateViewLayout(this, mWindowParams);
            isShow = true;
        } catch (Exception exc) {
            exc.printStackTrace();
            DebugLog.toLog("显示走马灯浮框异常");
        }
    }


    /**
     * Refreshes the oriented screen size for the new configuration; the views already built are
     * not recreated here.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resetScreenSize();
    }
}
