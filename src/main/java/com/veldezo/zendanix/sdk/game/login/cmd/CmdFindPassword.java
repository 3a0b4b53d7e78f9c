/*
 * Sends a password-recovery request with the account, new password, a type and a verification
 * code, and reads the returned service string from Results.data.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

/**
 * 找回密码接口，包括手机找回和邮箱找回
 *
 */
public class CmdFindPassword extends BaseRequestCommand<CmdFindPassword.Params, CmdFindPassword.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.game-portal.example/user_api_v2/forget_password";
    }

    public static class Results extends BaseRequestCommand.ResponseStatus {
        public Data data;
    }

    public static class Params extends CommonParams {
        @SerializedName("login_account")
        public String loginAccount;
        /**
         * password and type carry no SerializedName, so their JSON keys follow the serializer's
         * field naming, which for a default Gson is the field name itself.
         */
        public String password;
        public String type;
        @SerializedName("verify_code")
        public String verifyCode;

    }

    public static class Data {
        /**
         * 服务器返回秘钥
         */
        public String service;
    }

}
