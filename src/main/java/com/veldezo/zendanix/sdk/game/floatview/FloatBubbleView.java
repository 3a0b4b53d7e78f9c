/*
 * Shows the floating ball's message bubble as a non-focusable, transparent PopupWindow that holds
 * a BubbleView2. showBubble places it on one side of the ball, plays a slide-in animation and
 * hands the action to BubbleManager. close plays the matching slide-out and dismisses the window
 * only while the hosting Activity is still alive. A state field, stamped with its change time,
 * makes showBubble act only from CLOSE and close act only while the bubble is open.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.game.floatview.bean.MenuAction;

public class FloatBubbleView extends PopupWindow {
	private static final int STATE_OPENED = 1;
	private static final int STATE_OPENING = 2;
	private static final int SHOW = 3;
	private static final int CLOSE = 4;
	private BubbleView2 content = null;
	private Context context;
	private int state = CLOSE;
	/**
	 * Records the side the bubble opened on, so close slides it out in the matching direction.
	 */
	private boolean anchorRight = true;
	private int width = 0;
	private int height = 0;
	private int marginDip = 10;
	private long lastChangeTime = System.currentTimeMillis();

	public FloatBubbleView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public FloatBubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The x position is the negative of the bubble's measured width minus the 10 dip margin;
	 * disabled clipping lets the window be placed there.
	 */
	private void showAtLeft(FloatView target, int x, int y) {
		anchorRight = false;
		showAtLocation(target, Gravity.NO_GRAVITY,
				-measureWidth(content) - DrawableUtils.getDip(context, marginDip), y - target.getHeight());
		content.slideInFromRight();
	}

	/**
	 * With showBubble's arguments, x is 50 dip, so the left edge is 60 dip; y minus the ball's
	 * height gives 0.
	 */
	private void showAtRight(FloatView target, int x, int y) {
		anchorRight = true;
		showAtLocation(target, Gravity.NO_GRAVITY,
				x + DrawableUtils.getDip(context, marginDip), y - target.getHeight());
		content.slideInFromLeft();
	}

	private void initView(Context context) {	
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		content = new BubbleView2(context);
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(false);
		setAnimationStyle(android.R.anim.fade_in);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(false);
		// Turning off clipping lets the popup be placed at the negative x that showAtLeft
		// computes.
		setClippingEnabled(false);
	}

	/**
	 * Measures with UNSPECIFIED specs to get the content's natural width before the window is
	 * shown.
	 */
	public int measureWidth(View view) {
		int[] aa = new int[2];
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
						0, View.MeasureSpec.UNSPECIFIED));
		aa[0] = view.getMeasuredWidth();
		return aa[0];
	}

	public long getLastChangeTime() {
		return lastChangeTime;
	}

	public void showBubble(FloatView target, MenuAction action) {
		if (state != CLOSE) {
			return;
		}
		TjUtils.showViewEvent(context, "悬浮球气泡");
		content.setVisibility(View.VISIBLE);
		if (action != null){
			content.setBubble(action);
		}
		// Mode 1 puts the bubble to the right of the ball; any other mode puts it to the left.
		if (target.getMode() == 1) {
			showAtRight(target, DrawableUtils.getDip(context, 50.0F), target.getHeight());
		} else {
			showAtLeft(target, -DrawableUtils.getDip(context, 100.0F), target.getHeight());
		}
		if (action != null){
			// An "im" action becomes the current bubble and pulls the ball back from the edge; any
			// other action is removed from BubbleManager once shown.
			if ("im".equals(action.type)){
				BubbleManager.getInstance().setCurrentBubble(action);
				try {
					FloatBoxManager.getInstance(context).updateBubbleState();
					FloatBoxManager.getInstance(context).refreshBox();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				BubbleManager.getInstance().removeBubble(action);
			}
		}
		setState(STATE_OPENED);
	}

	public void close() {
		DebugLog.toLogInside("FloatBubbleView close()");
		if (state != SHOW && state != STATE_OPENED) {
			return;
		}
		if (anchorRight) {
			content.slideOutToLeft();
		} else {
			content.slideOutToRight();
		}
		setState(CLOSE);
		try {
			if(isShowing()){
				// The context must be a ContextWrapper; a failed cast is caught like any other
				// error here.
				ContextWrapper mContext = ((ContextWrapper) context);
				Context baseContext = mContext.getBaseContext();
				if(baseContext instanceof Activity) {
					// isDestroyed exists only from API 17, so older versions check isFinishing
					// alone.
					if (Build.VERSION.SDK_INT >= 17) {
						if (!(((Activity) baseContext).isFinishing() || ((Activity) baseContext).isDestroyed())) {
							// Calls super.dismiss so it does not re-enter the overridden dismiss
							// below.
							super.dismiss();
						}
					} else {
						if (!((Activity) baseContext).isFinishing()) {
							super.dismiss();
						}
					}
				}else{
					super.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void dismiss() {
		if (state == SHOW || state == STATE_OPENED) {
			close();
		}
	}

	public int getState() {
		return state;
	}

	public boolean isShow() {
		return state == STATE_OPENING || state == SHOW
				|| state == STATE_OPENED;
	}

	public void onPause() {
		// Closes an open bubble, then forces CLOSE so the next showBubble is accepted.
		dismiss();
		setState(CLOSE);
	}

	/**
	 * Every state change stamps lastChangeTime, which getLastChangeTime returns.
	 */
	public void setState(int state) {
		this.state = state;
		lastChangeTime = System.currentTimeMillis();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}
}
