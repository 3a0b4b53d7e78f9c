package com.veldezo.zendanix.sdk.strongupdate.download;

import android.content.Context;
import android.os.Handler;

import com.veldezo.zendanix.sdk.base.util.DebugLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载任务管理：每个地址一个任务，在工作线程中运行，状态以 Message(what=状态码, obj=ProgressInfo) 发给界面
 */
public class DownloadManager {
    private static DownloadManager instance;

    private final Map<String, DownloadTask> tasks = new HashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** 最近一次添加任务时的界面Handler，网络变化时通知它 */
    private Handler handler;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public synchronized void addTask(Context context, String url, final Handler handler) {
        this.handler = handler;
        DownloadTask running = tasks.get(url);
        if (running != null && !running.isFinished()) {
            DebugLog.toLog("addTask 任务正在下载 " + url);
            return;
        }
        DownloadTask task = new DownloadTask(context, url, new DownloadListener2() {
            @Override
            public void onStatusChanged(DownloadInfo info) {
                handler.obtainMessage(info.getCode(), info.copy()).sendToTarget();
            }
        });
        tasks.put(url, task);
        executor.execute(task);
    }

    public synchronized void cancelTask(String url) {
        DownloadTask task = tasks.remove(url);
        if (task != null) {
            task.stop();
        }
    }

    /**
     * 没有正在下载的任务时才能提交新任务
     */
    public synchronized boolean canSubmitTask() {
        for (DownloadTask task : tasks.values()) {
            if (!task.isFinished()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 暂停全部任务（已下载部分保留，下次以 Range 续传）
     */
    synchronized void pauseAll() {
        for (DownloadTask task : tasks.values()) {
            if (!task.isFinished()) {
                task.stop();
            }
        }
    }

    /**
     * 网络变化通知：1001 wifi，1002 非wifi
     */
    synchronized void notifyNetwork(int what) {
        if (handler != null) {
            handler.obtainMessage(what, new ProgressInfo()).sendToTarget();
        }
    }
}
