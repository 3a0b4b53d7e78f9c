package com.veldezo.zendanix.sdk.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程任务投递
 */
public class ThreadHelper {

	private static volatile ThreadHelper instance;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static ThreadHelper getInstance() {
		if (instance == null) {
			synchronized (ThreadHelper.class) {
				if (instance == null) {
					instance = new ThreadHelper();
				}
			}
		}
		return instance;
	}

	public void post(Runnable runnable) {
		handler.post(runnable);
	}

	public void postDelayed(Runnable runnable, long delayMillis) {
		handler.postDelayed(runnable, delayMillis);
	}
}
