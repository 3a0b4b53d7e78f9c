package com.veldezo.zendanix.sdk.strongupdate.download;

import android.content.Context;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.base.util.FileUtils;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;

import java.io.File;

/**
 * 在外部存储 zendanix/&lt;包名&gt;/ 下保存的信息文件，卸载重装后仍在
 */
public class ChannelFileUtil {

    public static void writeZendanixInfo(Context context, String value, String key) {
        String path = PackageIdResolver.getChannelFilePath(context, key);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileUtils.writeTextToFile(path, value);
    }

    public static String getZendanixInfo(Context context, String key) {
        String path = PackageIdResolver.getChannelFilePath(context, key);
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return "";
        }
        return FileUtils.readFileAsString(path);
    }
}
