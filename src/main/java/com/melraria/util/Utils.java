package com.melraria.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * 工具类
 */
public class Utils {
    private static final String sTag = "Utils";

    /**
     * 保存图片文件到相册: copies the file at path into the media store's images (Pictures).
     * Returns false when the file is missing or the copy fails.
     */
    public static boolean savePath2Gallery(Context context, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            MelraRiaLog.e(sTag, "savePath2Gallery 文件不存在: " + path);
            return false;
        }
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, mime == null ? "image/png" : mime);
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        ContentResolver resolver = context.getContentResolver();
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                MelraRiaLog.e(sTag, "savePath2Gallery insert 失败");
                return false;
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
            MelraRiaLog.i(sTag, "savePath2Gallery " + path + " -> " + uri);
            return true;
        } catch (Exception e) {
            MelraRiaLog.e(sTag, "savePath2Gallery 失败: " + e.getMessage());
        }
        return false;
    }
}
