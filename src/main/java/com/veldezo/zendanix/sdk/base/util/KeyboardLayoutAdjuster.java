/*
 * Resizes the first child of an activity's content frame whenever the window's visible area
 * changes, such as when a soft keyboard opens, so the content fits in the part still showing.
 * attach creates an instance that the global layout listener keeps reachable through the view
 * tree. On every layout pass, adjustLayout compares the visible height with the root view's height
 * and sets the child's layout height to match.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardLayoutAdjuster {
    private View contentView;
    private int visibleHeight; // 当前可见区域高
    private FrameLayout.LayoutParams contentParams;

    private KeyboardLayoutAdjuster(Activity activity) {
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(android.R.id.content);

        this.contentView = frameLayout.getChildAt(0);

        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayout();
            }
        });

        this.contentParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
    }

    /**
     * The visible display frame leaves out what covers the window, so its height shrinks when a
     * keyboard opens.
     */
    private int getVisibleHeight() {
        Rect rect = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(rect);
        return (rect.bottom - rect.top);
    }

    public static void attach(Activity activity) {
        new KeyboardLayoutAdjuster(activity);
    }

    /**
     * Acts only when the visible height changed since the last run, and visibleHeight starts at 0,
     * so the first layout always adjusts. With a root of 2000 and 1200 visible, the gap of 800
     * exceeds 500, so the height becomes 1200; with 1900 visible, the gap of 100 resets it to
     * 2000.
     */
    private void adjustLayout() {
        int currentVisibleHeight = getVisibleHeight();
        if (currentVisibleHeight != visibleHeight) {
            int screenHeight = this.contentView.getRootView().getHeight();
            int heightDifference = screenHeight - currentVisibleHeight;
            if (heightDifference > (screenHeight / 4)) {
                contentParams.height = screenHeight - heightDifference;
            } else {
                contentParams.height = screenHeight;
            }
            this.contentView.requestLayout();
            visibleHeight = currentVisibleHeight;
        }
    }
}
