/*
 * Describes the request that sends an SMS code to a phone for a given service, user, account and
 * session. Its result reports the service, a times count and a verification expiry.
 */
package com.veldezo.zendanix.sdk.corebase.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.corebase.resources.config;

public class CmdSmsResult extends BaseCommand<CmdSmsResult.Params, CmdSmsResult.Results> {
    public static class Params extends CommonParams {
        public String service;
        public String phone;
        @SerializedName("verify_image_code")
        public String verifyImageCode;
        @SerializedName("core_user")
        public String coreUser;
        @SerializedName("login_account")
        public String loginAccount;
        @SerializedName("session_id")
        public String sessionId;
        /**
         * The field name isProxy differs from the JSON key is_dl it is sent under.
         */
        @SerializedName("is_dl")
        public String isProxy;
        @SerializedName("is_check_update_app")
        public String isCheckUpdateApp;
    }

    public static class Results extends BaseCommand.StatusInfo {
        public Data data;
    }

    @Override
    protected String getUrl() {
        return config.ApiUrls.SEND_SMS;
    }

    public static class Data {
        public String service;
        public int times;
        @SerializedName("verify_expire")
        public int verifyExpire;
    }
}
