/*
 * Shows the floating ball as a GIF-capable image view. It picks its look from the FloatBoxManager
 * params in order: GIF, then bitmap, then a bundled PNG chosen by SdkThemeColors.typeThemeColors.
 * It switches between a normal state and a red-point state, and slides the ball three quarters of
 * its size off an edge or back in with TranslateAnimations. Sliding out stops the current
 * GifDrawable and sliding in resets it. The margin-changing methods cast getLayoutParams() to
 * LinearLayout.LayoutParams, so the view must sit in a LinearLayout.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.ImageUtil;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 悬浮球View
 */
public class FloatBallView extends GifImageView {

    private Bitmap bitmap;

    /**
     * Each constructor calls init() after super, so the background is chosen once from the params
     * available at construction time.
     */
    public FloatBallView(Context context) {
        super(context);
        init();
    }

    public FloatBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * gif 播放停止
     */
    private void stopGif2() {
        DebugLog.toLogInside("stopGif()");
        // Only a GifDrawable set as the image is stopped; a null image or a plain bitmap image is
        // ignored.
        Drawable drawable = getDrawable();
        GifDrawable gifDrawable = null;
        if(drawable instanceof GifDrawable){
            gifDrawable = (GifDrawable) drawable;
        }
        if(gifDrawable!=null) {
            gifDrawable.stop();
        }
    }

    /**
     * gif 重置
     */
    private void resetGif2() {
        DebugLog.toLogInside("resetGif()");
        // Like stopGif2, this acts only on a GifDrawable image; reset() rewinds the animation so
        // the ball plays from its first frame again after sliding back in.
        Drawable drawable = getDrawable();
        GifDrawable gifDrawable = null;
        if(drawable instanceof GifDrawable){
            gifDrawable = (GifDrawable) drawable;
        }
        if(gifDrawable!=null) {
            gifDrawable.reset();
        }
    }

    /**
     * 动画时长.
     */
    long animDuration = 250;//毫秒

    /**
     * Slide-out animations keep fillAfter true and fillBefore false, so the view stays drawn at
     * the end offset after the animation instead of jumping back. Only the drawing moves; layout
     * bounds and margins stay unchanged. Example: width 120 gives offset 90 from slideOutLeft, and
     * the ball ends drawn 90 px left of its layout position. A null callback is allowed and simply
     * skipped.
     */
    private Animation buildSlideOutLeft(int offset, long duration,
                                        final AnimationCallback callback) {
        TranslateAnimation _an = new TranslateAnimation(0, -offset, 0, 0);
        _an.setDuration(duration);
        _an.setFillBefore(false);
        _an.setFillAfter(true);
        _an.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                if (callback != null)
                    callback.onSlideFinished();
            }

            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationStart(Animation a) {
            }
        });
        return _an;
    }

    private Animation buildSlideOutRight(int offset, long duration,
                                         final AnimationCallback callback) {
        // Mirror of the left slide: x goes from 0 to +offset, keeping the final position through
        // fillAfter.
        TranslateAnimation _an = new TranslateAnimation(0, offset, 0, 0);
        _an.setDuration(duration);
        _an.setFillBefore(false);
        _an.setFillAfter(true);
        _an.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                if (callback != null)
                    callback.onSlideFinished();
            }

            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationStart(Animation a) {
            }
        });
        return _an;
    }

    private Animation buildSlideOutUp(int offset, long duration,
                                      final AnimationCallback callback) {
        // Vertical variant: y goes from 0 to -offset, so the ball ends drawn above its layout
        // position.
        TranslateAnimation _an = new TranslateAnimation(0, 0, 0, -offset);
        _an.setDuration(duration);
        _an.setFillBefore(false);
        _an.setFillAfter(true);
        _an.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                if (callback != null)
                    callback.onSlideFinished();
            }

            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationStart(Animation a) {
            }
        });
        return _an;
    }

    private Animation buildSlideOutDown(int offset, long duration,
                                        final AnimationCallback callback) {
        // Vertical variant: y goes from 0 to +offset, leaving the ball drawn below its layout
        // position.
        TranslateAnimation _an = new TranslateAnimation(0, 0, 0, offset);
        _an.setDuration(duration);
        _an.setFillBefore(false);
        _an.setFillAfter(true);
        _an.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                if (callback != null)
                    callback.onSlideFinished();
            }

            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationStart(Animation a) {
            }
        });
        return _an;
    }

    private Animation buildSlideInFromRight(int offset, long duration,
                                            final AnimationCallback callback) {
        // Slide-in animations start at the offset and end at 0 with no fillAfter, so when they
        // finish the view rests exactly at its layout position. Any fill left by an earlier
        // slide-out is replaced because startAnimation swaps the animation.
        TranslateAnimation _an = new TranslateAnimation(offset, 0, 0, 0);
        _an.setDuration(duration);
        _an.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                if (callback != null)
                    callback.onSlideFinished();
            }

            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationStart(Animation a) {
            }
        });
        return _an;
    }

    private Animation buildSlideInFromLeft(int offset, long duration,
                                           final AnimationCallback callback) {
        // Starts -offset to the left and moves to 0, the reverse of buildSlideOutLeft with the
        // same offset.
        TranslateAnimation _an = new TranslateAnimation(-offset, 0, 0, 0);
        _an.setDuration(duration);
        _an.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                if (callback != null)
                    callback.onSlideFinished();
            }

            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationStart(Animation a) {
            }
        });
        return _an;
    }

    private Animation buildSlideInFromBottom(int offset, long duration,
                                             final AnimationCallback callback) {
        // Starts offset below and rises to 0, undoing buildSlideOutDown.
        TranslateAnimation _an = new TranslateAnimation(0, 0, offset, 0);
        _an.setDuration(duration);
        _an.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                if (callback != null)
                    callback.onSlideFinished();
            }

            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationStart(Animation a) {
            }
        });
        return _an;
    }

    private Animation buildSlideInFromTop(int offset, long duration,
                                          final AnimationCallback callback) {
        // Starts offset above and drops to 0, undoing buildSlideOutUp.
        TranslateAnimation _an = new TranslateAnimation(0, 0, -offset, 0);
        _an.setDuration(duration);
        _an.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                if (callback != null)
                    callback.onSlideFinished();
            }

            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationStart(Animation a) {
            }
        });
        return _an;
    }
    /**
     * Receives onSlideFinished from each animation's onAnimationEnd, after the slide has fully
     * played.
     */
    public interface AnimationCallback{
        public void onSlideFinished();
    }

    private void init() {
        // The GIF param takes priority. In that case the GIF is shown later as the image drawable
        // through hideRedGif2 or showRedGif2, so only a DrawableUtils.draw background is set here.
        if (FloatBoxManager.getParam(getContext()).ballIconGifDrawable != null) {
            setBackground(DrawableUtils.draw(getContext(), 0, 0, 0, 0, 0));
        } else {
            if (FloatBoxManager.getParam(getContext()).ballIconBitmapDrawable != null) {
                setBackground(FloatBoxManager.getParam(getContext()).ballIconBitmapDrawable);
            } else {
                // With neither GIF nor bitmap params, the same bundled PNG is passed for both
                // states of setStateBackground. When typeThemeColors equals 5, the
                // chuanjian-prefixed asset is used instead of the default one.
                String name = (SdkThemeColors.typeThemeColors == 5 ? "chuanjian_appicon_hover.png" : "appicon_hover.png");
                ImageUtil.setStateBackground(this, DrawableUtils.getBitmapDrawable(name), DrawableUtils.getBitmapDrawable(name));
            }
        }
    }

    /**
     * 显示红点
     */
    public void showRedPoint2() {
        DebugLog.toLogInside("showRedPoint()");

                // Chooses the GIF path whenever a red GIF param exists. showRedGif2 still falls
                // back to showRedIcon if that GIF cannot be used.
                if (FloatBoxManager.getParam(getContext()).ballIconRedGifDrawable != null) {
                    showRedGif2();
                } else {
                    showRedIcon();
                }

    }

    /**
     * 隐藏红点
     */
    public void hideRedPoint2() {
        DebugLog.toLogInside("hideRedPoint()");
                // This checks the normal GIF param, not the red one, because hiding the red point
                // returns to the normal GIF when one is configured.
                if (FloatBoxManager.getParam(getContext()).ballIconGifDrawable != null) {
                    hideRedGif2();
                } else {
                    showNormalIcon();
                }
    }

    /**
     * 向左偏移四分之三的宽度
     */
    public void hideLeft() {
        DebugLog.toLog("设置左隐藏状态");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();

        // Integer arithmetic divides first: width 100 gives 100/4 = 25, times 3 = 75, so
        // leftMargin becomes -75 and only a quarter stays visible. Before layout getWidth() is 0,
        // so the margin stays 0.
        layoutParams.leftMargin = -(getWidth() / 4) * 3;
        setLayoutParams(layoutParams);
    }

    public void showNormalIcon() {
        // With a bitmap param, the icon lives in the background and the image drawable is cleared,
        // so a red icon or GIF image no longer covers it.
        if (FloatBoxManager.getParam(getContext()).ballIconBitmapDrawable != null) {
            setBackground(FloatBoxManager.getParam(getContext()).ballIconBitmapDrawable);
            setImageDrawable(null);
        } else {
            String name = (SdkThemeColors.typeThemeColors == 5 ? "chuanjian_appicon_hover.png" : "appicon_hover.png");
            setImageDrawable(DrawableUtils.getBitmapDrawable(name));
        }
    }

    public void showRedIcon() {
        // A red bitmap param replaces only the background. Without one, the bundled red-point PNG,
        // picked by the same theme check, is set as the image drawable.
        if (FloatBoxManager.getParam(getContext()).ballIconRedBitmapDrawable != null) {
            setBackground(FloatBoxManager.getParam(getContext()).ballIconRedBitmapDrawable);
        } else {
            String name = (SdkThemeColors.typeThemeColors == 5 ? "chuanjian_appicon_hover_redpoint.png" : "appicon_hover_redpoint.png");
            setImageDrawable(DrawableUtils.getBitmapDrawable(name));
        }
    }

    public void showRedGif2() {
        DebugLog.toLogInside("showRedGif()");
        try {
            // The cast throws if the param is not a GifDrawable; the catch below then falls back
            // to the static red icon.
            GifDrawable gifDrawable = (GifDrawable) FloatBoxManager.getParam(getContext()).ballIconRedGifDrawable;
            if(gifDrawable == null) {
                showRedIcon();
                return;
            }
            Drawable drawable = getDrawable();
            GifDrawable gifDrawable1 = null;
            // Finds out whether a GIF is already playing as the image, so it can be reused or
            // stopped.
            if(drawable != null && drawable instanceof GifDrawable){
                gifDrawable1 = (GifDrawable) drawable;
            }
            // No GIF showing yet: loop count 0 makes the red GIF repeat forever, and it starts
            // before being set as the image.
            if(gifDrawable1 == null) {
                gifDrawable.setLoopCount(0);//设置循环次数， 0表示无限循环
                gifDrawable.start();
            }else{
                // The same instance is already the image, so it is only rewound and
                // setImageDrawable is skipped.
                if(gifDrawable1 == gifDrawable) {
                    gifDrawable1.reset();
                    return;
                }
                // A different GIF, such as the normal one, is stopped before the red one takes its
                // place.
                gifDrawable1.stop();
                gifDrawable.setLoopCount(0);//设置循环次数， 0表示无限循环
                gifDrawable.start();
            }
            setImageDrawable(gifDrawable);
        } catch (Exception e) {
            // Any failure while switching GIFs leaves the ball on the static red-point icon
            // instead of a broken state.
            e.printStackTrace();
            showRedIcon();
        }
    }


    public void hideRedGif2() {
        DebugLog.toLogInside("hideRedGif()");
        try {
            // Mirrors showRedGif2 with the normal GIF param. A null or failing GIF falls back to
            // showNormalIcon.
            GifDrawable gifDrawable = (GifDrawable) FloatBoxManager.getParam(getContext()).ballIconGifDrawable;
            if(gifDrawable == null) {
                showNormalIcon();
                return;
            }
            Drawable drawable = getDrawable();
            GifDrawable gifDrawable1 = null;
            if(drawable != null && drawable instanceof GifDrawable){
                gifDrawable1 = (GifDrawable) drawable;
            }
            if(gifDrawable1 == null) {
                gifDrawable.setLoopCount(0);//设置循环次数， 0表示无限循环
                gifDrawable.start();
            }else{
                // Switching back to the GIF that is already shown just restarts it, with no
                // drawable swap.
                if(gifDrawable1 == gifDrawable) {
                    gifDrawable1.reset();
                    return;
                }
                gifDrawable1.stop();
                gifDrawable.setLoopCount(0);//设置循环次数， 0表示无限循环
                gifDrawable.start();
            }
            setImageDrawable(gifDrawable);
        } catch (Exception e) {
            // Any exception here falls back to the static normal icon.
            e.printStackTrace();
            showNormalIcon();
        }

    }


    // 方向滑动动画
    public void slideOutLeft(FloatBallView.AnimationCallback callback) {
        // The offset is three quarters of the width, the same share that hideLeft uses. The GIF is
        // stopped so it does not keep animating while mostly off screen.
        startAnimation(buildSlideOutLeft(getWidth() / 4 * 3, animDuration, callback));
        stopGif2();
    }

    public void slideOutRight(FloatBallView.AnimationCallback callback) {
        startAnimation(buildSlideOutRight(getWidth() / 4 * 3, animDuration, callback));
        stopGif2();
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
    }

    public void slideOutUp(FloatBallView.AnimationCallback callback) {
        // The vertical slides use getHeight() instead of width, so a ball 80 px tall moves 60 px.
        startAnimation(buildSlideOutUp(getHeight() / 4 * 3, animDuration, callback));
        stopGif2();
    }

    public void slideOutDown(FloatBallView.AnimationCallback callback) {
        startAnimation(buildSlideOutDown(getHeight() / 4 * 3, animDuration, callback));
        stopGif2();
    }

    public void showFromRight(FloatBallView.AnimationCallback callback) {
        // The margin is cleared before the animation so the final resting place is the edge
        // itself. The animation then runs from three quarters of the width out back to 0.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.rightMargin = 0;
        setLayoutParams(layoutParams);
        startAnimation(buildSlideInFromRight(getWidth() / 4 * 3, animDuration, callback));
        resetGif2();
    }

    public void showFromLeft(FloatBallView.AnimationCallback callback) {
        // This undoes hideLeft. With width 100, leftMargin goes from -75 to 0, and the drawing
        // slides from -75 to 0, then the GIF restarts from its first frame.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = 0;
        setLayoutParams(layoutParams);
        startAnimation(buildSlideInFromLeft(getWidth() / 4 * 3, animDuration, callback));
        resetGif2();
    }

    public void showFromBottom(FloatBallView.AnimationCallback callback) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        // Vertical counterpart: bottomMargin is reset and the ball rises back from three quarters
        // of its height below.
        layoutParams.bottomMargin = 0;
        setLayoutParams(layoutParams);
        startAnimation(buildSlideInFromBottom(getHeight() / 4 * 3, animDuration, callback));
        resetGif2();
    }

    public void showFromTop(FloatBallView.AnimationCallback callback) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        // Top counterpart: topMargin is reset to 0 and the ball slides down from -(height/4*3) to
        // its layout position, then resetGif2 restarts the GIF.
        layoutParams.topMargin = 0;
        setLayoutParams(layoutParams);
        startAnimation(buildSlideInFromTop(getHeight() / 4 * 3, animDuration, callback));
        resetGif2();
    }
}
