/*
 * Changes a logged-in user's password: Params sends the user id, the session and the password
 * twice, as password and repassword, and the reply's Data carries a service string.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

/**
 * 通过验证手机号码，找回密码或者修改密码
 *
 */
public class CmdResetLoginPassword extends BaseRequestCommand<CmdResetLoginPassword.Params, CmdResetLoginPassword.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.game-portal.example/user_api_v2/reset_password";
    }

    public static class Results extends BaseRequestCommand.ResponseStatus {
        public Data data;
    }

    public static class Params extends CommonParams {
        @SerializedName("core_user")
        public String coreUser;

        @SerializedName("session_id")
        public String sessionId;
        /**
         * Neither password nor repassword has a SerializedName, so both keys follow the
         * serializer's naming, and the client sends both values exactly as given.
         */
        public String password;
        public String repassword;

    }

    public static class Data {
        /**
         * 服务器返回秘钥
         */
        public String service;
    }

}
