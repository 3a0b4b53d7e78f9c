/*
 * Extends ScrollView to report the vertical direction of each touch gesture to a listener when the
 * gesture ends. onTouchEvent records the start y on down and the end y on up or cancel. doAction
 * then classifies the distance through doScrollChanged and calls onEventDown or onEventUp. Every
 * event is still passed to ScrollView, so normal scrolling keeps working.
 */
package com.veldezo.zendanix.sdk.game.floatview.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.veldezo.zendanix.sdk.base.view.ProgressWebView;

public class ScrollDetectView extends ScrollView {
    private Context context;
    private ProgressWebView.McEventListener mEventListener;

    public ScrollDetectView(Context context) {
        super(context);
        this.context = context;
    }

    // 功能：用于触摸的监听
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endY = event.getY();
                doAction(startY, endY);
                super.requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                // Asks parent views not to intercept the gesture while it is in progress; the
                // request is released again on up or cancel.
                super.requestDisallowInterceptTouchEvent(true);
                break;
            default:
        }
        return super.onTouchEvent(event);
    }

    private void doAction(float startY, float endY) {
        moveDirection = doScrollChanged(startY, endY);
        if (moveDirection == MOVE_DOWN) {
            if (mEventListener != null) {
                mEventListener.onEventDown();
            }
        } else if (moveDirection == MOVE_UP) {
            if (mEventListener != null) {
                mEventListener.onEventUp();
            }
        }
        // Reset after each gesture so no direction carries over into the next one.
        moveDirection = MOVE_RESET;
    }

    // 功能：判断滚动方向
    // 参数：startY - endY
    // startY -- 起始Y坐标位置，endY -- 终点Y坐标位置
    private int doScrollChanged(float startY, float endY) {
        // A movement of 30 pixels or less counts as no swipe. Start 100 and end 150 give 50 with
        // the end lower on screen, so MOVE_DOWN; start 100 and end 120 give MOVE_RESET, and no
        // listener fires.
        if (Math.abs(endY - startY) > 30) {
            if (endY > startY) {
                return MOVE_DOWN;
            }
            return MOVE_UP;
        }
        return MOVE_RESET;
    }

    private float startY;
    private float endY;
    private final int MOVE_RESET = 0;
    private final int MOVE_UP = 1;
    private final int MOVE_DOWN = 2;
    private volatile int moveDirection = MOVE_RESET;

    public void setMcEventListener(ProgressWebView.McEventListener listener) {
        mEventListener = listener;
    }

}
