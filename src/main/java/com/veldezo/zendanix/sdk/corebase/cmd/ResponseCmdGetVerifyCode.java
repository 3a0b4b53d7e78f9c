/*
 * Describes the request for a verification code for a phone and service, whose response is kept as
 * a raw String.
 */
package com.veldezo.zendanix.sdk.corebase.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.corebase.resources.config;

public class ResponseCmdGetVerifyCode extends BaseCommand<ResponseCmdGetVerifyCode.Params, String> {
    public static class Params extends CommonParams {
        public String service;
        public String phone;
        @SerializedName("core_user")
        public String coreUser;
        @SerializedName("session_id")
        public String sessionId;
    }

    /**
     * Returning false opts this command out of the base class's caching.
     */
    @Override
    protected boolean shouldCache() {
        return false;
    }

    @Override
    protected String getUrl() {
        return config.ApiUrls.GET_VERIFY_CODE;
    }

}
