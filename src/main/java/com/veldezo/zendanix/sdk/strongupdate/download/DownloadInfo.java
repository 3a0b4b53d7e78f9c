package com.veldezo.zendanix.sdk.strongupdate.download;

/**
 * 下载任务的状态信息：1 完成，2 进度，3 出错，4 暂停，5 网络异常
 */
public class DownloadInfo extends ProgressInfo {
    private String path;
    private String msg;
    private float speed;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** 复制一份，交给界面线程 */
    DownloadInfo copy() {
        DownloadInfo info = new DownloadInfo();
        info.path = path;
        info.code = code;
        info.msg = msg;
        info.speed = speed;
        info.totalSize = totalSize;
        info.downloadSize = downloadSize;
        return info;
    }

    @Override
    public String toString() {
        return "DownloadInfo{code=" + code + ", msg=" + msg + ", totalSize=" + totalSize
                + ", downloadSize=" + downloadSize + ", speed=" + speed + ", path=" + path + "}";
    }
}
