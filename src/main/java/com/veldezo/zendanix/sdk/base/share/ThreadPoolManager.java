package com.veldezo.zendanix.sdk.base.share;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 后台线程池
 */
public class ThreadPoolManager {

	private static volatile ThreadPoolManager instance;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static ThreadPoolManager getInstance() {
		if (instance == null) {
			synchronized (ThreadPoolManager.class) {
				if (instance == null) {
					instance = new ThreadPoolManager();
				}
			}
		}
		return instance;
	}

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}

	public ExecutorService getExecutor() {
		return executor;
	}
}
