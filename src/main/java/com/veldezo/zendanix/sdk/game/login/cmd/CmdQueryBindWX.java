/*
 * Asks whether the current account has a WX binding, sending only the user id and session. The
 * reply is QueryBindWXResult, whose data.bind holds the answer.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

/**
 * If the reply has no data object, the result's data is null, so reading bind needs a null check
 * first.
 */
public class CmdQueryBindWX extends BaseRequestCommand<CmdQueryBindWX.Params, QueryBindWXResult> {

    @Override
    protected String getUrl() {
        return "https://passport.game-portal.example/user_api_v2/get_third_bind";
    }

    public static class Params extends CommonParams {

        /**
         * 用户ID
         */
        @SerializedName("core_user")
        public String coreUser;

        /**
         * 用户登录成功后的session
         */
        @SerializedName("session_id")
        public String sessionId;

    }

}
