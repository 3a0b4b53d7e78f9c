/*
 * Builds the base request fields that every command's Params class inherits. create fills them in
 * a fixed order: first the stored SDK config JSON, then the stored device code and subject, then
 * device details, taken from a cached DeviceInfo or else from the ZendaNixTjSdk device JSON. After
 * that come identifiers read on every call, and the package name, colon-stripped signature and
 * version code. Any field a source cannot supply stays null, or empty where optString is used.
 */
package com.veldezo.zendanix.sdk.corebase.cmd;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.corebase.bean.DeviceInfo;
import com.veldezo.zendanix.sdk.corebase.resources.config;
import com.veldezo.zendanix.sdk.corebase.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.corebase.util.DebugLog;
import com.veldezo.zendanix.sdk.corebase.util.SignatureUtil;

import mobi.zendanix.tj.ZendaNixTjSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParams {
    @SerializedName("sdk_id")
    public String sdkId;

    @SerializedName("serial_id")
    public String serialId;

    @SerializedName("channel_id")
    public String channelId;

    @SerializedName("serial_version")
    public String serialVersion;

    @SerializedName("channel_version")
    public String channelVersion;

    @SerializedName("spread_channel_id")
    public String spreadChannelId;

    @SerializedName("py_version")
    public String pyVersion;

    @SerializedName("device_code")
    public String deviceCode;

    @SerializedName("msa_oaid")
    public String msaOaid;

    @SerializedName("apk_sign")
    public String sign;

    @SerializedName("version_code")
    public String versionCode;

    @SerializedName("subject_id")
    public String subjectId;

    @SerializedName("sdk_full_version")
    public String sdkFullVersion;
    @SerializedName("sdk_branch_version")
    public String sdkBranchVersion;
    @SerializedName("sdk_model")
    public String sdkModel;
    @SerializedName("is_simulator")
    public String isSimulator; //是否为模拟器：0否，1是

    @SerializedName("game_id")
    public String gameId;
    @SerializedName("package_id")
    public String packageId;
    public String imei;
    public String imsi;
    public String mac;
    @SerializedName("android_id")
    public String androidId;
    @SerializedName("serial_number")
    public String serialNumber;
    @SerializedName("package_name")
    public String packageName;
    public String platform;
    @SerializedName("device_key")
    public String deviceKey;
    @SerializedName("doubtable_id")
    public String doubtableId;


    /**
     * Each call builds a new instance from local storage and ZendaNixTjSdk, so the result reflects
     * storage at call time.
     */
    public static CommonParams create(Context context) {
        CommonParams params = new CommonParams();
        String sdkCfg = LocalStorageMain.getInstance(context).getString(config.ConfigKeys.SDK_CONFIG);
        // If the stored config is not valid JSON, the exception is caught and these six fields
        // stay null. A missing key gives an empty string through optString.
        try {
            JSONObject jo = new JSONObject(sdkCfg);
            params.sdkId = jo.optString("SDK_IDENTIFY");
            params.serialId = jo.optString("SERIAL_ID");
            params.serialVersion = jo.optString("SERIAL_VERSION");
            params.channelId = jo.optString("CHANNEL_ID");
            params.channelVersion = jo.optString("CHANNEL_VERSION");
            params.spreadChannelId = jo.optString("SPREAD_ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // pyVersion is always sent as an empty string.
        params.pyVersion = "";

        String deviceCode = LocalStorageMain.getInstance(context).getString(config.ConfigKeys.DEVICE_CODE);
        // The stored code is set only when non-empty, so a blank value leaves deviceCode null and
        // the fallback branch below can fill it from the device JSON.
        if (!TextUtils.isEmpty(deviceCode)) {
            params.deviceCode = deviceCode;
        }

        params.subjectId = LocalStorageMain.getInstance(context).getString(config.ConfigKeys.SUBJECT_ID);

        // 设备信息
        DeviceInfo deviceInfo = LocalStorageMain.getInstance(context).getObject(config.ConfigKeys.DEVICE_INFO, DeviceInfo.class);
        // The cached branch never sets deviceCode from device data, so it stays null if storage
        // had none. It also takes platform from DeviceInfo instead of the fixed value.
        if (deviceInfo != null) {
            DebugLog.logInfo("corebase deviceInfo != null");
            params.imsi = deviceInfo.getImsi();
            params.mac = deviceInfo.getMac();
            params.platform = String.valueOf(deviceInfo.getPlatform());
            params.gameId = String.valueOf(deviceInfo.getGameId());
            params.packageId = String.valueOf(deviceInfo.getPackageId());
            params.androidId = deviceInfo.getAndroidId();
            params.serialNumber = deviceInfo.getSerialNumber();
        } else {
            DebugLog.logInfo("corebase deviceInfo == null");
            try {
                // Any exception here is swallowed, leaving the device fields null, while platform
                // is still set to "1" below.
                JSONObject deviceObj = ZendaNixTjSdk.getDeviceJSONObject(context);
                if(deviceObj != null) {
                    params.imsi = deviceObj.optString(config.DeviceJsonKeys.IMSI);
                    params.mac = deviceObj.optString(config.DeviceJsonKeys.MAC);
                    params.gameId = deviceObj.optString(config.DeviceJsonKeys.GAME_ID);
                    params.packageId = deviceObj.optString(config.DeviceJsonKeys.PACKAGE_ID);
                    params.androidId = deviceObj.optString(config.DeviceJsonKeys.ANDROID_ID);
                    params.serialNumber = deviceObj.optString(config.DeviceJsonKeys.SERIAL_NUMBER);
                    // Device JSON supplies the device code only when storage did not.
                    if (TextUtils.isEmpty(params.deviceCode)) {
                        params.deviceCode = deviceObj.optString(config.DeviceJsonKeys.DEVICE_CODE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.platform = "1";
        }
        // From here on, fields are filled the same way whichever device branch ran.
        params.imei = ZendaNixTjSdk.getImei();
        params.doubtableId = LocalStorageMain.getInstance(context).getString(config.ConfigKeys.DOUBTABLE_ID);
        params.msaOaid = ZendaNixTjSdk.getOAID();
        params.deviceKey = ZendaNixTjSdk.getDeviceKey(context);
        params.sdkFullVersion = ZendaNixTjSdk.getSdkFullVersion();
        params.sdkBranchVersion = LocalStorageMain.getInstance(context).getString(config.ConfigKeys.SDK_BRANCH_VERSION,"");
        // The stored int is turned into text, so the default of 1 is sent as "1".
        params.sdkModel = LocalStorageMain.getInstance(context).getInt(config.ConfigKeys.SDK_MODEL,1)+"";
        // Defaults to 0, sent as "0", which the field's comment reads as not a simulator.
        params.isSimulator = LocalStorageMain.getInstance(context).getInt(config.ConfigKeys.IS_SIMULATOR,0)+"";
        params.packageName = context.getPackageName();
        params.sign = SignatureUtil.getSignature(context,"MD5");
        // Colons are removed from the MD5 signature text, so a value like "AB:CD:EF" is sent as
        // "ABCDEF".
        params.sign = params.sign.replace(":","");
        params.versionCode = String.valueOf(getVersion(context));

        return params;
    }

    /**
     * Returns this app's versionCode, or 0 when the package lookup throws and info stays null.
     */
    public static int getVersion(Context context) {
        PackageManager manager;
        PackageInfo info = null;
        manager = context.getPackageManager();
        try {
            info = manager.getPackageInfo(
                    context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info != null ? info.versionCode : 0;
    }
}
