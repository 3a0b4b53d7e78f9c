/*
 * Describes the request that binds a phone number to a user. Its parameters add the user, phone,
 * verification code and session to the shared device and channel fields, and its result carries
 * the status plus a service value. The endpoint comes from the shared URL config.
 */
package com.veldezo.zendanix.sdk.corebase.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.corebase.resources.config;

public class CmdBindingPhone extends BaseCommand<CmdBindingPhone.Params, CmdBindingPhone.Results> {
    public static class Params extends CommonParams {
        @SerializedName("core_user")
        public String coreUser;
        public String phone;
        @SerializedName("verify_code")
        public String verifyCode;
        @SerializedName("session_id")
        public String sessionId;
    }

    public static class Results extends BaseCommand.StatusInfo {
        public Data data;
    }

    public static class Data {
        public String service;
    }

    @Override
    protected String getUrl() {
        return config.ApiUrls.BIND_PHONE;
    }
}
