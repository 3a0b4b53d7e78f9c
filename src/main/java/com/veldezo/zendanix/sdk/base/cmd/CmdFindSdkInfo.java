/*
 * Describes a query that fetches channel setup for this install. Params adds a type and a core
 * user to the shared fields. The reply's data splits into user history, ad media settings and
 * device identifiers. MediaParams can also be built from a stored JSON string with getParams,
 * turned back into a JSONObject with getJson, and checked with hasMediaParams to see whether any
 * media key is set.
 */
package com.veldezo.zendanix.sdk.base.cmd;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取渠道参数信息请求
 */
public class CmdFindSdkInfo extends BaseRequestCommand<CommonParams, CmdFindSdkInfo.Results> {

    @Override
    protected String getUrl() {
        return "https://api.gamesdk.example/v3/act/find_sdk_info";
    }

    /**
     * type and core_user are sent together with every shared field inherited from CommonParams.
     */
    public static class Params extends CommonParams {
        public String type;
        @SerializedName("core_user")
        public String coreUser;
    }

    public static class Results extends BaseRequestCommand.ResponseStatus {
        public Data data;
    }

    /**
     * Each part is null when the reply omits its key, so readers check it before use.
     */
    public static class Data {
        @SerializedName("user_data")
        public MediaParams.UserData userData;
        @SerializedName("media_data")
        public MediaData mediaData;
        @SerializedName("device_data")
        public DeviceData deviceData;
    }

    public static class DeviceData {
        /**
         * The reply's device_id key lands in the field named imei.
         */
        @SerializedName("device_id")
        public String imei;
        @SerializedName("device_key")
        public String deviceKey;
        public String oaid;
        public boolean find;
    }

    public static class MediaData {
        public MediaParams params;
        @SerializedName("is_open_retrieve")
        public int isOpenRetrieve = 1;
        @SerializedName("package_id")
        public String packageId;
    }

    /**
     * 媒体渠道信息
     */
    public static class MediaParams {

        //头条
        @SerializedName("TOU_TIAO_APP_NAME")
        public String touTiaoAppName;
        @SerializedName("TOU_TIAO_ID")
        public String touTiaoId;
        //广点通
        @SerializedName("GDT_USER_ACTION_SET_ID")
        public String gdtUserActionSetId;
        @SerializedName("GDT_APP_SECRET_KEY")
        public String gdtAppSecretKey;
        //微信广告
        @SerializedName("WX_USER_ACTION_SET_ID")
        public String wxUserActionSetId;
        @SerializedName("WX_APP_SECRET_KEY")
        public String wxAppSecretKey;
        //快手
        @SerializedName("KUAI_SHOU_APP_ID")
        public String kuaiShouAppId;
        @SerializedName("KUAI_SHOU_APP_NAME")
        public String kuaiShouAppName;
        //UC
        @SerializedName("UC_APP_ID")
        public String ucAppId;
        @SerializedName("UC_APP_NAME")
        public String ucAppName;
        //和广告
        @SerializedName("HIO_APP_ID")
        public String hioAppId;
        @SerializedName("HIO_SDK_TOKEN")
        public String hioSdkToken;
        //百度
        @SerializedName("BAIDU_ACTION_SDK_ID")
        public String baiduActionSdkId;
        @SerializedName("BAIDU_ACTION_SECRET_KEY")
        public String baiduActionSecretKey;

        /**
         * Parses a JSON string whose keys match the upper-case names below. Any exception during
         * parsing is printed and null is returned, so callers must handle a null result.
         */
        public static MediaParams getParams(String params) {
            MediaParams mediaParams = null;
            try {
                mediaParams = new Gson().fromJson(params, MediaParams.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mediaParams;
        }

        /**
         * Serializes the fields with Gson and re-reads the text as a JSONObject keyed by the
         * upper-case names. Gson skips null fields by default, so only set keys appear, and null
         * is returned if the re-parse fails.
         */
        public JSONObject getJson() {
            String params = new Gson().toJson(this);
            JSONObject json = null;
            try {
                json = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        /**
         * Returns true as soon as any one of the fourteen media fields is neither null nor empty,
         * checking them in declaration order. When all of them are null or "" it returns false.
         */
        public boolean hasMediaParams() {
            if (!TextUtils.isEmpty(touTiaoAppName)) {
                return true;
            }
            if (!TextUtils.isEmpty(touTiaoId)) {
                return true;
            }
            if (!TextUtils.isEmpty(gdtUserActionSetId)) {
                return true;
            }
            if (!TextUtils.isEmpty(gdtAppSecretKey)) {
                return true;
            }
            if (!TextUtils.isEmpty(wxUserActionSetId)) {
                return true;
            }
            if (!TextUtils.isEmpty(wxAppSecretKey)) {
                return true;
            }
            if (!TextUtils.isEmpty(kuaiShouAppId)) {
                return true;
            }
            if (!TextUtils.isEmpty(kuaiShouAppName)) {
                return true;
            }
            if (!TextUtils.isEmpty(ucAppId)) {
                return true;
            }
            if (!TextUtils.isEmpty(ucAppName)) {
                return true;
            }
            if (!TextUtils.isEmpty(hioAppId)) {
                return true;
            }
            if (!TextUtils.isEmpty(hioSdkToken)) {
                return true;
            }
            if (!TextUtils.isEmpty(baiduActionSdkId)) {
                return true;
            }
            return !TextUtils.isEmpty(baiduActionSecretKey);
        }

        /**
         * Filled from the reply's user_data key. Either history list is null when its key is
         * missing, and historyType then stays 0.
         */
        public static class UserData {
            @SerializedName("history_account_list")
            public ArrayList<String> historyAccountList;
            @SerializedName("history_phone_list")
            public ArrayList<String> historyPhoneList;
            @SerializedName("history_type")
            public int historyType;
        }
    }
}
