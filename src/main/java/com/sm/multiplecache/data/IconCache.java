package com.sm.multiplecache.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import com.sm.multiplecache.config.CacheConfig;
import com.sm.multiplecache.util.CacheFileUtil;
import mobi.zendanix.support.PermissionUtils;

public class IconCache implements CacheStore {
    private String name;
    private static final int quality = 100;

    public IconCache(String name) {
        this.name = name;
    }

    private File getFile(Context context) {
        return CacheFileUtil.getExternalFile(context, CacheConfig.DIR_NAME, name + "" + CacheConfig.FILE_SUFFIX);
    }

    private boolean hasStoragePermission(Context context) {
        if (PermissionUtils.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0
                && PermissionUtils.checkSelfPermission(context,
                "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean write(String name, Context context) {
        if (!hasStoragePermission(context)) {
            return false;
        }
        File file = getFile(context);
        if (file == null) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(context.getPackageName());
            Bitmap bitmap;
            if (icon instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) icon).getBitmap();
            } else {
                // An adaptive or vector icon is drawn into a bitmap of its own size.
                bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                icon.draw(new Canvas(bitmap));
            }
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.write(name.getBytes());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public String read(Context context) {
        if (!hasStoragePermission(context)) {
            return null;
        }
        File file = getFile(context);
        if (file == null || !file.isFile() || file.length() == 0) {
            return null;
        }
        FileInputStream fis = null;
        ByteArrayOutputStream cos = null;
        try {
            fis = new FileInputStream(file);
            cos = new ByteArrayOutputStream();
            int flag = 0;
            int pre = 0;
            // The text is stored after the JPEG end marker (0xFF 0xD9).
            while (true) {
                int c = fis.read();
                if (c != -1) {
                    if (flag != 0) {
                        cos.write(c);
                        continue;
                    }
                    if (pre == 0xff && c == 0xd9) {
                        flag = 1;
                    }

                    pre = c;
                } else {
                    break;
                }
            }
            return new String(cos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cos != null) {
                    cos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public boolean delete(Context context) {
        File file = getFile(context);
        if (file != null) {
            return file.delete();
        }
        return false;
    }
}
