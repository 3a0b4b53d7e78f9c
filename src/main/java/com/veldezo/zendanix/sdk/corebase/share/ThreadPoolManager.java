package com.veldezo.zendanix.sdk.corebase.share;

/**
 * corebase 后台线程池, 与 base.share.ThreadPoolManager 同一池
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager instance = new ThreadPoolManager();

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        com.veldezo.zendanix.sdk.base.share.ThreadPoolManager.getInstance().execute(runnable);
    }
}
