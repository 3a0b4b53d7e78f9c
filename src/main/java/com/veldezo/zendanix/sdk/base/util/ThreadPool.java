package com.veldezo.zendanix.sdk.base.util;

import com.veldezo.zendanix.sdk.base.share.ThreadPoolManager;

import java.util.concurrent.ExecutorService;

/**
 * 后台线程池 (与 ThreadPoolManager 共用)
 */
public class ThreadPool {

	public static ExecutorService getExecutor() {
		return ThreadPoolManager.getInstance().getExecutor();
	}
}
