/*
 * Defines a verification-code request whose Params add core user, session, phone and service to
 * the shared fields. The reply is typed as a plain String instead of a ResponseStatus subclass.
 */
package com.veldezo.zendanix.sdk.base.cmd;

import com.google.gson.annotations.SerializedName;

public class ResponseCmdGetVerifyCode extends BaseRequestCommand<ResponseCmdGetVerifyCode.Params, String> {

    @Override
    protected String getUrl() {
        return "https://passport.gamesdk.example/user_api_v2/get_verify_code";
    }

    @Override
    protected boolean needDecrypt() {
        return false;
    }

    public static class Params extends CommonParams {
        @SerializedName("core_user")
        public String coreUser;
        @SerializedName("session_id")
        public String sessionId;
        public String phone;
        public String service;
    }
}
