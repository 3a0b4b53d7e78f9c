package com.sm.multiplecache.data;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.zendanix.support.PermissionUtils;

public abstract class AbstractFileCache implements CacheStore {

    protected String fileName;

    public AbstractFileCache(String fileName) {
        this.fileName = fileName;
    }

    protected abstract File getFile(Context context);

    protected abstract boolean usesExternalStorage();

    @Override
    public boolean write(String text, Context context) {
        if (usesExternalStorage() && PermissionUtils.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            return false;
        }
        if (text == null) {
            return false;
        }
        File file = getFile(context);
        if (file == null) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(text.getBytes());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String read(Context context) {
        if (usesExternalStorage() && PermissionUtils.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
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
            int c;
            while ((c = fis.read()) != -1) {
                cos.write(c);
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
