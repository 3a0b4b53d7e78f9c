package com.veldezo.zendanix.sdk.strongupdate.download;

/**
 * 下载进度，作为 Message.obj 交给界面
 */
public class ProgressInfo {
    protected int code;
    protected long totalSize;
    protected long downloadSize;

    public int getCode() {
        return code;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }
}
