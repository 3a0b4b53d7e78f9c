package com.sm.multiplecache.data;

import android.content.Context;

import java.io.File;

public class SdCardFileCache extends AbstractFileCache {

    private String filePath;

    public SdCardFileCache(String filePath, String fileName) {
        super(fileName);
        this.filePath = resolvePath(filePath);
    }

    private String resolvePath(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        file.mkdirs();
        return new File(file, fileName).getAbsolutePath();
    }

    @Override
    protected File getFile(Context context) {
        if (filePath == null) {
            return null;
        } else {
            return new File(filePath);
        }
    }

    @Override
    protected boolean usesExternalStorage() {
        return true;
    }
}
