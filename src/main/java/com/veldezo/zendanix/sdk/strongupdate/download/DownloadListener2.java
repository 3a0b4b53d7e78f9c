package com.veldezo.zendanix.sdk.strongupdate.download;

/**
 * 下载任务状态回调
 */
public interface DownloadListener2 {
    void onStatusChanged(DownloadInfo info);
}
