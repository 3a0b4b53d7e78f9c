/*
 * Downloads a URL with HTTP GET into a file on the calling thread, blocking until the body is
 * copied or an error occurs. It then reports the outcome to an optional listener. Results are
 * posted through ThreadHelper with a delay, so the callback runs after download has returned, not
 * inside it.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
    private Context context;
    private DownloadListener2 listener;

    public FileDownloader(Context context, DownloadListener2 listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * An existing target file is overwritten. The directory is not created here, so a missing
     * dirPath makes the file open fail and reaches onFailed.
     */
    public void download(final String url, String dirPath, String fileName) {
        final File file = new File(dirPath, fileName);

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url)
                    .openConnection();
            // A 30 s timeout is set for both connecting and reading.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestMethod("GET");

            is = conn.getInputStream();

            // Reached only once the response body is open; HttpURLConnection throws from
            // getInputStream on error statuses such as 404, which lands in the catch.
            fos = new FileOutputStream(file);
            int len = 0;
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024 * 4];
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            // 延迟500毫秒回调下载成功
            if (listener != null) {
                // url and file are final so this anonymous Runnable can capture them. Success is
                // posted before the finally block closes the file stream.
                ThreadHelper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(url, file.getAbsolutePath());
                    }
                }, 500L);
            }

        } catch (Exception e) {
            e.printStackTrace();

            // 延迟500毫秒回调下载失败
            if (listener != null) {
                ThreadHelper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(url);
                    }
                }, 500L);
            }
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }

                if (is != null) {
                    is.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callbacks identify a download by its URL; download itself calls only onSuccess and onFailed.
     */
    public interface DownloadListener2 {
        public void onSuccess(String url, String file_path);

        public void onProgress(String url, int rate);

        public void onFailed(String url);
    }
}
