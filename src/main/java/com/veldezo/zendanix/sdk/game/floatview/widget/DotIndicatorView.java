/*
 * Draws a centred horizontal row of small round dots as a page indicator, with one dot in the
 * theme colour and the rest grey. setDotCount builds or rebuilds the dots and highlights the
 * first. selectDot then recolours them as the selected position changes, so setDotCount must be
 * called before selectDot, which reads the list that setDotCount creates.
 */
package com.veldezo.zendanix.sdk.game.floatview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 指示点View
 */

public class DotIndicatorView extends LinearLayout {

    private Context mContext = null;

    /**
     * Holds a value in dp until init converts it to pixels; dotMargin works the same way.
     */
    private int dotSize = 6;

    private int dotMargin = 4;

    private List<View> dots = null;

    public DotIndicatorView(Context context) {
        this(context, null);
    }

    public DotIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);

        dotSize = DrawableUtils.dipToPx(mContext, dotSize);
        dotMargin = DrawableUtils.dipToPx(mContext, dotMargin);
    }

    public void setDotCount(int count) {
        if (dots == null) {
            dots = new ArrayList<>();
        } else {
            dots.clear();
            removeAllViews();
        }

        // One params object is shared by all the dots: each dot is dotSize square, with dotMargin
        // on every side.
        LayoutParams params = new LayoutParams(dotSize, dotSize);
        params.setMargins(dotMargin, dotMargin, dotMargin, dotMargin);

        for (int i = 0; i < count; i++) {
            View dot = new View(mContext);
            dot.setBackground(DrawableUtils.draw(mContext, 0XffC7C7C7, 4));
            addView(dot, params);
            dots.add(dot);
        }
        // With a count of 0 the row is left empty and nothing is highlighted.
        if (dots.size() > 0)
            dots.get(0).setBackground(DrawableUtils.draw(mContext, SdkThemeColors.getViewBgColor(), 4));
    }

    public void selectDot(int position) {
        // Every dot is redrawn on each call. For example, with 3 dots, selectDot(1) colours dot 1
        // in the theme colour and dots 0 and 2 grey; a position outside 0..2 leaves all three
        // grey.
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i)
                    .setBackground(DrawableUtils.draw(mContext,
                            (i == position) ? SdkThemeColors.getViewBgColor() : 0XffC7C7C7,
                            4));
        }
    }
}
