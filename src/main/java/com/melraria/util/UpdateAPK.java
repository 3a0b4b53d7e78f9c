package com.melraria.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.File;

/**
 * 下载并安装APK: the download runs on its own thread, the installer starts on the UI thread.
 */
public class UpdateAPK {
    private static final String sTag = "UpdateAPK";
    private static UpdateAPK _instance;

    public static UpdateAPK getInstance() {
        if (_instance == null) {
            _instance = new UpdateAPK();
        }
        return _instance;
    }

    public void doUpdateAPK(final Activity activity, final String url) {
        MelraRiaLog.i(sTag, "doUpdateAPK " + url);
        new Thread() {
            @Override
            public void run() {
                final File apk = new File(activity.getCacheDir(), "melraria_update.apk");
                try {
                    HttpRequest request = HttpRequest.get(url);
                    if (!request.ok()) {
                        MelraRiaLog.e(sTag, "下载失败 code=" + request.code());
                        return;
                    }
                    request.receive(apk);
                } catch (HttpRequest.HttpRequestException e) {
                    MelraRiaLog.e(sTag, "下载失败 " + e.getMessage());
                    return;
                }
                MelraRiaLog.i(sTag, "下载完成 " + apk + " (" + apk.length() + " bytes)");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        install(activity, apk);
                    }
                });
            }
        }.start();
    }

    private void install(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".melraria.fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
