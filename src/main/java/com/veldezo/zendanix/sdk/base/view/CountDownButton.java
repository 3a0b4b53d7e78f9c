/*
 * Button that shows a seconds countdown and switches its background while counting. start sets the
 * shared static time, a runnable decrements time once per second, and a Handler message refreshes
 * the label every 500 ms until time reaches 0, then restores the name and normal background.
 * Because time and isCountDown are static, a button created during a countdown picks it up in
 * init.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

/**
 * 带有倒计时功能的Button,继承于Button
 */
public class CountDownButton extends Button {

	/**
	 * Static, so the flag and the remaining seconds are shared by every instance.
	 */
	public static boolean isCountDown = false;
	private Drawable normalDrawable, countDownDrawable;
	public static int time = 0;//单位为秒
	private int handlerWhat = 10011;
	private String name;
	private int duration = 0;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// While time is positive this message reposts itself every 500 ms; once time reaches 0
			// it stops and restores the button.
			if (msg.what == handlerWhat) {
				if (time > 0) {
					isCountDown = true;
					CountDownButton.this.setText(time + "s");
					CountDownButton.this.handler.sendEmptyMessageDelayed(handlerWhat, 500);
				} else {
					isCountDown = false;
					CountDownButton.this.setText(name);
					CountDownButton.this.setUsable(true);
				}
			}
		}
	};

	/**
	 * Decrements time and reschedules itself every 1000 ms until time reaches 0. The first run
	 * happens at once when start posts it, so 90 becomes 89 immediately.
	 */
	private Runnable runnable = new Runnable() {
		Handler handlerRun = new Handler();
		@Override
		public void run() {
			time = time - 1;
			if (time > 0) {
				handlerRun.removeCallbacks(runnable);
				handlerRun.postDelayed(runnable, 1000);
			}
		}
	};

	public CountDownButton(Context context, String name) {
		super(context);
		this.name = name;
		init();
	}
	
	public CountDownButton(Context context,String name, int second) {
		super(context);
		this.duration = second;
		this.name = name;
		init();
	}
	
	/**
	 * Skips init, so no text or background is set.
	 */
	public CountDownButton(Context context) {
		super(context);
	}
	
	private void init(){
		// A running countdown from another instance is joined: the label shows the remaining time
		// and the refresh loop starts.
		if(time>0){//当前正在倒计时
			this.setText(time + "s");
			handler.sendEmptyMessage(handlerWhat);
			this.setUsable(false);
		}else{
			this.setText(name);
			this.setUsable(true);
		}
		this.setPadding(0, 0, 0, 0);
	}
	
	/**
	 * 设置可用和不可用的背景图，此接口可不调用，显示默认的背景图
	 * @param normal 
	 * @param countDown
	 */
	public void setNormalAndCountDownBackgroundDrawable(Drawable normal,Drawable countDown){
		normalDrawable = normal;
		countDownDrawable = countDown;
		init();
	}

	/**
	 * 设置点击是否可用
	 * @param usable
	 */
	public void setUsable(boolean usable) {
		// Uses the custom drawable when one is set, otherwise a generated theme-color background
		// when usable or light gray while counting; it changes only the background.
		Drawable drawable = null;
		if (usable) {
			drawable = normalDrawable == null ? DrawableUtils.draw(getContext(),
					SdkThemeColors.getViewBgColor(), 4) : normalDrawable;
		} else {
			drawable = countDownDrawable == null ? DrawableUtils.draw(getContext(),
					Color.LTGRAY, 4) : countDownDrawable;
		}
		this.setBackground(drawable);
	}

	/**
	 * 开始倒计时
	 */
	public void start() {
		// A duration of 0, as in the two-argument constructor, means 90 seconds.
		time = duration == 0 ? 90 : duration;
		this.setUsable(false);
		handler.post(runnable);
		handler.sendEmptyMessage(handlerWhat);
	}

}
