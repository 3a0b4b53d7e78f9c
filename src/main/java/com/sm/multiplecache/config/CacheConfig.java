package com.sm.multiplecache.config;

/**
 * This class is the <b>CacheConfig</b>, the names of the cache files.
 */
public class CacheConfig {

    /** 共享模式下缓存文件名的来源 */
    public static final String SHARE_NAME = "sm_multiple_cache_share";

    /** 缓存文件的后缀 */
    public static final String FILE_SUFFIX = "smc";

    /** 外部存储上的缓存目录 */
    public static final String DIR_NAME = ".smcache";
}
