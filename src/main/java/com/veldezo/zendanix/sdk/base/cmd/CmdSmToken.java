/*
 * Defines a request that sends a session id and core user with the shared fields and reads back
 * one sm_token string from the reply's data.
 */
package com.veldezo.zendanix.sdk.base.cmd;

import com.google.gson.annotations.SerializedName;

/**
 * 获取sm_token<br>
 */
public class CmdSmToken extends BaseRequestCommand<CommonParams, CmdSmToken.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.gamesdk.example/user_api_v2/sm_token";
    }

    public static class Params extends CommonParams {
        @SerializedName("session_id")
        public String sessionId;
        @SerializedName("core_user")
        public String coreUser;
    }

    public static class Results extends BaseRequestCommand.ResponseStatus {
        /**
         * This is null if the reply omits data, so check it before reading smToken.
         */
        public Data data;
    }

    public static class Data {
        @SerializedName("sm_token")
        public String smToken;
    }
}
