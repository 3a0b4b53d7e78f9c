/*
 * Gives ViewPager pages a gallery or cover-flow look by shifting and shrinking pages relative to
 * the current one. On the first transform it caches the page width and a peek offset, then uses
 * the offset to stack neighbouring pages so that only a strip of each shows. The overlapping flag
 * chooses whether later pages (position above 0) or earlier pages (position below 0) are stacked,
 * and scale drops by 0.1 for each page of distance from the current page.
 */
package com.veldezo.zendanix.sdk.game.login.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 按照画廊效果自定义的ViewPager滑动效果
 */
public class CoverPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;

    private int pageWidth;
    private int pageCount;
    private float scaleFactor = 1.f;
    private float offset;
    private float spacing = 0;
    private boolean overlapping;
    private String TAG = getClass().getSimpleName();

    public CoverPageTransformer(int pageCount, float spacing, boolean overlapping) {
        this.spacing = spacing;
        this.pageCount = pageCount;
        this.overlapping = overlapping;
    }

    @Override
    public void transformPage(View view, float position) {
        //calculate real page width and offset
        if (pageWidth == 0)
            pageWidth = view.getWidth();
        // Computed once; example: width 1000, MIN_SCALE 0.8, 3 pages gives (1000 - 800) / 2 / 3 ≈
        // 33.3, plus spacing. If the width was still 0 and spacing is 0, the offset stays 0 and is
        // computed again on the next call.
        if (offset == 0) {
            float preOffset = (pageWidth - pageWidth * MIN_SCALE) / 2 / pageCount;
            offset = preOffset + spacing;
        }

        if (overlapping) {
            if (position >= pageCount || position <= -1) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            float xPosition = position >= 0 ? position : 0;
            // Pulls each later page back by (pageWidth - offset) per position, so the page at
            // position 2 sits 2 * offset right of the current page instead of two widths away.
            view.setTranslationX((offset - pageWidth) * xPosition);
            if (position == 0) {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
                return;
            }
        } else {
            if (position >= 1) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            // Earlier pages are pulled back toward the centre in the same way, leaving them offset
            // apart on the left, while later pages are hidden.
            view.setTranslationX(position < 0 ? (offset - pageWidth) * position : 0);
            if (position == 0) {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
                return;
            }
            position = Math.abs(position);
        }
        // Example: distance 1 gives 0.7 and distance 2 gives 0.6; in overlapping mode a negative
        // position would give more than 0.8, so the min caps it at MIN_SCALE.
        float scale = MIN_SCALE - position * 0.1f;
        scale = Math.min(scale, MIN_SCALE);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

}
