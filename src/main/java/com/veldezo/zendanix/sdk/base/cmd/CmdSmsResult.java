/*
 * Defines a phone-verification request posted to a fixed endpoint. Unlike most commands shown
 * here, it is typed on its own Params, so the session, image code, phone and service fields belong
 * to its declared input. The reply's data reports times, verify_expire and a service value.
 */
package com.veldezo.zendanix.sdk.base.cmd;

import com.google.gson.annotations.SerializedName;

public class CmdSmsResult extends BaseRequestCommand<CmdSmsResult.Params, CmdSmsResult.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.gamesdk.example/user_api_v2/mobile_token";
    }

    public static class Params extends CommonParams {
        @SerializedName("session_id")
        public String sessionId;
        @SerializedName("verify_image_code")
        public String verifyImageCode;
        @SerializedName("core_user")
        public String coreUser;
        /**
         * The is_dl key is held in the field isProxy.
         */
        @SerializedName("is_dl")
        public String isProxy;
        @SerializedName("login_account")
        public String loginAccount;
        @SerializedName("is_check_update_app")
        public String isCheckUpdateApp;
        public String phone;
        public String service;
    }

    public static class Results extends BaseRequestCommand.ResponseStatus {
        public Data data;
    }

    public static class Data {
        public int times;
        @SerializedName("verify_expire")
        public int verifyExpire;
        public String service;
    }

}
