package com.veldezo.zendanix.sdk.strongupdate.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 安装包的存放路径与下载设置
 */
public class DownloadPathUtil {
    /** 外部存储下的子目录，GameUpdateActivity 设为 zendanix/&lt;包名&gt;/apk */
    public static String subDir;
    /** true：有新版本或下载地址变动，已有的文件作废，从头下载 */
    public static boolean enabled = false;
    /** 进度回调的最小间隔，毫秒 */
    public static long updateIntervalMs = 500;

    /**
     * 下载地址对应的安装包路径（目录不存在时创建）
     */
    public static String getApkFilePath(Context context, String url) {
        String dir = TextUtils.isEmpty(subDir) ? "zendanix/" + context.getPackageName() + "/apk" : subDir;
        File parent = new File(Environment.getExternalStorageDirectory(), dir);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "update";
        }
        if (!name.endsWith(".apk")) {
            name = name + ".apk";
        }
        return new File(parent, name).getAbsolutePath();
    }
}
