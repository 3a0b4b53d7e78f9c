/*
 * Wraps ContentResolver and MediaStore calls for files in shared storage. It finds a file's size
 * from its DATA path, saves a bitmap as PNG in Pictures, inserts and looks up entries in the
 * external Files collection by display name and relative path, reads and writes text through a
 * uri, and deletes by uri. Behaviour splits on Android Q: older versions address files by absolute
 * DATA path, newer ones by DISPLAY_NAME and RELATIVE_PATH. Most failures come back as null, false
 * or 0.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaStoreUtils {

    public static long getFileLength(Context context, Uri fileUri) {
        String column = MediaStore.Files.FileColumns.DATA;
        String column2 = MediaStore.Files.FileColumns._ID;
        long length = 0;
        // Each row's DATA path is sized with File.length, so the last row wins. The result stays 0
        // when the cursor is null or empty, or when the file is missing, since File.length returns
        // 0 then. getColumnIndexOrThrow throws if the uri lacks these columns.
        Cursor cursor = context.getContentResolver().query(fileUri, null, null, null, null);
        if (cursor != null) {
            int _idIndex = cursor.getColumnIndexOrThrow(column2);
            int _dataIndex = cursor.getColumnIndexOrThrow(column);
            while (cursor.moveToNext()) {
                String path = cursor.getString(_dataIndex);
                long mediaId = cursor.getLong(_idIndex);
                DebugLog.toLogInside("getFileLengthByUri path = " + path);
                File file = new File(path);
                length = file.length();
                DebugLog.toLogInside("getFileLengthByUri length = " + length);
            }
            cursor.close();
        }
        DebugLog.toLogInside("getFileLengthByUri re turn length = " + length);
        return length;
    }

    public static Uri saveBitmapToPictures(Context context, Bitmap bitmap, String title, String fileName) {
        if (bitmap == null) {
            return null;
        }
        Uri externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        // Below Q the row points at an absolute file in the public Pictures folder; from Q on,
        // MediaStore places the file by name under the Pictures relative path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);//兼容Android Q以下版本
            values.put(MediaStore.MediaColumns.DATA, file.getPath());
        } else {
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = context.getContentResolver().insert(externalUri, values);
        // PNG is lossless, so the quality value 100 has no effect. The scan broadcast is sent
        // whether or not compress succeeds, and the uri is returned either way.
        try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri)) {
            boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    public static Uri insertFileUri(Context context, String relativePath, String fileName) {
        DebugLog.toLogInside("insertFileUri relativePath = " + relativePath + " ,displayName = " + fileName);
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.DATA, relativePath + File.separator + fileName);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        // Below Q nothing is inserted and null is returned, so the values built above are only
        // used from Q on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        } else {
            // Inserts into the external Files collection; the returned uri is the kind writeText,
            // readText and deleteFile work on.
            Uri contentUri = MediaStore.Files.getContentUri("external");
            Uri insertUri = contentResolver.insert(contentUri, values);
            return insertUri;
        }
    }

    public static Uri queryFileUri(Context context, String relativePath, String fileName, String exclude) {
        DebugLog.toLogInside("queryFiles relativePath = " + relativePath + " ,displayName = " + fileName);
        Uri contentUri = MediaStore.Files.getContentUri("external");
        // The display name is bound as a selection argument and must match exactly; the path
        // checks are then done in Java.
        String selection = MediaStore.MediaColumns.DISPLAY_NAME + "=?";
        String[] selectionArgs = new String[]{fileName};
        String column = MediaStore.Files.FileColumns.DATA;
        String column2 = MediaStore.Files.FileColumns._ID;
        Cursor cursor = context.getContentResolver().query(contentUri, null, selection, selectionArgs, null);
        DebugLog.toLogInside("queryFiles cursor = " + cursor);
        Uri fileUri = null;
        if (cursor != null) {
            int _idIndex = cursor.getColumnIndexOrThrow(column2);
            int _dataIndex = cursor.getColumnIndexOrThrow(column);
            while (cursor.moveToNext()) {
                String path = cursor.getString(_dataIndex);
                long mediaId = cursor.getLong(_idIndex);
                DebugLog.toLogInside("queryFiles path = " + path);
                // With no exclude, any row whose path contains relativePath matches; otherwise the
                // path must also not contain exclude. For example, relativePath Download/app with
                // exclude old keeps .../Download/app/a.txt and skips .../Download/app/old/a.txt.
                // The loop never stops early, so the last match wins, and null means none matched.
                if (TextUtils.isEmpty(exclude)) {
                    if (path.contains(relativePath)) {
                        fileUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), mediaId);
                        DebugLog.toLogInside("queryFiles isEmpty(exclude) fileUri = " + fileUri);
                    }
                } else {
                    if (path.contains(relativePath) && !path.contains(exclude)) {
                        fileUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), mediaId);
                        DebugLog.toLogInside("queryFiles fileUri = " + fileUri);
                    }
                }
            }
            cursor.close();
        }
        return fileUri;
    }

    public static boolean writeText(Context context, Uri uri, String content, boolean append) {
        if (uri == null) {
            return false;
        }
        // Append is done by reading the whole current text and rewriting old plus new text from
        // the start of the uri. If the current text cannot be read, nothing is written.
        if (append) {
            String oldText = readText(context, uri);
            if (oldText == null) {
                return false;
            }
            content = oldText + content;
        }
        OutputStream outputStream = null;
        try {
            // Opened in the default write mode, so the text is written from the start of the uri,
            // which is why append is built by hand above.
            outputStream = context.getContentResolver().openOutputStream(uri);
            if (outputStream == null) return false;
            // Bytes use the platform default charset, which readText also uses to decode.
            byte[] bs = content.getBytes();
            outputStream.write(bs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public static String readText(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        try (InputStream inputStream = resolver.openInputStream(uri)) {
            // The buffer is sized from available() and filled by a single read call. Any
            // exception, including a failed open, yields null, which writeText treats as a failed
            // append.
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            String fileText = new String(buffer);
            return fileText;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean deleteFile(Context context, Uri fileUri) {
        // True when the provider reports at least one deleted row.
        int delete = context.getContentResolver().delete(fileUri, null, null);
        Log.v("MediaStoreTestActivity", "deleteFileByUri delete = " + delete);
        return delete > 0;
    }

}
