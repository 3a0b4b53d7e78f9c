/*
 * Builds File locations for cache data in internal storage, shared external storage or the app's
 * external cache directory, and builds the cache file name from share mode, a supplied name or a
 * hash of the package name.
 */
package com.sm.multiplecache.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.sm.multiplecache.config.CacheConfig;

import java.io.File;

import mobi.zendanix.support.PermissionUtils;

/**
 * This class is the <b>CacheFileUtil</b>,it is a file static tool class.
 */
public class CacheFileUtil {

    public static File getInternalFile(Context context,String filename){
        return new File(context.getFilesDir(),filename);
    }

    public static File getExternalFile(Context context,String directory,String filename){

        // Either the read or the write permission is enough. When neither is granted, or storage
        // is not mounted, the method returns null, so callers must handle a null File.
        if(PermissionUtils.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || PermissionUtils.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){

            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                File dir = new File(Environment.getExternalStorageDirectory(), directory);

                // The result of mkdirs is not checked, so the returned File may point into a
                // directory that does not exist.
                if(!dir.isDirectory()){
                    //创建目录
                    dir.mkdirs();
                }
                return new File(dir,filename);
            }

        }

        return null;
    }

    /**
     * 这里需要提供一个缓存文件的的命名规则,如果不提供则默认使用包名的MD5
     * @param enableShare
     * @param cacheFilename
     * @param context
     */
    public static String buildFileSuffix(boolean enableShare,String cacheFilename,Context context){
        String suffix = null;
        // Share mode ignores cacheFilename and context, so every caller in share mode gets the
        // same name. A supplied filename is used verbatim with no leading dot, so "data.xml"
        // becomes "data.xml." plus FILE_SUFFIX.
        if(enableShare){
            suffix = "."+Md5Hash.md5(CacheConfig.SHARE_NAME);
        }else{
            if(cacheFilename == null){
                if(context == null){
                    suffix = null;
                }else{
                    suffix = "."+ Md5Hash.md5(context.getPackageName());
                }
            }else{
                suffix = cacheFilename;
            }
        }

        // With no context and no filename, suffix is null, and string concatenation makes the
        // result begin with the text "null".
        return suffix + "." + CacheConfig.FILE_SUFFIX;
    }

    public static File getExternalCacheFile(Context context, String name){
        return new File(context.getExternalCacheDir(), name);
    }

}
