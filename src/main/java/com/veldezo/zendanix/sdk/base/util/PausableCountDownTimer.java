package com.veldezo.zendanix.sdk.base.util;

import android.os.CountDownTimer;

/**
 * 可暂停的倒计时: start() 从完整时长开始, stop() 暂停并保留剩余时间, resume() 从剩余时间继续, cancel() 结束。
 */
public abstract class PausableCountDownTimer {

	private final long millisInFuture;
	private final long interval;
	private long remaining;
	private CountDownTimer timer;

	public PausableCountDownTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.remaining = millisInFuture;
		this.interval = countDownInterval;
	}

	public abstract void onTick(long millisUntilFinished);

	public abstract void onFinish();

	public synchronized PausableCountDownTimer start() {
		remaining = millisInFuture;
		return run();
	}

	private PausableCountDownTimer run() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new CountDownTimer(remaining, interval) {
			@Override
			public void onTick(long millisUntilFinished) {
				remaining = millisUntilFinished;
				PausableCountDownTimer.this.onTick(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				remaining = 0;
				timer = null;
				PausableCountDownTimer.this.onFinish();
			}
		};
		timer.start();
		return this;
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public synchronized void resume() {
		if (timer == null && remaining > 0) {
			run();
		}
	}

	public synchronized void cancel() {
		stop();
		remaining = 0;
	}
}
