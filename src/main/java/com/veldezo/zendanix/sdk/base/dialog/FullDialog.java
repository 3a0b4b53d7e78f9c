/*
 * Full-screen dialog whose content panel slides in when shown and slides out before the window is
 * actually dismissed, laid out by orientation and a full-screen flag. The constructor picks
 * landscape or portrait from the current configuration. initView prepares the window, measures the
 * screen through the Activity and builds a root frame holding a content frame sized for one of
 * four layouts. onStart and dismiss play mirrored 300 ms translations on that content frame, so
 * both rely on it already existing. A notch height read from local storage drives both the
 * window's negative top padding and the content's inset.
 */
package com.veldezo.zendanix.sdk.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

/**
 * 带滑入滑出动画的全屏弹框，横竖屏通用，并处理刘海屏偏移
 */

public class FullDialog extends BaseDialog{

    /**
     * Kept as passed in and cast to Activity in initView, so it must be an Activity.
     */
    public Context context;
    protected int softInputHeight;
    protected FrameLayout root;
    protected FrameLayout content;
    protected FrameLayout.LayoutParams contentLayoutParams;
    protected int mScreenHeight;
    protected int mScreenWidth;
    /**
     * Seeded from a stored flag, but the constructor always overwrites it from the live
     * orientation; setLandscapeMode can change it again afterwards.
     */
    protected boolean isLandscapeMode = LocalStorageMain.getInstance(getContext()).getBoolean("sdk_is_landspace",false);
    /**
     * Read by initView, so isFullScreen(boolean) must be called before the view is built.
     */
    private boolean isFullScreen = false;

    public FullDialog(Context context) {
        super(context);
        this.context = context;
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            isLandscapeMode = true;
        }else{
            isLandscapeMode = false;
        }
    }

    @Override
    public void dismiss(){
        TranslateAnimation animation = null;
        // Landscape slides the panel left by its own width (X from 0 to -1); portrait slides it
        // down by its own height (Y from 0 to 1), mirroring onStart.
        if(isLandscapeMode){
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        }else {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.f);
        }
        animation.setDuration(300);
        // fillAfter holds the panel at its end position, so it does not jump back into view before
        // the window goes.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The real dismiss runs only after the 300 ms slide ends; calling it at once would
                // remove the window before the animation could be seen.
                FullDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        content.startAnimation(animation);

    }


    /**
     * 用于系统title的位置高度调整 默认认为在顶部  针对刘海屏
     */
    @Override
    protected int getY() {
        //获取刘海屏尺寸
        int notchHeightPx = LocalStorageMain.getInstance(getContext())
                .getInt("phone_notch_height", 0);
        // Negative so initWindow can shift the decor view up by the notch height, while initView
        // uses -getY() as a positive inset. For example, a stored 80 px gives -80 here and 80 px
        // of content padding. A missing value gives 0, which means no shift.
        return -notchHeightPx;
    }

    @Override
    protected void initView(){
        DebugLog.toLog("当前是否为横屏：" + isLandscapeMode + "，是否为全屏:" + isFullScreen);
        initWindow();
        // Both casts require the dialog's context to be an Activity; the measured size is reused
        // for the root and the content.
        final int height = mScreenHeight = DeviceInfo2.getScreenHeight((Activity) context);
        final int width = mScreenWidth = DeviceInfo2.getScreenWidth((Activity) context);

        root = new FrameLayout(getContext());
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the root outside the content dismisses only when setDismissOutside()
                // allows it, and it then goes through the animated dismiss.
                if(setDismissOutside()){
                    dismiss();
                }
            }
        });
        setContentView(root,new FrameLayout.LayoutParams(width,height));
        //content 弹框的内容本身
        content = new FrameLayout(getContext());
        contentLayoutParams = null;
        DebugLog.toLog("宽:"+width+"高:"+height);
        DebugLog.toLog("content.setPadding -getY():"+ -getY());
        // Three of the four layouts share this branch; one of its inner cases always matches, so
        // contentLayoutParams is set before use.
        if( isFullScreen || isLandscapeMode){
            if(isFullScreen && isLandscapeMode){
                contentLayoutParams = new FrameLayout.LayoutParams(width, height);
                // Full size, inset on both left and right by the notch height.
                content.setPadding(-getY(),0, -getY() ,0);
            }else if(!isFullScreen && isLandscapeMode){
                // Half-width panel at the left edge; for example, a 2400x1080 screen gives a
                // 1200x1080 panel with a left inset equal to the notch height.
                contentLayoutParams = new FrameLayout.LayoutParams(width / 2, height);
                content.setPadding( - getY() ,0 ,0 , 0);
            }else if(isFullScreen && !isLandscapeMode){
                contentLayoutParams = new FrameLayout.LayoutParams(width, height);
                content.setPadding(0, - getY() ,0 , 0);
            }
            if(isLandscapeMode){
                content.setBackground(DrawableUtils.draw(context,-1, 0,20, 0, 20));
            }else{
                content.setBackground(DrawableUtils.draw(context,-1, 20,20, 0, 0));
            }
            content.setLayoutParams(contentLayoutParams);
            root.addView(content);
        }else if (!isFullScreen && !isLandscapeMode){
            // Default portrait sheet: 60% of the screen height, pushed down by a top margin equal
            // to the remainder. For example, height 2000 gives a 1200 px panel with an 800 px
            // margin, ending exactly at the bottom edge.
            int paramt = (int) (height * 0.6);
            contentLayoutParams = new FrameLayout.LayoutParams(width , paramt);
            //设置顶部的margin，使内容贴在底部
            contentLayoutParams.setMargins(0, height - paramt, 0, 0);
            content.setBackground(DrawableUtils.draw(context,-1, 20,20, 0, 0));
            content.setLayoutParams(contentLayoutParams);
            root.addView(content);
        }
    }

    protected void initWindow(){
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Negative top padding shifts the decor view up by the notch height (see getY).
        window.getDecorView().setPadding(0, getY(), 0, 0);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;

        // From API 28, cutout mode 1 (short edges) lets the window draw into the notch area, and
        // the layout flags let content lie under the system bars.
        if(Build.VERSION.SDK_INT >= 28){
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = 1;
            window.setAttributes(attributes);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Applies MATCH_PARENT width and height so the dialog window covers the whole screen.
        window.setAttributes(attr);
    }

    /**
     * Returns this for chaining; it takes effect only if called before initView builds the layout.
     */
    public FullDialog isFullScreen(boolean flag){
       this.isFullScreen = flag;
       return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        TranslateAnimation animation = null;
        // Mirror of dismiss: landscape enters from the left (X from -1 to 0) and portrait rises
        // from below (Y from 1 to 0), each over 300 ms.
        if(isLandscapeMode){
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        }else {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 1.f, Animation.RELATIVE_TO_SELF, 0.0f);
        }
        animation.setDuration(300);
        animation.setFillAfter(true);
        content.startAnimation(animation);
    }

    /**
     * Overrides the orientation chosen in the constructor. Passing false also sets the inherited
     * isForcedPortrait flag; passing true leaves that flag unchanged.
     */
    public void setLandscapeMode(boolean mode){
        this.isLandscapeMode = mode;
        if(isLandscapeMode != true) {
            isForcedPortrait = true;
        }
    }
}
