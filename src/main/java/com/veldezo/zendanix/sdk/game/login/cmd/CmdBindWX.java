/*
 * Binds an account to a WX identity: Params sends the WX app id and auth code together with the
 * user id and session, and the reply parses into WXUserInfoResult.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdBindWX extends BaseRequestCommand<CmdBindWX.Params, WXUserInfoResult> {

    @Override
    protected String getUrl() {
        return "https://passport.game-portal.example/user_api_v2/third_bind";
    }

    public static class Params extends CommonParams {

        /**
         * 微信appId
         */
        @SerializedName("wx_app_id")
        public String wxAppId;
        /**
         * 微信返回的authcode
         */
        @SerializedName("wx_code")
        public String wxCode;
        /**
         * core_user and session_id tie the request to the current login, as in the other
         * session-bound commands in this package.
         */
        @SerializedName("core_user")
        public String coreUser;
        @SerializedName("session_id")
        public String sessionId;
    }

}
