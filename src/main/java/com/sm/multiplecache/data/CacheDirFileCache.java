package com.sm.multiplecache.data;

import android.content.Context;

import java.io.File;

import com.sm.multiplecache.util.CacheFileUtil;

public class CacheDirFileCache extends AbstractFileCache {

    public CacheDirFileCache(String fileName) {
        super(fileName);
    }

    @Override
    protected File getFile(Context context) {
        return CacheFileUtil.getExternalCacheFile(context, fileName);
    }

    @Override
    protected boolean usesExternalStorage() {
        return false;
    }
}
