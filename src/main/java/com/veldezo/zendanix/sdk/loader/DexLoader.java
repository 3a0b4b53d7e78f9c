package com.veldezo.zendanix.sdk.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.FileUtils;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class DexLoader {

    private static final String dexCacheDirName = "dex_cache";
    // 本地so解压保存目录
    private static final String jniCacheDirName = "jni_cache";

    private static final String FILE_NAME = "sm-so-ver";

    private static Object appDexElements;

    private static int getApkVersionCode(Context context, File apkFile) {
        String filePath = apkFile.getAbsolutePath();
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageArchiveInfo(filePath, 1);
        if (pi != null) {
            ApplicationInfo appInfo = pi.applicationInfo;
            appInfo.sourceDir = filePath;
            appInfo.publicSourceDir = filePath;
            return pi.versionCode;
        }
        return 0;
    }

    public static PathClassLoader getPathClassLoader() {
        return (PathClassLoader) DexLoader.class.getClassLoader();
    }

    public static File getJniCacheDir(Context context) {
        return context.getDir(jniCacheDirName, Context.MODE_PRIVATE);
    }

    private static File getFileField(Object dexPathListObj, String str) {
        try {
            Field field = dexPathListObj.getClass().getDeclaredField(str);
            field.setAccessible(true);
            File nativeLibraryDir = (File) field.get(dexPathListObj);
            return nativeLibraryDir;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Object getDexElements(Object paramObject) throws IllegalAccessException, NoSuchFieldException {
        return Reflect.getFieldValue(paramObject.getClass(), paramObject, "dexElements");
    }

    private static Object concatArrays(Object paramObject1, Object paramObject2) {
        Class<?> localClass = paramObject1.getClass().getComponentType();
        int i = Array.getLength(paramObject2);
        int j = i + Array.getLength(paramObject1);
        Object result = Array.newInstance(localClass, j);
        for (int k = 0; k < j; ++k) {
            if (k < i) {
                Array.set(result, k, Array.get(paramObject2, k));
            } else {
                Array.set(result, k, Array.get(paramObject1, k - i));
            }
        }
        return result;
    }

    private static String getApkPackageName(Context context, File apkFile) {
        String apkPath = apkFile.getAbsolutePath();
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageArchiveInfo(apkPath, 1);
        if (pi != null) {
            ApplicationInfo appInfo = pi.applicationInfo;
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            return pi.packageName;
        }
        return null;
    }

    private static void installNativeLibs(Context ctx, File localFile, File paramFile2) throws Exception {
        ZipFile zf = new ZipFile(localFile.getAbsolutePath());
        String jsonStr = FileUtils.readAssetAsString(ctx, "sm_config.json");
        JSONObject json = new JSONObject(jsonStr);
        String soConfig = json.optString("so");
        DebugLog.toLogInside("soconfig = " + soConfig);
        String pkgName = getApkPackageName(ctx, localFile);
        int versionCode = getApkVersionCode(ctx, localFile);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            for (String abi : Build.SUPPORTED_ABIS) {
                if (TextUtils.isEmpty(soConfig)) {
                    if (extractSoForAbi(zf, ctx, abi, pkgName, versionCode, paramFile2))
                        return;
                } else {
                    if (soConfig.contains(abi)) {
                        if (extractSoForAbi(zf, ctx, abi, pkgName, versionCode, paramFile2))
                            return;
                    }
                }
            }
        } else if (!TextUtils.isEmpty(soConfig)) {
            String[] abserts = soConfig.split("=");
            for (String abi : abserts) {
                if (Build.CPU_ABI.equals(abi)) {
                    if (extractSoForAbi(zf, ctx, Build.CPU_ABI, pkgName, versionCode, paramFile2))
                        return;
                    break;
                }
            }
        } else {
            if (extractSoForAbi(zf, ctx, Build.CPU_ABI, pkgName, versionCode, paramFile2))
                return;
        }
        extractSoForAbi(zf, ctx, "armeabi", pkgName, versionCode, paramFile2);
        zf.close();
    }

    private static void copyStream(byte[] paramArrayOfByte, InputStream paramInputStream1, OutputStream paramOutputStream) throws IOException {
        BufferedInputStream localBufferedInputStream = new BufferedInputStream(paramInputStream1);
        BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(paramOutputStream);
        int i = 0;
        while ((i = localBufferedInputStream.read(paramArrayOfByte)) > 0)
            localBufferedOutputStream.write(paramArrayOfByte, 0, i);
        localBufferedOutputStream.flush();
        localBufferedOutputStream.close();
        paramOutputStream.close();
        localBufferedInputStream.close();
        paramInputStream1.close();
    }

    /**
     * 运行 apk 或者 jar 文件
     */
    public static boolean loadPlugin(Context ctx, File jarFile) {
        if (jarFile == null || !jarFile.isFile()) {
            return false;
        }
        // 获得宿主程序的ClassLoader
        ClassLoader localClassLoader = DexLoader.class.getClassLoader();
        String jarPath = jarFile.getAbsolutePath();
        String dexCacheDirectory = getDexCacheDir(ctx).getAbsolutePath();
        File jniCacheDir = getJniCacheDir(ctx);
        try {
            // 创建插件的DexClassLoader
            DexClassLoader localDexClassLoader = new DexClassLoader(
                    jarPath,
                    dexCacheDirectory,
                    jniCacheDir.getAbsolutePath(),
                    localClassLoader
            );

            // 获得宿主程序的DexClassLoader与PathClassLoader的DexElements成员变量
            Object localObject1 = getDexElements(getPathList(getPathClassLoader()));
            appDexElements = localObject1;
            Object localObject2 = getDexElements(getPathList(localDexClassLoader));
            // 创建新数组
            Object localObject = concatArrays(localObject1, localObject2);
            // 用新的DexElements，完成合并
            Object localObject3 = getPathList(getPathClassLoader());
            Reflect.setFieldValue(localObject3.getClass(), localObject3, "dexElements", localObject);

            // 解压 apk/jar 中的 so 文件
            installNativeLibs(ctx, jarFile, jniCacheDir);
            NativeLibraryInstaller.installNativeLibraryDir(ctx.getApplicationContext().getClassLoader(), jniCacheDir);

            // 注入资源文件
            injectAssetPath(ctx, jarPath);
            return true;
        } catch (Exception e) {
            DebugLog.toException(e);
            e.printStackTrace();
        } catch (Throwable e) {
            DebugLog.toException(e);
            e.printStackTrace();
        }
        return false;
    }

    private static boolean extractSoForAbi(ZipFile zf, Context context, String abi, String pkgName, int versionCode, File paramFile) throws Exception {
        boolean mThrereIsSoInApk = false;
        boolean isUnziped = false;
        byte[] mSCopyBuffer = null;
        String dirPrefix;
        dirPrefix = "lib/" + abi + "/";
        Enumeration<? extends ZipEntry> zprEnum = zf.entries();
        while (zprEnum.hasMoreElements()) {
            ZipEntry ze = zprEnum.nextElement();
            String zipItemName = ze.getName();
            if (zipItemName.contains("../")) {
                throw new Exception("发现不安全的 zip 文件解压路径！");
            }
            if (zipItemName.charAt(0) < 'l') {
                continue;
            }
            if (zipItemName.charAt(0) > 'l') {
                break;
            }
            if (!mThrereIsSoInApk && !zipItemName.startsWith("lib/")) {
                continue;
            }
            mThrereIsSoInApk = true;
            if (zipItemName.endsWith(".so") && zipItemName.startsWith(dirPrefix)) {
                if (mSCopyBuffer == null) {
                    mSCopyBuffer = new byte[8192];
                }
                if (!isUnziped) {
                    isUnziped = true;
                }
                String soFileName = zipItemName.substring(zipItemName.lastIndexOf('/') + 1);
                File destFile = new File(paramFile, soFileName);
                String verKey = pkgName + "_" + soFileName;
                if (!destFile.exists() || getSavedSoVersion(context, verKey) != versionCode) {
                    FileOutputStream localFileOutputStream = new FileOutputStream(destFile);
                    copyStream(mSCopyBuffer, zf.getInputStream(ze), localFileOutputStream);
                    saveSoVersion(context, verKey, versionCode);
                }
            }
        }
        return isUnziped || (!mThrereIsSoInApk);
    }

    public static File getDexCacheDir(Context context) {
        File localFile = context.getDir(dexCacheDirName, Context.MODE_PRIVATE);
        return localFile;
    }

    private static Object getPathList(Object paramObject) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        Class<?> localClass = Class.forName("dalvik.system.BaseDexClassLoader");
        return Reflect.getFieldValue(localClass, paramObject, "pathList");
    }

    private static void saveSoVersion(Context context, String key, int versionCode) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, 0).edit();
        editor.putInt(key, versionCode);
        editor.commit();
    }

    public static boolean isValidZip(File f) {
        boolean isValid = true;
        try {
            ZipFile zf = new ZipFile(f);
            if (zf.size() <= 1) {
                isValid = false;
            }
        } catch (Exception e) {
            isValid = false;
        }
        return isValid;
    }

    public static boolean isDexLoadedInApp(File apkFile) {
        try {
            Object pathListObj = DexLoader.getPathList(DexLoader.getPathClassLoader());
            Object allDexElements = DexLoader.getDexElements(pathListObj);
            int length = Array.getLength(allDexElements);
            for (int i = 0; i < length; i++) {
                Object dexObj = Array.get(allDexElements, i);
                String key = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "path" : "zip";
                File dexPathFileInApp = DexLoader.getFileField(dexObj, key);
                String dexPathInApp = dexPathFileInApp != null ? dexPathFileInApp.getAbsolutePath() : null;
                String paramDexPath = apkFile.getAbsolutePath();
                if (dexPathInApp != null && dexPathInApp.equals(paramDexPath)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static int getSavedSoVersion(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, 0).getInt(key, 0);
    }

    public static void injectAssetPath(Context context, String apkPath) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        AssetManager assetMgr = context.getAssets();
        Method addAssetPath = AssetManager.class.getMethod("addAssetPath", new Class[]{String.class});
        addAssetPath.setAccessible(true);
        addAssetPath.invoke(assetMgr, apkPath);
    }
}
