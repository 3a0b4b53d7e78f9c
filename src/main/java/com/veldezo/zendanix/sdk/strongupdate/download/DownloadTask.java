/*
 * Downloads one file over HTTP on whatever thread runs it, appending to a file at
 * DownloadPathUtil's path so a later run can resume with a Range header. Progress and the outcome
 * go to DownloadListener2 through one shared DownloadInfo, and each outcome code is also saved
 * with ApkInstaller.saveDownloadCode: 2 downloading, 1 done, 3 wrong length or HTTP error, 4
 * paused, 5 exception. stop() only clears a flag that the read loop checks between buffers, and
 * start() only sets it again. A 301 or 302 stores the Location, and run() calls itself again with
 * it.
 */
package com.veldezo.zendanix.sdk.strongupdate.download;

import android.content.Context;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.strongupdate.manager.ApkInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 进行一个文件的下载的任务类。
 * 
 */
public class DownloadTask implements Runnable {

    private Context context = null;
    private String path = null;

    /**
     * Called directly by sendStatus and update without a null check, so it must be non-null.
     */
    private DownloadListener2 listener = null;
    /**
     * Checked when run() starts and once per buffer in the read loop; stop() clears it and start()
     * sets it.
     */
    private boolean running = true;
    private boolean finished = false;

    private long totalSize; // 全部数据长度
    private float speed; // 下载速度
    /**
     * The same instance is changed and passed to the listener on every callback, so the listener
     * always receives this one object.
     */
    private DownloadInfo info;

    /** 已下载长度(用于断点续传的控制) */
    private long downloadSize;

    // 用于记录上一次下载时间戳和大小
    private long lastUpdateTime;
    /**
     * Paired with lastUpdateTime so update() can compute the bytes received since the last report.
     */
    private long lastDownloadSize;

    public DownloadTask(Context context, String pathUrl, DownloadListener2 listener) {
        this.context = context;
        path = pathUrl;
        this.listener = listener;
        running = true;
        finished = false;
        totalSize = 0;
        downloadSize = 0;
        lastUpdateTime = 0;
        lastDownloadSize = 0;
        speed = 0;

        // 初始化下载信息
        info = new DownloadInfo();
        info.setPath(path);
    }

    /**
     * 发送下载状态 
     * 
     * @param code
     *            返回状态码
     * @param msg
     *            返回详细信息
     */
    private synchronized void sendStatus(int code, String msg) {
        // Copies the current byte counts into info before notifying, so final callbacks carry the
        // final totals.
        info.setCode(code);
        info.setMsg(msg);
        info.setTotalSize(totalSize);
        info.setDownloadSize(downloadSize);
        listener.onStatusChanged(info);
        DebugLog.toLog("send() " + info.toString());
    }

    public String getPath() {
        return path;
    }

    public boolean isFinished() {
        return finished;
    }
    
    /**
     * Kept as a field so the finally block can disconnect it.
     */
    HttpURLConnection connection;
    
    /**
     * When null or empty, path is requested; a 301 or 302 sets it, and a completed body read
     * clears it.
     */
    private String redirectUrl;

    @Override
    public void run() {
        DebugLog.toLog("isRun " + running + " 下载线程id：" + Thread.currentThread().getId());
        if (!running) {
            return;
        }
        DebugLog.toLog("开始下载");
        try {
            // 获取或设置PATH
            String apkPath = DownloadPathUtil.getApkFilePath(context, path);
            File file = new File(apkPath);
            long startPos = 0;
            boolean failed = false;
            // DownloadPathUtil.enabled is a shared static flag. When it is true, an existing file
            // is thrown away and downloading starts over; every branch resets it to false, so the
            // next run resumes.
            if (!file.exists()) {
                file.createNewFile();
                startPos = 0;
                DownloadPathUtil.enabled = false;
                DebugLog.toLog("不存在文件，则创建，重新下载");
            } else {
                // 续载
                if (!DownloadPathUtil.enabled) {
                    // Resumes from however many bytes the file already holds.
                    startPos = file.length();
                    DebugLog.toLog("存在文件，续上进度，继续下载");
                } else if (DownloadPathUtil.enabled) {
                    File file1 = new File(file.getAbsolutePath()
                            + System.currentTimeMillis());
                    file.renameTo(file1);
                    file1.delete();// 删除旧版本文件
                    file.delete();
                    file.createNewFile();
                    startPos = 0;
                    DownloadPathUtil.enabled = false;
                    DebugLog.toLog("存在文件，但是有新版本或下载地址变动，重新下载");
                }
            }
            ApkInstaller.saveDownloadCode(context, 2);
            // Opened in append mode so resumed bytes land after the existing content.
            OutputStream os = new FileOutputStream(file, true);
            downloadSize = startPos;
            connection = (HttpURLConnection) new URL(TextUtils.isEmpty(redirectUrl) ? path : redirectUrl)
                    .openConnection();
            connection.setConnectTimeout(30 * 1000);// 设置连接超时时间
            connection.setReadTimeout(30 * 1000);// 设置读取超时时间
            connection.setRequestMethod("GET");
            connection.setRequestProperty("connection", "keep-alive");
            connection.setRequestProperty("Accept",
                    "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
            connection.setRequestProperty("Accept-Encoding", "gzip, deflate, sdch");
            connection.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8");

            // Sent even when startPos is 0, as bytes=0-.
            connection.setRequestProperty("Range", "bytes=" + startPos + "-");

            DebugLog.toLog("connection.getResponseCode()=" + connection.getResponseCode());

            if (connection.getResponseCode() >= 200 && connection.getResponseCode() < 300) {

                InputStream is = connection.getInputStream();// 获取资源文件数据
                // A plain 200 on a resume means the server ignored the range, so the file is
                // reopened without append and rewritten from the start.
                if (startPos > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // 服务器未按范围返回，从头写入
                    os.close();
                    os = new FileOutputStream(file, false);
                    startPos = 0;
                    downloadSize = 0;
                }
                // 设置资源大小
                totalSize = startPos + connection.getContentLength();
                DebugLog.toLog("全部长度" + totalSize);
                byte[] buffer = new byte[1024 * 2];
                int length = 0;
                // Stopping is only noticed between 2 KB buffers; a pause sends status 4 and leaves
                // the loop, and the final checks skip it because running is false.
                while ((length = is.read(buffer)) != -1) {
                    // 如果设置为停止，则不再写入并退出
                    if (running) {
                        os.write(buffer, 0, length);
                        downloadSize += length;
                        update();
                    } else {
                        ApkInstaller.saveDownloadCode(context, 4);
                        sendStatus(4, "下载暂停");
                        break;
                    }
                }
                os.close();
                is.close();
                // Cleared so the check below does not call run() again after a finished download.
                redirectUrl = "";
                // 是否重定向 301:资源（网页等）被永久转移到其它URL 302：请求的资源现在临时从不同的URI 响应请求
            } else if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
                    || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                String location = connection.getHeaderField("Location");
                // If the Location header is missing, this is null and no retry happens; the final
                // length checks decide the status instead.
                redirectUrl = location;
            } else if (connection.getResponseCode() <= HttpURLConnection.HTTP_OK
                    || connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                // 416: 请求的范围无法满足，说明文件已下载完整
                if (connection.getResponseCode() == 416) {
                    // Making totalSize equal startPos lets an already complete file be reported as
                    // done, since downloadSize equals startPos; with startPos 0 it is reported as
                    // an error.
                    totalSize = startPos;
                } else {
                    DebugLog.toLog("网络错误：" + connection.getResponseCode());
                    failed = true;
                }
            }

            if (!TextUtils.isEmpty(redirectUrl)) {
                // Retries on the same thread with the new URL; the nested call reopens the file
                // and resumes from its current length.
                run();
            } else {
                // Status 3 covers an HTTP failure, zero bytes, or fewer bytes than expected; a
                // paused task skips both branches because running is false.
                if ((failed || downloadSize == 0 || downloadSize < totalSize) && running) {
                    ApkInstaller.saveDownloadCode(context, 3);
                    sendStatus(3, "下载出错，长度不对："
                                    + connection.getResponseCode());
                } else if (downloadSize >= totalSize && running) {
                    // 下载成功
                    ApkInstaller.saveDownloadCode(context, 1);
                    sendStatus(1, "下载完成");
                }
            }

        } catch (Exception e) {
            try {
                // Calls stop() so running turns false and finished true before the status-5
                // callback.
                ApkInstaller.saveDownloadCode(context, 5);
                stop();
                // 网络错误
                sendStatus(5, "网络异常：" + e);
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Set on every path, including pause, errors and redirect retries.
            finished = true;
            DebugLog.toLog("task结束 finally");
        }
    }

    /**
     * Only resets the flag; the task still has to be run by a thread or executor.
     */
    public void start() {
        running = true;
        DebugLog.toLog("called task start");
    }

    /**
     * Marks the task finished at once, even though run() may still be inside its read loop until
     * the next buffer.
     */
    public void stop() {
        running = false;
        DebugLog.toLog("called task stop");
        finished = true;
        DebugLog.toLog("task结束 stop");
    }

    /**
     * 根据当前的下载进度，定时将该任务的信息发送给监听器
     * 
     */
    protected synchronized void update() {
        long timeStamp = System.currentTimeMillis();
        long timeInterval = timeStamp - lastUpdateTime;
        // Throttles callbacks to one per DownloadPathUtil.updateIntervalMs. On the first call
        // lastUpdateTime is 0, so the interval is huge and the first speed comes out near zero.
        if (timeInterval > DownloadPathUtil.updateIntervalMs) {
            // 计算下载速度
            speed = ((downloadSize - lastDownloadSize) * 1000) / timeInterval;
            lastDownloadSize = downloadSize;
            lastUpdateTime = timeStamp;

            info.setCode(2);
            info.setMsg("正在下载");
            info.setSpeed(speed);
            info.setDownloadSize(downloadSize);
            info.setTotalSize(totalSize);
            listener.onStatusChanged(info);
        }
    }
}
