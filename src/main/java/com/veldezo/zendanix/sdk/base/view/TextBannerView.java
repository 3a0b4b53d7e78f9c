/*
 * Shows a list of strings one at a time inside a ViewFlipper, sliding each new item up from the
 * bottom while the old one leaves through the top. setDatas or setDatasWithDrawableIcon rebuild
 * the flipper's children, adding child i for list entry i. The shared AnimRunnable re-posts itself
 * to advance the flipper while isStarted is true, and window attach and detach start and stop that
 * loop. A click on the flipper maps the displayed child index back to the list and passes the
 * string and index to the registered listener.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class TextBannerView extends RelativeLayout {
    private ViewFlipper mViewFlipper;
    /**
     * Milliseconds each item rests. The first advance waits only mInterval, but later ones wait
     * mInterval plus animDuration so the slide finishes before the pause is counted, e.g. 3000 +
     * 1000 = 4000 ms between later showNext calls.
     */
    private int mInterval = 3000;
    private List<String> mDatas;
    private boolean isSingleLine = true;
    private int mTextColor = 0xff999999;
    /**
     * Passed to TextView.setTextSize(float), which reads it as scaled pixels.
     */
    private int mTextSize = 12;
    private int mGravity = Gravity.CENTER;
    private int animDuration = 1000;
    private ITextBannerItemClickListener mListener;
    private int mTypeface = Typeface.NORMAL;
    /**
     * Set while off the window so startViewAnimator refuses to post the loop.
     */
    private boolean isDetachedFromWindow;
    /**
     * Guards against posting the runnable twice, which would double the flip rate.
     */
    private boolean isStarted;
    /**
     * One shared instance, so removeCallbacks in stopViewAnimator can cancel the pending post.
     */
    private AnimRunnable mRunnable = new AnimRunnable();

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mViewFlipper = new ViewFlipper(getContext());
        mViewFlipper.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(mViewFlipper);
        // isDetachedFromWindow starts false, so the loop is posted here at construction; the later
        // onAttachedToWindow call does nothing while isStarted stays true.
        startViewAnimator();
        mViewFlipper.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The child index equals the list index because both setters add child i for entry
                // i. The bounds check covers a list shorter than the children, e.g. after setDatas
                // with an empty list, which replaces mDatas but keeps the old children.
                int position = mViewFlipper.getDisplayedChild();
                if (mListener != null && mDatas != null && position < mDatas.size()) {
                    mListener.onItemClick(mDatas.get(position), position);
                }
            }
        });
    }

    /**
     * The in-animation moves Y from one full own height below to rest, and the out-animation moves
     * from rest to one height above. Both are rebuilt on every tick, so the current animDuration
     * is used.
     */
    private void setInAndOutAnimation() {
        TranslateAnimation animBottomIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        animBottomIn.setDuration(animDuration);
        mViewFlipper.setInAnimation(animBottomIn);

        TranslateAnimation animTopOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        animTopOut.setDuration(animDuration);
        mViewFlipper.setOutAnimation(animTopOut);
    }

    /**
     * position must be a valid index into mDatas. Passing a null typeface with a style applies
     * that style to the default family.
     */
    private void setTextView(TextView tv, int position) {
        tv.setText(mDatas.get(position));
        tv.setSingleLine(isSingleLine);
        tv.setTextColor(mTextColor);
        tv.setTextSize(mTextSize);
        tv.setGravity(mGravity);
        tv.setTypeface(null, mTypeface);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is cleared first so startViewAnimator's guard lets the loop restart after
        // reattaching.
        isDetachedFromWindow = false;
        startViewAnimator();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDetachedFromWindow = true;
        stopViewAnimator();
    }

    /**
     * A null or empty list still replaces mDatas but leaves the existing children in place.
     */
    public void setDatas(List<String> mDatas) {
        this.mDatas = mDatas;
        if (this.mDatas != null && this.mDatas.size() > 0) {
            // Old children are removed so that child indexes line up with the new list.
            mViewFlipper.removeAllViews();
            for (int i = 0; i < this.mDatas.size(); i++) {
                TextView tv = new TextView(getContext());
                setTextView(tv, i);
                mViewFlipper.addView(tv, i);
            }
        }
    }

    /**
     * iconSize is in dp. The same Drawable instance is set on every item.
     */
    public void setDatasWithDrawableIcon(List<String> mDatas, Drawable icon, int iconSize, int iconGravity) {
        this.mDatas = mDatas;
        if (this.mDatas != null && this.mDatas.size() != 0) {
            mViewFlipper.removeAllViews();
            for (int i = 0; i < this.mDatas.size(); i++) {
                TextView tv = new TextView(getContext());
                setTextView(tv, i);

                tv.setCompoundDrawablePadding(8);
                float scale = getResources().getDisplayMetrics().density;
                // Converts dp to pixels with rounding, e.g. 15 dp at density 1.5 gives 22.5 + 0.5
                // = 23 px.
                int dp = (int) (iconSize * scale + 0.5f);
                icon.setBounds(0, 0, dp, dp);
                // Only exact LEFT, TOP, RIGHT or BOTTOM matches; any other value, including START
                // or END, shows the text with no icon.
                if (iconGravity == Gravity.LEFT) {
                    tv.setCompoundDrawables(icon, null, null, null);
                } else if (iconGravity == Gravity.TOP) {
                    tv.setCompoundDrawables(null, icon, null, null);
                } else if (iconGravity == Gravity.RIGHT) {
                    tv.setCompoundDrawables(null, null, icon, null);
                } else if (iconGravity == Gravity.BOTTOM) {
                    tv.setCompoundDrawables(null, null, null, icon);
                }
                // The wrap-content TextView is placed in a row whose gravity is mGravity, so
                // mGravity positions the text and icon together; the container, not the TextView,
                // is flipper child i.
                LinearLayout container = new LinearLayout(getContext());
                container.setOrientation(LinearLayout.HORIZONTAL);
                container.setGravity(mGravity);
                container.addView(tv, new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));

                mViewFlipper.addView(container, i);
            }
        }
    }

    private class AnimRunnable implements Runnable {

        @Override
        public void run() {
            // isStarted is read at run time, so a stop after the post ends the chain instead of
            // flipping again.
            if (isStarted) {
                setInAndOutAnimation();
                mViewFlipper.showNext();
                // Re-posting itself keeps the loop going on the view's message queue until the
                // runnable is removed or isStarted is false.
                postDelayed(this, mInterval + animDuration);
            } else {
                stopViewAnimator();
            }
        }
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        mListener = listener;
    }

    public void startViewAnimator() {
        if (!isStarted && !isDetachedFromWindow) {
            isStarted = true;
            postDelayed(mRunnable, mInterval);
        }
    }

    public void stopViewAnimator() {
        if (isStarted) {
            // The callback is removed before the flag is cleared, so no queued tick survives a
            // stop.
            removeCallbacks(mRunnable);
            isStarted = false;
        }
    }

    public interface ITextBannerItemClickListener {
        public void onItemClick(String text, int position);
    }
}
