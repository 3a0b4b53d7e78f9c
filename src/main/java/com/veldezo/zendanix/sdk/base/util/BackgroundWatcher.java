package com.veldezo.zendanix.sdk.base.util;

import android.app.Activity;
import android.content.Context;

/**
 * 防劫持提示: SDK 界面暂停后, 若短时间内没有任何界面回到前台 (cancel 未被调用),
 * 提示用户游戏已转入后台运行。
 */
public class BackgroundWatcher {

	private static final long DELAY = 500;
	private static final BackgroundWatcher instance = new BackgroundWatcher();

	private Runnable pending;

	public static BackgroundWatcher getInstance() {
		return instance;
	}

	public synchronized void startWatching(Activity activity) {
		cancel();
		final Context appContext = activity.getApplicationContext();
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				synchronized (BackgroundWatcher.this) {
					if (pending != this) {
						return;
					}
					pending = null;
				}
				ToastUtils.toast(appContext, "游戏已转入后台运行，请注意账号安全");
			}
		};
		pending = task;
		ThreadHelper.getInstance().postDelayed(task, DELAY);
	}

	public synchronized void cancel() {
		pending = null;
	}
}
