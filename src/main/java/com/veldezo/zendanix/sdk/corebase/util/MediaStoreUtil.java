/*
 * Wraps ContentResolver and MediaStore calls that create, find, read, write and delete
 * shared-storage files by content Uri. insertFileUri and insertImage create entries and
 * queryFileUri finds an existing one by display name and folder; the read, write and delete
 * helpers then act on the Uri those return. Appending in writeStringToUri builds on
 * readUriAsString, so an append is a full read followed by a full rewrite. Most failures are
 * printed and turned into null, false or 0 rather than thrown.
 */
package com.veldezo.zendanix.sdk.corebase.util;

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

public class MediaStoreUtil {

    /**
     * 根据Uri获取文件长度
     */
    public static long getFileLength(Context context, Uri fileUri) {
        // Resolves the Uri to its DATA path and returns the file length from disk. With several
        // rows the last wins; with no rows, a null cursor or a missing file the result is 0. It
        // throws if the provider lacks an _ID or DATA column.
        long length = 0;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(fileUri, null, null, null, null);
        if (cursor != null) {
            int idxID = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
            int idx = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(idx);
                long id = cursor.getLong(idxID);
                DebugLog.logInfo("getFileLengthByUri path = " + path);
                length = (new File(path)).length();
                DebugLog.logInfo("getFileLengthByUri length = " + length);
            }
            cursor.close();
        }
        DebugLog.logInfo("getFileLengthByUri re turn length = " + length);
        return length;
    }

    /**
     * Inserts a PNG row into the shared images collection and streams the bitmap into it. Android
     * 10+ stores a display name with Pictures as the relative path; older releases put the
     * absolute Pictures path into DATA. The Uri is returned even if writing the pixels failed; the
     * result is null for a null bitmap or when the insert yields no Uri.
     */
    public static Uri insertImage(Context context, Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return null;
        }
        Uri fileUri = null;

        Uri cr = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        cv.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cv.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            String path = Environment.DIRECTORY_PICTURES;
            cv.put(MediaStore.Images.Media.RELATIVE_PATH, path);
        } else {
            String path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name).getPath();
            cv.put(MediaStore.Images.Media.DATA, path);
        }
        fileUri = context.getContentResolver().insert(cr, cv);
        try (OutputStream outputStream = context.getContentResolver().openOutputStream(fileUri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileUri;
    }

    /**
     * Inserts into the generic external files collection only on Android 10+; older releases get
     * null with nothing inserted. dir serves as the relative path and, joined with name, as DATA.
     */
    public static Uri insertFileUri(Context context, String dir, String name) {
        DebugLog.logInfo("insertFileUri relativePath = " + dir + " ,displayName = " + name);
        Uri fileUri = null;
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Files.FileColumns.DISPLAY_NAME, name);
        cv.put(MediaStore.Files.FileColumns.DATA, dir + File.separator + name);
        cv.put(MediaStore.Images.Media.RELATIVE_PATH, dir);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fileUri = cr.insert(MediaStore.Files.getContentUri("external"), cv);
        }
        return fileUri;
    }

    /**
     * Matches rows whose display name equals name, keeps those whose DATA path contains dir and,
     * when exclude is non-empty, does not contain exclude, and returns the Uri of the last match
     * or null. Example: with dir Download/x and exclude trash, .../Download/x/a.txt matches but
     * .../Download/x/trash/a.txt does not. Since this is a substring test, Download/xy also
     * matches.
     */
    public static Uri queryFileUri(Context context, String dir, String name, String exclude) {
        DebugLog.logInfo("queryFiles relativePath = " + dir + " ,displayName = " + name);
        Uri fileUri = null;
        Uri collection = MediaStore.Files.getContentUri("external");
        String selection = MediaStore.MediaColumns.DISPLAY_NAME + "=?";
        String[] selectionArgs = new String[]{name};

        ContentResolver cr = context.getContentResolver();

        Cursor cursor = cr.query(collection, null, selection, selectionArgs, null);

        DebugLog.logInfo("queryFiles cursor = " + cursor);

        if (cursor != null) {
            int idxID = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
            int idx = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(idx);
                long id = cursor.getLong(idxID);
                DebugLog.logInfo("queryFiles path = " + path);
                if (TextUtils.isEmpty(exclude)) {
                    if (path.contains(dir)) {
                        fileUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id);
                        DebugLog.logInfo("queryFiles isEmpty(exclude) fileUri = " + fileUri);
                    }
                } else {
                    if (path.contains(dir) && !path.contains(exclude)) {
                        fileUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id);
                        DebugLog.logInfo("queryFiles fileUri = " + fileUri);
                    }
                }
            }
            cursor.close();
        }
        return fileUri;
    }

    public static String readUriAsString(Context context, Uri uri) {
        ContentResolver cr = context.getContentResolver();
        InputStream fd = null;
        try {
            // Sizes the buffer from available(), fills it with one read call and decodes it with
            // the platform default charset; any failure returns null, which aborts an append in
            // writeStringToUri.
            fd = cr.openInputStream(uri);
            int len = fd.available();
            byte[] buffer = new byte[len];
            fd.read(buffer);
            String string = new String(buffer);
            return string;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static boolean deleteFileByUri(Context context, Uri fileUri) {
        // True when the provider reports at least one deleted row.
        int delete = context.getContentResolver().delete(fileUri, null, null);
        Log.v("MediaStoreTestActivity", "deleteFileByUri delete = " + delete);
        return delete > 0;
    }

    /**
     * 此操作会覆盖已有内容
     */
    public static boolean writeStringToUri(Context context, Uri fileUri, String string, boolean append) {
        if (fileUri == null) {
            return false;
        }
        // Append mode reads the whole existing content and writes it back with the new text. The
        // stream always replaces the previous content, so nothing is written if the read fails.
        if (append) {
            String existing = readUriAsString(context, fileUri);
            if (existing == null) {
                return false;
            }
            string = existing + string;
        }
        OutputStream openOutputStream = null;
        try {
            openOutputStream = context.getContentResolver().openOutputStream(fileUri);
            if (openOutputStream != null) {
                // Encoded with the platform default charset, the same one readUriAsString decodes
                // with.
                openOutputStream.write(string.getBytes());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (openOutputStream != null) {
                try {
                    openOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
