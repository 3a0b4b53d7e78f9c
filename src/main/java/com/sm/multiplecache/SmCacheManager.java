/*
 * Wraps an SmDataManager behind get, put, remove and clear, with a nested Builder that collects
 * flags, a file name and a type-to-path folder map and hands them all to the package-private
 * constructor. Every facade method checks store for null, so an instance made with the private
 * no-argument constructor returns null or false and does nothing instead of throwing. Builder
 * setters depend on call order: once enableShare(true) has run, the encrypt, picture, folder-cache
 * and filename setters are ignored, so earlier calls are overwritten and later ones have no
 * effect.
 */
package com.sm.multiplecache;

import android.content.Context;

import com.sm.multiplecache.data.SmDataManager;

import java.util.HashMap;

/**
 * This class is the <b>SmCacheManager</b>,it is a manager for the data cache. It can configure several attributes, above all, it must be configure the context.
 *
 * example SmCacheManager.Builder
 *
 *     SmCacheManager cacheManager = new SmCacheManager.Builder(activity)
 *                 .enablePictureCache(true)
 *                 .enableEncrypt(true)
 *                 .setCacheFilename("data.xml")
 *                 .enableTencentFolderCache(false)
 *                 .addCacheFolder("picture","/path/cache")
 *                 .build();
 *
 */
public final class SmCacheManager {

    /**
     * Assigned only by the seven-argument constructor and null otherwise, which is why every
     * public method guards it.
     */
    SmDataManager store;

    /**
     * Leaves store null, so an instance built this way acts as an empty cache.
     */
    private SmCacheManager(){
        System.out.println("VERSION = "+ VERSION);
    }

    /**
     * The arguments go to SmDataManager in the same order; fileName may be null when it was never
     * set or share mode cleared it.
     */
    SmCacheManager(Context context,boolean enablePictureCache,boolean tencentEnable,boolean enableEncrypt,boolean enableShare,String fileName,HashMap hashMap){
        store = new SmDataManager(context,enablePictureCache,tencentEnable,enableEncrypt,enableShare,fileName,hashMap);
    }


    public void clear(){
        if(store != null){
            store.clear();
        }
    }

    /**
     * This method get the cache data
     * @param key String
     * @return Object
     */
    public Object get(String key){
        if(store != null){
            // Returns the stored value or null; null also comes back when there is no store at
            // all.
            return store.get(key);
        }
        return null;
    }

    /**
     * This method put cache on the disk
     * @param key String
     * @param value Object
     */
    public void put(String key, Object value){
        if(store != null){
            store.put(key, value);
        }
    }

    /**
     * This method remove the cache from the disk
     * @param key String
     * @return boolean
     */
    public boolean remove(String key){
        if(store != null){
            return store.remove(key);
        }
        // False here means either that nothing was removed or that there is no store.
        return false;
    }

    /**
     * the version name
     */
    public static final String VERSION = "1.2.1";

    /**
     * Static Builder for SmCacheManager
     */
    public static class Builder{

        private Context context;

        private boolean pictureCacheEnabled;
        private boolean tencentFolderCacheEnabled;
        private boolean encryptEnabled;
        private boolean shareEnabled;
        private String cacheFilename;
        private HashMap cacheFolders;


        /**
         * Keeps only the most recent result; each build() call replaces it with a new manager.
         */
        private SmCacheManager cacheManager;


        /**
         * Defaults are picture cache, folder cache and encryption on, share off, filename null and
         * an empty folder map.
         */
        public Builder(Context context){
            this.context = context;
            this.pictureCacheEnabled = true;
            this.tencentFolderCacheEnabled = true;
            this.encryptEnabled = true;
            this.shareEnabled = false;
            this.cacheFolders = new HashMap();
        }

        public Builder addCacheFolder(String type,String path){
            // A null type or path is dropped silently, and adding the same type again replaces the
            // earlier path.
            if(cacheFolders != null && type != null && path != null){
                cacheFolders.put(type,path);
            }
            return this;
        }

        /**
         * Build the SmCacheManager
         */
        public SmCacheManager build(){

            // Reads the builder's current state on every call, so one Builder can produce several
            // managers, each reflecting the settings at the moment it was built.
            cacheManager = new SmCacheManager(context,pictureCacheEnabled,tencentFolderCacheEnabled,encryptEnabled,shareEnabled,cacheFilename, cacheFolders);

            return cacheManager;
        }

        /**
         * Enable encrypt the cache file, ignored when share is enabled
         * @param enableEncrypt
         */
        public Builder enableEncrypt(boolean enableEncrypt){

            // Ignored while share mode is on, because enableShare(true) has already forced
            // encryption on.
            if(!shareEnabled){
                this.encryptEnabled = enableEncrypt;
            }

            return this;
        }

        /**
         * Enable to cache the picture,by default this value is true.
         * @param enablePictureCache
         */
        public Builder enablePictureCache(boolean enablePictureCache){

            if(!shareEnabled){
                this.pictureCacheEnabled = enablePictureCache;
            }
            return this;
        }

        /**
         * Enable share mode; it forces picture cache, tencent folder cache and encryption on
         * and clears the custom cache filename
         * @param enableShare
         */
        public Builder enableShare(boolean enableShare){
            this.shareEnabled = enableShare;

            // Because enableShare(true) forces these values, any earlier setter calls are
            // overwritten. A later enableShare(false) does not restore them; they stay forced on
            // with filename null until they are set again.
            if(shareEnabled){
                pictureCacheEnabled = true;
                tencentFolderCacheEnabled = true;
                cacheFilename = null;
                encryptEnabled = true;
            }


            return this;
        }

        /**
         * Enable the tencent folder cache
         * @param enableCache
         */
        public Builder enableTencentFolderCache(boolean enableCache){

            if(!shareEnabled){
                this.tencentFolderCacheEnabled = enableCache;
            }

            return this;
        }

        /**
         * setCacheFilename
         * @param filename
         */
        public Builder setCacheFilename(String filename){

            if(!shareEnabled){
                this.cacheFilename = filename;
            }

            return this;
        }
    }
}
