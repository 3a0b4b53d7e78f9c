package com.sm.multiplecache.data;

import android.content.Context;

public interface CacheStore {

    boolean write(String text, Context context);

    String read(Context context);

    boolean delete(Context context);

}
