/*
 * Shows a full-screen splash image for a fixed time while, in parallel, it checks connectivity,
 * fetches a policy configuration and checks for plugin updates on a background thread. When both
 * the splash timer and the policy request have finished, it shows either the agreement dialog or a
 * retry/exit error dialog. The flags animationEnded, dataLoaded and dataFailed let whichever of
 * the two finishes last trigger that step. After agreement, or when none is needed, each entry of
 * PERMISSIONS is requested in turn, then an SDK info request runs, and finally device collection
 * is posted and the game's main activity is started. Choosing exit in either dialog sets
 * exitRequested, so onDestroy kills the process.
 */
package com.veldezo.zendanix.sdk.game.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.app.GameApplication;
import com.veldezo.zendanix.sdk.base.activity.BaseActivity;
import com.veldezo.zendanix.sdk.base.bean.DeviceInfo;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CmdFindSdkInfo;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.dialog.NetWorkUnAvailableTipsDialog;
import com.veldezo.zendanix.sdk.base.http.HttpUtil;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.permission.AppSettingsLauncher;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.util.AccountStore;
import com.veldezo.zendanix.sdk.base.util.NotchPhoneUtils;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.ThreadHelper;
import com.veldezo.zendanix.sdk.base.util.BackgroundWatcher;
import com.veldezo.zendanix.sdk.base.util.LoginInfoStore;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.SignUtil;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.game.device.CollectCallback;
import com.veldezo.zendanix.sdk.game.device.Collectable;
import com.veldezo.zendanix.sdk.game.permission.PermissionDialog;
import com.veldezo.zendanix.sdk.game.splash.cmd.CmdPolicy;
import com.veldezo.zendanix.sdk.loader.PluginLoader;

import mobi.zendanix.sdk.util.MetaDataUtil;
import mobi.zendanix.support.PermissionUtils;
import mobi.zendanix.tj.ZendaNixTjSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    private static final String LOG_TAG = "zendanix_debug_splash";
    /**
     * 闪屏页显示时间
     */
    private static final int SPLASH_DURATION = 3000;
    /**
     * 进入游戏主界面的Action
     */
    private static final String MAIN_ACTION = "com.zendanix.sm.MAIN";

    /**
     * Parallel to PERMISSION_TIPS: the tip at index i is shown for the permission at index i, so
     * both arrays must keep the same length.
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE};

    private static final String[] PERMISSION_TIPS = new String[]{
        "读取设备唯一标识，用于保护账号安全"
    };

    /**
     * Read from storage in onCreate, then reset to false by requestPolicy when the server's
     * policyVersion is newer than the stored compliance_version, which forces the dialog again.
     */
    private boolean agreedSdkAgreement;
    /**
     * Set by the animation listener; requestPolicy's callbacks check it to decide whether to show
     * a dialog at once or leave that to onAnimationEnd.
     */
    private boolean animationEnded;
    /**
     * Set only on a successful policy response; onAnimationEnd checks it before dataFailed.
     */
    private boolean dataLoaded;
    private boolean dataFailed;
    /**
     * Checked in onDestroy: true only after the user picks exit or refuses the agreement, and then
     * the whole process is killed rather than just this activity.
     */
    private boolean exitRequested;
    /**
     * Allows only one retry after a plugin fetch returns null; it is never reset, so later null
     * results are not retried.
     */
    private boolean reInstallCollectPlugin;

    private String agreementText;
    private String agreementUrl;
    private String policyText;
    private String policyUrl;
    private String thirdPartyListText;
    private String thirdPartyListUrl;
    private String title;
    private String content;
    private String screenOrientation;
    private String compliance;
    private int policyVersion;
    private String pluginVersion;
    /**
     * 设备信息采集插件
     */
    private Collectable collectPlugin;
    private PrivacyDialog agreementDialog;
    private LoadFailDialog errorDialog;
    private PermissionDialog permissionDialog;

    /**
     * Incremented at the start of requestPermission, so during a request it is one past the index
     * of the permission being handled; this is why PERMISSION_TIPS is read at permissionIndex - 1.
     */
    private int permissionIndex = 0;
    private static final int PERMISSION_REQUEST_CODE = 9999;
    private NetWorkUnAvailableTipsDialog networkTipsDialog;

    /**
     * Loads the collection plugin whose type is 3, the same tag checkPluginUpdate reports and the
     * only type whose download triggers this call. On a null result it calls itself once more with
     * the same loader.
     */
    private void initCollectPlugin(PluginLoader<Collectable> pluginLoader) {
        pluginLoader.fetchPlugin(3, new PluginLoader.PluginLoadedListener<Collectable>() {
            @Override
            public void onLoaded(Collectable plugin) {
                DebugLog.toLogInside("collectPlugin = " + plugin + ", reInstallCollectPlugin = " + reInstallCollectPlugin);
                if (plugin != null) {
                    SplashActivity.this.collectPlugin = plugin;
                    pluginVersion = collectPlugin.getVersion();
                } else {
                    if (!reInstallCollectPlugin) {
                        reInstallCollectPlugin = true;
                        initCollectPlugin(pluginLoader);
                    }
                    // Set even when a retry was just started; if the retry succeeds, its callback
                    // overwrites this with the real version.
                    pluginVersion = "";
                }
            }
        });
    }

    /**
     * 显示错误弹窗
     */
    private void showErrorDialog() {
        // The dialog is a shared instance from getInstance; returning while it is showing keeps
        // repeated failures from setting it up twice.
        errorDialog = LoadFailDialog.getInstance(this);
        if (errorDialog.isShowing()) {
            return;
        }
        errorDialog.setParams(SplashActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
                // 重试
                checkNetwork(true);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
                // 退出
                exitRequested = true;
                finish();
            }
        });
        errorDialog.show();
    }

    /**
     * 显示协议弹窗（如有）
     */
    private void showAgreementDialog() {
        // A compliance value of "2" from the policy response skips the agreement entirely, even if
        // it was never agreed to.
        if ("2".equals(compliance)) {
            //隐私权限检测
            startPermissionRequests();
            return;
        }
        if (agreedSdkAgreement) {
            startPermissionRequests();
            return;
        }
        // If any of the eight texts is empty, the dialog is not shown at all: after a toast, the
        // flow continues to permissions without recording agreement, so the check repeats on the
        // next launch.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)
            || TextUtils.isEmpty(agreementText) || TextUtils.isEmpty(agreementUrl)
            || TextUtils.isEmpty(policyText) || TextUtils.isEmpty(policyUrl)
            || TextUtils.isEmpty(thirdPartyListText) || TextUtils.isEmpty(thirdPartyListUrl)) {
            ToastUtils.toast(this, "");
            startPermissionRequests();
            return;
        }
        agreementDialog = PrivacyDialog.getInstance(this);
        if (agreementDialog.isShowing()) {
            return;
        }
        // The boolean is true when screenOrientation is "1", the same value onCreate uses to pick
        // the landscape splash images.
        agreementDialog.setData(this, "1".equals(screenOrientation), title, content, agreementText, agreementUrl
            , policyText, policyUrl, thirdPartyListText, thirdPartyListUrl, new AgreementListener() {
                @Override
                public void onAgree() {
                    // 更新本地保存
                    agreedSdkAgreement = true;
                    // Storing the policy version with the agreement means a later launch only asks
                    // again if the server reports a higher policyVersion.
                    LocalStorageMain.getInstance(SplashActivity.this).putBoolean("AGREE_SDK_AGREEMENT", agreedSdkAgreement);
                    LocalStorageMain.getInstance(SplashActivity.this).putInt("compliance_version", policyVersion);
                    //隐私权限检测
                    startPermissionRequests();
                }

                @Override
                public void onRefuse() {
                    exitRequested = true;
                    finish();
                }
            });
        agreementDialog.show();
    }

    // 开始对当前app的权限申请
    private void startPermissionRequests() {
        // Restarts the chain from the first permission; requestPermission increments the index
        // itself.
        permissionIndex = 0;
        DebugLog.toLogInside("check2RequestPermissons 1 ");
        requestPermission(PERMISSIONS[permissionIndex]);
    }

    /**
     * Ends the permission step and prepares tracking and device info. CmdFindSdkInfo is sent only
     * until a response with code "0" and data has set find_sdk_info. Every path, including
     * failure, ends in launchMainActivity.
     */
    private void requestSdkInfo() {
        if (permissionDialog != null) {
            permissionDialog.close();
        }
        TjUtils.tjInit(GameApplication.mApplication);

        DeviceInfo deviceInfo = PackageIdResolver.getDeviceInfo(this);
        if (deviceInfo != null) {
            // The game id comes from manifest metadata and defaults to 1 when absent.
            deviceInfo.setGameId(MetaDataUtil.getInt(this, "ZENDANIX_GAME_ID", 1));
            deviceInfo.setPackageId(PackageIdResolver.resolvePackageId(this, true));
            LocalStorageMain.getInstance(this).putObject("device_info", deviceInfo);
        }

        boolean requestFindSdkInfo = LocalStorageMain.getInstance(this).getBoolean("find_sdk_info", false);
        if (!requestFindSdkInfo) {
            CmdFindSdkInfo.Params params = new CmdFindSdkInfo.Params();
            CommonUtils.copyFields(CommonParams.create(this), params);
            params.type = "3";
            BaseRequestCommand<CommonParams, CmdFindSdkInfo.Results> cmdFindSdkInfo = new CmdFindSdkInfo();
            cmdFindSdkInfo.setShowProgressView(true);
            cmdFindSdkInfo.setProgressTips("");
            cmdFindSdkInfo.setPassthrough(params.packageId);
            cmdFindSdkInfo.execute(this, params, new LoadCallback<CmdFindSdkInfo.Results>() {

                @Override
                public void onSuccess(CmdFindSdkInfo.Results results, String msg) {
                    // Any other code, or missing data, leaves find_sdk_info unset, so the request
                    // is sent again on the next launch.
                    if ("0".equals(results.code)) {
                        if (results.data != null) {
                            LocalStorageMain.getInstance(SplashActivity.this).putBoolean("find_sdk_info", true);
                            if (results.data.deviceData != null) {
                                ZendaNixTjSdk.setDeviceKey(results.data.deviceData.deviceKey);
                                ZendaNixTjSdk.setImei(results.data.deviceData.imei);
                                ZendaNixTjSdk.setOAID(results.data.deviceData.oaid);
                            }
                            if (results.data.mediaData != null && results.data.mediaData.isOpenRetrieve == 1) {
                                boolean needToUpdateTjInfo = false;
                                // The channel info is rewritten only if all three hold: a
                                // non-empty returned packageId, a packageId not ending in "0000",
                                // and a msg argument ending in "0900".
                                if (!TextUtils.isEmpty(results.data.mediaData.packageId)
                                    && !results.data.mediaData.packageId.endsWith("0000") && msg.endsWith("0900")) {
                                    needToUpdateTjInfo = true;
                                    PackageIdResolver.writeChannelInfo(SplashActivity.this, results.data.mediaData.packageId, true);
                                    DeviceInfo deviceInfo = LocalStorageMain.getInstance(SplashActivity.this).getObject("device_info"
                                        , DeviceInfo.class);
                                    if (deviceInfo != null) {
                                        // The returned packageId must be numeric here;
                                        // Integer.parseInt throws on anything else.
                                        deviceInfo.setPackageId(Integer.parseInt(results.data.mediaData.packageId));
                                        LocalStorageMain.getInstance(SplashActivity.this).putObject("device_info", deviceInfo);
                                    }
                                }
                                // Without media params, tracking info is updated only if the
                                // package id was just rewritten or the tracking creation id ends
                                // in "0900". With params, their JSON is stored under
                                // sdk_get_back_media_params and passed into the update.
                                if (results.data.mediaData.params == null || results.data.mediaData.params.getJson() == null || !results.data.mediaData.params.hasMediaParams()) {
                                    if (needToUpdateTjInfo || String.valueOf(TjUtils.tjCreatePackageId).endsWith("0900")) {
                                        TjUtils.updateTjInfo(GameApplication.mApplication, "tj_update_type_init", PackageIdResolver.resolvePackageId(SplashActivity.this, true)
                                            , "", "", false);
                                    }
                                } else {
                                    DebugLog.toLog("");
                                    DebugLog.toLog("result.data.params.getJson().toString() = " + results.data.mediaData.params.getJson().toString());
                                    LocalStorageMain.getInstance(SplashActivity.this).putString("sdk_get_back_media_params", results.data.mediaData.params.getJson().toString());
                                    TjUtils.updateTjInfo(GameApplication.mApplication, "tj_update_type_init", PackageIdResolver.resolvePackageId(SplashActivity.this, true)
                                        , results.data.mediaData.params.getJson().toString(), "", false);
                                }
                            }
                            if (results.data.userData != null && results.data.userData.historyAccountList != null) {
                                AccountStore.getInstance().mergeAccountList(SplashActivity.this, results.data.userData.historyAccountList);
                            }
                            if (results.data.userData != null && results.data.userData.historyPhoneList != null
                                && results.data.userData.historyPhoneList.size() > 0) {
                                // Only the first phone number in the history list is saved as
                                // login info, with an empty second value.
                                String phone = results.data.userData.historyPhoneList.get(0);
                                LoginInfoStore.saveLoginInfo(SplashActivity.this, phone, "");
                            }
                            if (results.data.userData != null) {
                                // login_view is written as 1 for historyType 2 and as 0 for any
                                // other type, but only when userData exists.
                                if (results.data.userData.historyType == 2) {
                                    LocalStorageMain.getInstance(SplashActivity.this).putInt("login_view", 1);
                                } else {
                                    LocalStorageMain.getInstance(SplashActivity.this).putInt("login_view", 0);
                                }
                            }
                        }
                    }
                    // Reached for non-zero codes too, so a server-side error never blocks entering
                    // the game.
                    launchMainActivity();
                }

                @Override
                public void onFailure(int code, String msg, String cause) {
                    launchMainActivity();
                }
            });
        } else {
            launchMainActivity();
        }
    }

    private void launchMainActivity() {
        // Collection is only posted here; it runs later on the helper thread and reads
        // collectPlugin at that time, not now.
        collectDeviceInfo();
        TjUtils.activate(GameApplication.mApplication);
        Intent intent = new Intent();
        intent.setAction(MAIN_ACTION);
        intent.setPackage(getPackageName());
        startActivity(intent);
        // exitRequested is still false here, so onDestroy only releases the dialogs and the
        // process keeps running into the main activity.
        finish();
    }

    /**
     * 采集设备信息（如果采集插件存在）
     */
    private void collectDeviceInfo() {
        // Runs on the ThreadHelper thread. If data_sm is not valid JSON, the JSONException skips
        // channel_ver and plugin_ver, but the plugin still receives the device object.
        ThreadHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                JSONObject deviceJSONObject = ZendaNixTjSdk.getDeviceJSONObject(SplashActivity.this);
                DebugLog.toLogInside("deviceJSONObject = " + deviceJSONObject.toString());
                if (collectPlugin != null) {
                    try {
                        if (TextUtils.isEmpty(deviceJSONObject.optString("mac"))) {
                            deviceJSONObject.put("mac", "");
                        }
                        String data_sm_json = LocalStorageMain.getInstance(SplashActivity.this).getString("data_sm");
                        JSONObject json = new JSONObject(data_sm_json);
                        deviceJSONObject.put("channel_ver", json.optString("CHANNEL_VERSION"));
                        deviceJSONObject.put("plugin_ver", pluginVersion);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    collectPlugin.collect(SplashActivity.this, deviceJSONObject, new CollectCallback() {

                        @Override
                        public void onCallback(int data, Activity activity) {
                            // The result is stored through the activity passed to the callback,
                            // not through this splash, which may already be finished.
                            LocalStorageMain.getInstance(activity).putInt("smsdk_device_collected_result", data);
                            DebugLog.toLogInside("device check result: " + data);
                        }
                    });
                }
            }
        });
    }

    /**
     * 更新插件
     */
    private void checkPluginUpdate() {
        // Builds a JSON array of {tag, version} entries: one for tag 3 and one for tag 2. For tag
        // 2 the version falls back to "1.1.11" when the loader reports none.
        PluginLoader<Collectable> pluginLoader = new PluginLoader<>(this);

        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("tag", 3);
            object.put("", pluginLoader.getPluginVersion(this, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(object);


        String hp2VersionName = pluginLoader.getPluginVersion(this, "");
        DebugLog.toLogInside("installPaymentPlugin hp2VersionName = " + hp2VersionName);
        if (TextUtils.isEmpty(hp2VersionName)) {
            hp2VersionName = "1.1.11";
        }
        object = new JSONObject();
        try {
            object.put("tag", 2);
            object.put("", hp2VersionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(object);

        pluginLoader.checkUpdates(this, array, new PluginLoader.DownloadCallback() {

            @Override
            public void onDownloaded(int pluginType, boolean result) {
                DebugLog.toLogInside("checkNewVersion onResult pluginType = " + pluginType);
                // Only a type 3 download reloads the collect plugin; other types are just logged.
                if (pluginType == 3) {
                    initCollectPlugin(pluginLoader);
                }
            }

            @Override
            public void onDownloadFailed() {
                DebugLog.toLogInside("checkNewVersion onUpdataFailure = ");
                // Even when the update fails, the collect plugin is still loaded from whatever is
                // installed.
                initCollectPlugin(pluginLoader);
            }
        });
    }

    /**
     * Runs in two stages: if the device reports no network at all, the error dialog appears at
     * once, without waiting for the splash. Otherwise a reachability probe decides between
     * requestPolicy and the network tips dialog.
     */
    private void checkNetwork(final boolean showProgress) {
        DebugLog.toLogInside("checkNetWork    start");
        if (HttpUtil.isNetworkAvailable(this)) {
            HttpUtil.checkNetwork(new HttpUtil.ReachabilityCallback() {
                @Override
                public void onResult(final boolean available) {
                    DebugLog.toLogInside("checkNetWork    end");
                    // The probe result is moved to the UI thread before any dialog or request is
                    // touched.
                    SplashActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (available) {
                                requestPolicy(showProgress);
                            } else {
                                networkTipsDialog = NetWorkUnAvailableTipsDialog.getInstance(SplashActivity.this);
                                if (networkTipsDialog.isShowing()) {
                                    return;
                                }
                                networkTipsDialog.setParams(SplashActivity.this, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The tips dialog is destroyed, not just dismissed, before
                                        // retrying, so the next failure builds a fresh one from
                                        // getInstance.
                                        networkTipsDialog.destroyDialog();
                                        checkNetwork(true);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The second button only opens the settings screen; it
                                        // does not retry, so the dialog stays until retry is
                                        // pressed.
                                        AppSettingsLauncher.launch(SplashActivity.this);
                                    }
                                });
                                networkTipsDialog.show();
                            }
                        }
                    });
                }
            });
        } else {
            showErrorDialog();
        }
    }

    /**
     * Identity fields come from the stored data_sm JSON. If it fails to parse, those fields stay
     * unset but the request is still sent with the remaining fields. Colons are stripped from the
     * signature before sending.
     */
    private void requestPolicy(boolean showProgress) {
        BaseRequestCommand<CommonParams, CmdPolicy.Results> cmdPolicy = new CmdPolicy();
        if (showProgress) {
            cmdPolicy.setShowProgressView(true);
            cmdPolicy.setProgressTips("");
        }

        String data_sm = LocalStorageMain.getInstance(this).getString("data_sm");
        CommonParams commonParams = new CommonParams();
        try {
            JSONObject jsonObject = new JSONObject(data_sm);
            commonParams.sdkId = jsonObject.optString("SDK_IDENTIFY");
            commonParams.serialId = jsonObject.optString("SERIAL_ID");
            commonParams.serialVersion = jsonObject.optString("SERIAL_VERSION");
            commonParams.channelId = jsonObject.optString("CHANNEL_ID");
            commonParams.channelVersion = jsonObject.optString("CHANNEL_VERSION");
            commonParams.spreadChannelId = jsonObject.optString("SPREAD_ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonParams.gameId = String.valueOf(MetaDataUtil.getInt(this, "ZENDANIX_GAME_ID", 1));
        commonParams.packageId = String.valueOf(PackageIdResolver.resolvePackageId(this, false));
        commonParams.platform = "1";
        commonParams.sdkModel = "" + LocalStorageMain.getInstance(this).getInt("skd_model", 1);
        commonParams.packageName = getPackageName();
        commonParams.sign = SignUtil.getSignature(this, "").replace(":", "");
        cmdPolicy.execute(this, commonParams, new LoadCallback<CmdPolicy.Results>() {

            @Override
            public void onSuccess(CmdPolicy.Results results, String msg) {
                if ("0".equals(results.code) && results.data != null) {
                    title = TextUtils.isEmpty(results.data.title) ? "用户协议和隐私政策" : results.data.title;
                    content = results.data.content;
                    agreementText = TextUtils.isEmpty(results.data.agreementText) ? "" : results.data.agreementText;
                    agreementUrl = results.data.agreementUrl;
                    policyText = TextUtils.isEmpty(results.data.policyText) ? "" : results.data.policyText;
                    policyUrl = results.data.policyUrl;
                    thirdPartyListText = results.data.thirdPartyListText;
                    thirdPartyListUrl = results.data.thirdPartyListUrl;
                    compliance = results.data.compliance;
                    policyVersion = results.data.policyVersion;
                    // For example, server version 3 with stored 2 clears agreedSdkAgreement;
                    // server version 0, or any value not above the stored one, leaves the saved
                    // agreement in place.
                    int localCompliance = LocalStorageMain.getInstance(SplashActivity.this).getInt("compliance_version", 0);
                    if (policyVersion > 0 && policyVersion > localCompliance) {
                        //配置版本大于本地版本
                        DebugLog.toLogInside("存在需要更新");
                        agreedSdkAgreement = false;
                    }
                    // If the splash is still running, nothing is shown yet; onAnimationEnd sees
                    // dataLoaded and opens the dialog.
                    dataLoaded = true;
                    if (animationEnded) {
                        showAgreementDialog();
                    }
                } else {
                    dataFailed = true;
                    if (animationEnded) {
                        showErrorDialog();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, String cause) {
                // A transport failure is handled like a non-zero code: the error dialog, now or at
                // animation end.
                dataFailed = true;
                if (animationEnded) {
                    showErrorDialog();
                }
            }
        });
    }

    /**
     * 敏感权限检测，申请方法
     */
    @SuppressLint("InlinedApi")
    private void requestPermission(String permission) {
        // With the single current permission: the index goes 0 to 1, so the guard passes. If the
        // permission is granted, 1 >= 1 sends control straight to requestSdkInfo. If not, a dialog
        // shows PERMISSION_TIPS[0] and onRequestPermissionsResult continues the chain.
        DebugLog.toLogInside("check2RequestPermissons  permission = " + permission);
        permissionIndex++;
        // A call past the last permission goes straight to the SDK info step.
        if (permissionIndex > PERMISSIONS.length) {
            requestSdkInfo();
            return;
        }
        if (PermissionUtils.checkPermissions(new String[]{permission}, this)) {
            //检测权限
            if (permissionIndex >= PERMISSIONS.length) {
                requestSdkInfo();
            } else {
                requestPermission(PERMISSIONS[permissionIndex]);
            }
        } else {
            if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                // Once a denial has been recorded in onRequestPermissionsResult, this permission
                // is never asked again and the chain simply moves on.
                boolean b = LocalStorageMain.getInstance(this).getBoolean("phone_state_cancellation_authority_grant", false);
                if (b) {
                    //已经被拒绝权限
                    DebugLog.toLogInside("check2RequestPermissons  READ_PHONE_STATE 已被拒绝 ");
                    if (permissionIndex >= PERMISSIONS.length) {
                        requestSdkInfo();
                    } else {
                        requestPermission(PERMISSIONS[permissionIndex]);
                    }
                    return;
                }
            }
            // The dialog is created once and reused, with only its tip text replaced for later
            // permissions.
            if (permissionDialog == null) {
                permissionDialog = new PermissionDialog(SplashActivity.this, "1".equals(screenOrientation), ""
                    , PERMISSION_TIPS[permissionIndex - 1]);
            } else {
                permissionDialog.setTips(PERMISSION_TIPS[permissionIndex - 1]);
            }
            permissionDialog.show();
            DebugLog.toLogInside("Permissions " + permission + " is NOT Granted!");
            //请求权限
            PermissionUtils.requestPermissions(this, new String[]{permission}, PERMISSION_REQUEST_CODE);
            // BackgroundWatcher is cancelled 30 ms after the system request is made.
            ThreadHelper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BackgroundWatcher.getInstance().cancel();
                }
            }, 30);
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The notch height is measured once the window is attached and stored for use elsewhere.
        LocalStorageMain.getInstance(SplashActivity.this).putInt("phone_notch_height", NotchPhoneUtils.getNotchHeight(SplashActivity.this));
    }

    /**
     * Back is ignored so the splash cannot be left before the flow reaches the main activity or an
     * explicit exit.
     */
    @Override
    public void onBackPressed() {
        // do nothing here
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A second copy started from the launcher (category LAUNCHER with action MAIN) while
            // this task already has a root finishes at once. Any exception here is only logged,
            // and creation continues.
            if (!isTaskRoot()) {
                final Intent intent = getIntent();
                Log.d(LOG_TAG, intent.getAction());
                final String intentAction = intent.getAction();
                if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                    Log.d(LOG_TAG, "Warning! Reduplicate game activity was detected. Activity will finish immediately.");
                    finish();
                    return;
                } else {
                    Log.d(LOG_TAG, "do not equals:ACTION_MAIN");
                }
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "Exception found in SplashActivity");
            e.printStackTrace();
        }

        // Read before requestPolicy runs, because its callback may reset this to false.
        agreedSdkAgreement = LocalStorageMain.getInstance(this).getBoolean("AGREE_SDK_AGREEMENT", false);
        // 初始化插件
        ThreadHelper.getInstance().post(new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    checkPluginUpdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        // Started before the layout is built, so the network checks and the policy request overlap
        // the splash timer.
        checkNetwork(false);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        String data_sm_json = LocalStorageMain.getInstance(this).getString("data_sm");
        try {
            JSONObject object = new JSONObject(data_sm_json);
            screenOrientation = object.optString("screenOrientation");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String bitmapassets = "";
        int model = LocalStorageMain.getInstance(this).getInt("skd_model", 1);
        // Example: screenOrientation "1" with skd_model 2 picks
        // plugin_splash_landscape_outside.png; any other orientation with model 1 picks
        // plugin_splash_portrait.png.
        if ("1".equals(screenOrientation)) {
            if (model == 2 || model == 3) {
                bitmapassets = "plugin_splash_landscape_outside.png";
            } else {
                bitmapassets = "plugin_splash_landscape.png";
            }
        } else {
            if (model == 2 || model == 3) {
                bitmapassets = "plugin_splash_portrait_outside.png";
            } else {
                bitmapassets = "plugin_splash_portrait.png";
            }
        }
        DebugLog.toLogInside("" + bitmapassets);
        Drawable backgroundDrawable = DrawableUtils.getBitmapDrawableFromAssets(this, bitmapassets);
        if (backgroundDrawable != null) {
            imageView.setImageDrawable(backgroundDrawable);
        } else {
            // A missing asset leaves a transparent view rather than failing.
            imageView.setBackgroundColor(Color.TRANSPARENT);
        }
        linearLayout.addView(imageView);
        setContentView(linearLayout);
        // Opacity goes from 1.0 to 1.0, so nothing visibly changes; the animation only serves as a
        // SPLASH_DURATION timer.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
        alphaAnimation.setDuration(SPLASH_DURATION);
        imageView.startAnimation(alphaAnimation);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If neither flag is set yet, nothing happens here and the pending policy callback
                // shows the dialog when it arrives.
                animationEnded = true;
                DebugLog.toLogInside("onAnimationEnd hadData = " + dataLoaded);
                if (dataLoaded) {
                    showAgreementDialog();
                } else if (dataFailed) {
                    showErrorDialog();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared dialog instances so a later splash builds new ones bound to its own
        // context.
        PrivacyDialog.destroyInstance();
        LoadFailDialog.destroyInstance();
        if (exitRequested) {
            // 结束进程
            try {
                // Any failure to kill the process is ignored; the activity is already destroyed.
                Process.killProcess(Process.myPid());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result of -1 is PackageManager.PERMISSION_DENIED; the denial is stored so
        // requestPermission skips this permission on later launches. Then the chain either ends in
        // requestSdkInfo or asks for the next entry.
        if (requestCode == PERMISSION_REQUEST_CODE && permissions.length > 0) {
            if (permissions[0].equals(Manifest.permission.READ_PHONE_STATE) && grantResults[0] == -1) {
                LocalStorageMain.getInstance(this).putBoolean("phone_state_cancellation_authority_grant", true);
            }
            if (permissionIndex >= PERMISSIONS.length) {
                if (permissionDialog != null) {
                    permissionDialog.close();
                }
                DebugLog.toLogInside("check2RequestPermissons 收工");
                requestSdkInfo();
            } else {
                DebugLog.toLogInside("check2RequestPermissons 3 ");
                requestPermission(PERMISSIONS[permissionIndex]);
            }
        }
    }

}
