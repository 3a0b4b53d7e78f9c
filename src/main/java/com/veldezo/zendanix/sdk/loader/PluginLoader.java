package com.veldezo.zendanix.sdk.loader;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.cmd.HotfixCommand;
import com.veldezo.zendanix.sdk.base.cmd.HotfixCommand.HotfixInfo;
import com.veldezo.zendanix.sdk.base.cmd.HotfixCommand.HotfixResponse;
import com.veldezo.zendanix.sdk.corebase.crypto.Md5Util;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.FileDownloader;
import com.veldezo.zendanix.sdk.base.util.FileUtils;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.base.util.ThreadPool;

import java.io.File;

import mobi.zendanix.sdk.util.MetaDataUtil;

import org.json.JSONArray;

public class PluginLoader<P> {
    private Context context;
    private String pluginClassName;
    private String pluginName;

    public interface DownloadCallback<P> {
        void onDownloaded(int sdkModule, boolean success);

        void onDownloadFailed();
    }

    public interface PluginLoadedListener<P> {
        void onLoaded(P pluginInstance);
    }

    public PluginLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    private String getPluginFileName(String pluginName) {
        String fileName = pluginName + ".sm";
        if (Build.VERSION.SDK_INT <= 19) {
            return pluginName + ".apk";
        }
        return fileName;
    }

    private P loadPluginFromFile(File pluginFile) {
        if (pluginFile != null) {
            boolean install = DexLoader.loadPlugin(this.context, pluginFile);
            DebugLog.toLogInside("loadPlugin install = " + install);
            DebugLog.toLogInside("loadPlugin pluginClassName = " + this.pluginClassName);
            try {
                Class<?> clazz = Class.forName(this.pluginClassName);
                DebugLog.toLogInside("loadPlugin clazz = " + clazz);
                P plugin = (P) clazz.newInstance();
                DebugLog.toLogInside("loadPlugin newInstance = " + plugin);
                return plugin;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void downloadPlugin(final int sdkModule, final HotfixInfo hotfix, final String pluginName, final DownloadCallback<P> callback) {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                File fileDir = DexLoader.getDexCacheDir(context);
                final String dexDir = fileDir.getAbsolutePath();
                final String tmpName = pluginName + ".tmp";
                new FileDownloader(context, new FileDownloader.DownloadListener2() {
                    @Override
                    public void onProgress(String url, int progress) {
                    }

                    @Override
                    public void onSuccess(String url, String savePath) {
                        DebugLog.toLogInside("plugin[" + pluginName + "] download finish.");
                        File pluginFile = new File(dexDir, tmpName);
                        String fileMD5 = Md5Util.md5File(pluginFile);
                        long fileLen = pluginFile.length();
                        DebugLog.toLogInside("plugin[" + pluginName + "] file length: " + pluginFile.length() + ", md5: " + fileMD5);
                        boolean isValid = false;
                        // Accept the download only if length and (when given) MD5 match the server's values
                        if (fileLen == hotfix.patchTime) {
                            if (hotfix.tagName == null || hotfix.tagName.equals(fileMD5)) {
                                isValid = true;
                            }
                        }
                        if (isValid) {
                            LocalStorageMain.getInstance(context).clear("emulator_config_md5");
                            if (callback != null)
                                callback.onDownloaded(sdkModule, true);
                            return;
                        }
                        DebugLog.toLogInside("the plugin[" + pluginName + "] file is illegal!");
                        pluginFile.delete();
                        if (callback != null) {
                            callback.onDownloaded(sdkModule, false);
                        }
                    }

                    @Override
                    public void onFailed(String url) {
                        DebugLog.toLogInside("plugin[" + pluginName + "] download fail!");
                        if (callback != null) {
                            callback.onDownloaded(sdkModule, false);
                        }
                    }
                }).download(hotfix.url, dexDir, pluginName + ".tmp");
            }
        });
    }

    public void fetchPlugin(int sdkModule, final PluginLoadedListener<P> listener) {
        if (listener == null) {
            return;
        }
        switch (sdkModule) {
            case 2:
                pluginName = "hp2";
                pluginClassName = "com.veldezo.zendanix.sdk.game.payment.PayPlugin";
                break;

            case 3:
                pluginName = "hp3";
                pluginClassName = "com.veldezo.zendanix.sdk.game.device.CollectPlugin";
                break;
        }
        final int local_sdkModule = sdkModule;
        (new Thread(new Runnable() {
            @Override
            public void run() {
                File fileDir = DexLoader.getDexCacheDir(context);
                String dexDir = fileDir.getAbsolutePath();
                String fileName = getPluginFileName(pluginName);
                String tmpName = pluginName + ".tmp";
                File tmpPluginFile = new File(dexDir, tmpName);
                File serverPluginFile = new File(dexDir, fileName);

                boolean isDownloadPluginExisted = DexLoader.isValidZip(tmpPluginFile);
                // A changed SDK version invalidates the previously downloaded plugin
                if (2 == local_sdkModule) {
                    if (164L != LocalStorageMain.getInstance(context).getLong("sdk_version_code_for_pay", 0L)) {
                        LocalStorageMain.getInstance(context).putLong("sdk_version_code_for_pay", 164L);
                        serverPluginFile.delete();
                        DebugLog.toLogInside("sdk updata, load pay serverPluginFile.delete()");
                    }
                } else if (3 == local_sdkModule) {
                    if (164L != LocalStorageMain.getInstance(context).getLong("sdk_version_code_for_collect", 0L)) {
                        LocalStorageMain.getInstance(context).putLong("sdk_version_code_for_collect", 164L);
                        serverPluginFile.delete();
                        DebugLog.toLogInside("sdk updata, load collect serverPluginFile.delete()");
                    }
                }

                if (isDownloadPluginExisted) {
                    serverPluginFile.delete();
                    FileUtils.copyFile(tmpPluginFile, serverPluginFile);

                    serverPluginFile = new File(dexDir, fileName);
                    tmpPluginFile.delete();
                    DebugLog.toLogInside("rename download plugin " + pluginName + ".tmp to " + getPluginFileName(pluginName));
                }

                P plugin = null;
                boolean isLoadPlugin = DexLoader.isValidZip(serverPluginFile);
                if (isLoadPlugin) {
                    plugin = loadPluginFromFile(serverPluginFile);
                    DebugLog.toLogInside("load server plugin[" + pluginName + "]: " + plugin);
                }

                // Fall back to the plugin bundled in the assets
                if (plugin == null) {
                    String fileName1 = pluginName + ".sm";
                    String outputDir1 = dexDir;
                    File asset = FileUtils.copyAsset(context, "", fileName1, outputDir1);

                    if (Build.VERSION.SDK_INT <= 19) {
                        File loadPlugin = new File(outputDir1, fileName);
                        FileUtils.copyFile(asset, loadPlugin);
                        plugin = loadPluginFromFile(loadPlugin);
                    } else {
                        plugin = loadPluginFromFile(asset);
                    }
                    DebugLog.toLogInside("load assets plugin[" + pluginName + "]: " + plugin);
                }

                listener.onLoaded(plugin);
            }
        })).start();
    }

    public void checkUpdates(Activity activity, JSONArray configJSONArray, final DownloadCallback<P> callback) {
        HotfixCommand command = new HotfixCommand();
        CommonParams common = CommonParams.create(activity);
        int appID = MetaDataUtil.getInt(activity, "ZENDANIX_GAME_ID", 1);
        int accountType = PackageIdResolver.resolvePackageId(activity, !TextUtils.isEmpty(common.deviceCode));
        command.execute(activity, command.buildRequestBody(activity.getPackageName(), common.deviceCode, appID, accountType, "57", "4.6.10", null, configJSONArray), new LoadCallback() {
            @Override
            public void onSuccess(Object response, String url) {
                handleResponse((HotfixResponse) response, url);
            }

            public void handleResponse(HotfixResponse response, String url) {
                if (!"0".equals(response.code) || response.data.size() <= 0) {
                    if (callback != null) {
                        callback.onDownloadFailed();
                    }
                    return;
                }
                for (HotfixInfo hotfix : response.data) {
                    if (hotfix.url == null) {
                        continue;
                    }
                    switch (hotfix.tag) {
                        case 2:
                            pluginName = "hp2";
                            pluginClassName = "com.veldezo.zendanix.sdk.game.payment.PayPlugin";
                            break;

                        case 3:
                            pluginName = "hp3";
                            pluginClassName = "com.veldezo.zendanix.sdk.game.device.CollectPlugin";
                            break;
                    }
                    DebugLog.toLogInside("find new plugin[" + pluginName + "]: " + hotfix.tagVersion + ", md5: " + hotfix.tagName + ", len: " + hotfix.patchTime);
                    downloadPlugin(hotfix.tag, hotfix, pluginName, callback);
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage, String data) {
                DebugLog.toLogInside("Error when checking plugin[" + pluginName + "] version: [" + errorCode + "]" + errorMessage);
                if (callback != null) {
                    callback.onDownloadFailed();
                }
            }
        });
    }

    public String getPluginVersion(Context context, String Asset) {
        String fileName = getPluginFileName(Asset);
        File fileDir = DexLoader.getDexCacheDir(context);
        String dexDir = fileDir.getAbsolutePath();
        File f = new File(dexDir, fileName);
        String filePath = "";
        if (f.exists()) {
            filePath = f.getAbsolutePath();
        } else {
            f = FileUtils.copyAsset(context, "", Asset + ".sm", dexDir);
            if (f != null) {
                filePath = f.getAbsolutePath();
            }
        }
        PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(filePath, 1);
        String str = null;
        if (packageArchiveInfo != null) {
            str = packageArchiveInfo.versionName;
        }

        return str;
    }
}
