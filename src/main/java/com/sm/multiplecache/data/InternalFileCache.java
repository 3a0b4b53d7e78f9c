package com.sm.multiplecache.data;

import android.content.Context;

import java.io.File;

import com.sm.multiplecache.util.CacheFileUtil;

public class InternalFileCache extends AbstractFileCache {

    public InternalFileCache(String fileName) {
        super(fileName);
    }

    @Override
    protected File getFile(Context context) {
        return CacheFileUtil.getInternalFile(context, fileName);
    }

    @Override
    protected boolean usesExternalStorage() {
        return false;
    }
}
