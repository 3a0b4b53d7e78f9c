package com.sm.multiplecache.data;

import android.content.Context;
import android.os.Environment;

import com.sm.multiplecache.config.CacheConfig;
import com.sm.multiplecache.util.CacheCodec;
import com.sm.multiplecache.util.CacheFileUtil;
import com.sm.multiplecache.util.CacheLog;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class is the <b>SmDataManager</b> of the library: it keeps the cache as one
 * JSON object in memory and writes it to every configured file cache (internal file, external cache
 * dir, the tencent folder, the custom folders and the app icon copy), encoded with CacheCodec when
 * encryption is enabled. Reading takes the first cache that holds a readable copy; writes run in
 * order on one background thread.
 */
public class SmDataManager {

    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    private final Context context;
    private final boolean enableEncrypt;
    private final List<CacheStore> stores = new ArrayList<CacheStore>();

    JSONObject data;

    public SmDataManager(Context context, boolean enablePictureCache, boolean tencentEnable, boolean enableEncrypt,
                       boolean enableShare, String fileName, HashMap folders) {
        this.context = context;
        this.enableEncrypt = enableEncrypt;
        String name = CacheFileUtil.buildFileSuffix(enableShare, fileName, context);
        stores.add(new InternalFileCache(name));
        stores.add(new CacheDirFileCache(name));
        if (tencentEnable) {
            stores.add(new SdCardFileCache(new File(Environment.getExternalStorageDirectory(), "tencent/" + CacheConfig.DIR_NAME).getAbsolutePath(), name));
        }
        if (folders != null) {
            for (Object folder : folders.values()) {
                stores.add(new SdCardFileCache(String.valueOf(folder), name));
            }
        }
        if (enablePictureCache) {
            stores.add(new IconCache(name));
        }
        load();
    }

    private void load() {
        data = null;
        for (CacheStore store : stores) {
            JSONObject json = parse(store.read(context));
            if (json != null) {
                data = json;
                break;
            }
        }
        if (data == null) {
            data = new JSONObject();
        }
    }

    private JSONObject parse(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(enableEncrypt ? CacheCodec.decodeString(text) : text);
        } catch (Exception e) {
            CacheLog.logDebug("unreadable cache: " + e);
            return null;
        }
    }

    /**
     * Writes the text to every cache location.
     */
    void save(String text) {
        String out = enableEncrypt ? CacheCodec.encode(text) : text;
        for (CacheStore store : stores) {
            store.write(out, context);
        }
    }

    /**
     * Writes the data as it stands when the writer thread runs.
     */
    private final Runnable saveData = new Runnable() {
        @Override
        public void run() {
            try {
                save(data.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public synchronized void clear() {
        data = new JSONObject();
        final String text = data.toString();
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    save(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public synchronized Object get(String key) {
        return key == null ? null : data.opt(key);
    }

    public synchronized void put(String key, Object value) {
        if (key == null) {
            return;
        }
        try {
            data.put(key, value);
        } catch (Exception e) {
            CacheLog.logError("put " + key, e);
            return;
        }
        WRITER.execute(saveData);
    }

    public synchronized boolean remove(String key) {
        if (key == null || data.remove(key) == null) {
            return false;
        }
        WRITER.execute(saveData);
        return true;
    }
}
