/*
 * Verifies an activation key for a logged-in user, sending the user id, the session and the key
 * under cdkey.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdVerfyActivationCode extends BaseRequestCommand<CmdVerfyActivationCode.Params, CmdVerfyActivationCode.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.game-portal.example/user_api_v2/cdkey_verify";
    }

    /**
     * Results adds no data field, so the outcome is only what ResponseStatus carries.
     */
    public static class Results extends BaseRequestCommand.ResponseStatus {

    }

    public static class Params extends CommonParams {

        @SerializedName("core_user")
        public String coreUser;

        @SerializedName("session_id")
        public String sessionId;

        @SerializedName("cdkey")
        public String cdKey;

    }

}
