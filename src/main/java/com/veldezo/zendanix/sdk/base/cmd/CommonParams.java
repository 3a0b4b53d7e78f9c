/*
 * Builds the shared field set that the command Params classes here extend. create reads stored
 * channel JSON, stored device and subject values, a cached DeviceInfo object, tracking-SDK
 * identifiers and the app's own package data, then returns one filled instance. Gson sends each
 * field under its SerializedName key, or under its field name where no annotation is given. Fields
 * whose source is absent can stay null, so a caller that needs a value checks it first.
 */
package com.veldezo.zendanix.sdk.base.cmd;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.bean.DeviceInfo;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.SignUtil;

import mobi.zendanix.tj.ZendaNixTjSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParams {
    //sdk_id
    @SerializedName("sdk_id")
    public String sdkId;
    //客户编号
    @SerializedName("serial_id")
    public String serialId;

    @SerializedName("serial_number")
    public String serialNumber;
    //客户版本id
    @SerializedName("serial_version")
    public String serialVersion;
    //渠道ID
    @SerializedName("channel_id")
    public String channelId;
    //渠道版本ID
    @SerializedName("channel_version")
    public String channelVersion;
    //星云渠道号
    @SerializedName("spread_channel_id")
    public String spreadChannelId;
    //包ID
    @SerializedName("package_id")
    public String packageId;
    //游戏ID
    @SerializedName("game_id")
    public String gameId;
    //平台ID
    public String platform;
    //MD5值
    @SerializedName("apk_sign")
    public String sign;
    //设备码
    @SerializedName("device_code")
    public String deviceCode;
    //设备key
    @SerializedName("device_key")
    public String deviceKey;
    //imsi
    public String imsi;
    //mac
    public String mac;
    //imei
    public String imei;
    //msaoaid
    @SerializedName("msa_oaid")
    public String msaOaid;
    //android_id
    @SerializedName("android_id")
    public String androidId;
    //版本全称
    @SerializedName("sdk_full_version")
    public String sdkFullVersion;
    //分支版本号
    @SerializedName("sdk_branch_version")
    public String sdkBranchVersion;
    //主体ID
    @SerializedName("subject_id")
    public String subjectId;
    @SerializedName("sdk_model")
    public String sdkModel;
    //是否模拟器
    @SerializedName("is_simulator")
    public String isSimulator;
    //包名
    @SerializedName("package_name")
    public String packageName;
    //版本号
    @SerializedName("version_code")
    public String versionCode;
    //py版本号
    @SerializedName("py_version")
    public String pyVersion;
    //可疑用户标识
    @SerializedName("doubtable_id")
    public String doubtableId;

    /**
     * Each call reads storage afresh and returns a new object, so a later call picks up values
     * stored in between.
     */
    public static CommonParams create(Context context) {
        CommonParams res = new CommonParams();
        //渠道信息
        String dataSm = LocalStorageMain.getInstance(context).getString("data_sm");
        // optString gives "" for a missing key. A JSONException from unparseable data_sm leaves
        // all six channel fields null, and the method carries on.
        try {
            JSONObject jsonObject = new JSONObject(dataSm);
            //sdk标识
            res.sdkId = jsonObject.optString("SDK_IDENTIFY");
            //客户id
            res.serialId = jsonObject.optString("SERIAL_ID");
            res.serialVersion = jsonObject.optString("SERIAL_VERSION");
            //渠道Id
            res.channelId = jsonObject.optString("CHANNEL_ID");
            //渠道版本id
            res.channelVersion = jsonObject.optString("CHANNEL_VERSION");
            //星云渠道号
            res.spreadChannelId = jsonObject.optString("SPREAD_ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        res.pyVersion = "";
        //设备码
        String deviceId = LocalStorageMain.getInstance(context).getString("smsdk_device_id");
        // deviceCode is set only when the stored id is non-empty; otherwise it stays null rather
        // than empty.
        if (!TextUtils.isEmpty(deviceId)) {
            res.deviceCode = deviceId;
        }
        //主体Id
        res.subjectId = LocalStorageMain.getInstance(context).getString("smsdk_subject_id");
        //设备号
        DeviceInfo deviceInfo = LocalStorageMain.getInstance(context).getObject("device_info", DeviceInfo.class);
        // With no cached DeviceInfo, the seven fields below stay null. Otherwise platform, game
        // and package ids pass through String.valueOf.
        if (deviceInfo != null) {
            res.imsi = deviceInfo.getImsi();
            res.mac = deviceInfo.getMac();
            res.platform = String.valueOf(deviceInfo.getPlatform());
            res.gameId = String.valueOf(deviceInfo.getGameId());
            res.packageId = String.valueOf(deviceInfo.getPackageId());
            res.androidId = deviceInfo.getAndroidId();
            res.serialNumber = deviceInfo.getSerialNumber();
        }
        res.imei = ZendaNixTjSdk.getImei();
        //可疑标识
        res.doubtableId = LocalStorageMain.getInstance(context).getString("suspicious_identity");
        //oaid
        res.msaOaid = ZendaNixTjSdk.getOAID();
        res.deviceKey = ZendaNixTjSdk.getDeviceKey(context);
        res.sdkFullVersion = ZendaNixTjSdk.getSdkFullVersion();
        // Falls back to "" when no branch version is stored.
        res.sdkBranchVersion = LocalStorageMain.getInstance(context).getString("SDK_BRANCH_VERSION", "");
        // Both values are stored as ints and sent as text: sdkModel defaults to "1" and
        // isSimulator to "0" when their keys are absent.
        res.sdkModel = String.valueOf(LocalStorageMain.getInstance(context).getInt("skd_model", 1));
        res.isSimulator = String.valueOf(LocalStorageMain.getInstance(context).getInt("smsdk_device_collected_result", 0));
        res.packageName = context.getPackageName();
        // Removes the colons from the MD5 signature text, so a value like AB:CD:EF is sent as
        // ABCDEF.
        res.sign = SignUtil.getSignature(context, "MD5").replace(":", "");
        // Sent as "0" when the package lookup fails.
        res.versionCode = String.valueOf(getVersion(context));
        return res;
    }

    /**
     * Reads versionCode from PackageInfo for this app's own package. Any exception is printed and
     * 0 is returned.
     */
    public static int getVersion(Context context) {
        int version = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

}
