/*
 * Binds a phone number to a logged-in account: Params sends the number, its verification code, the
 * user id and the session, and Results wraps a Data holding the returned service string.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdBindingPhone extends BaseRequestCommand<CmdBindingPhone.Params, CmdBindingPhone.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.game-portal.example/user_api_v2/bind_mobile";
    }

    public static class Results extends BaseRequestCommand.ResponseStatus{
        public Data data;
    }

    public static class Params extends CommonParams {

        /**
         * 手机号
         */
        public String phone;

        /**
         * 验证码
         */
        @SerializedName("verify_code")
        public String verifyCode;

        /**
         * 用户id
         */
        @SerializedName("core_user")
        public String coreUser;

        /**
         * 用户的sessionId
         */
        @SerializedName("session_id")
        public String sessionId;
    }

    /**
     * This Data is a nested type of its own, separate from UserInfoResult.Data, and it maps only
     * the service key.
     */
    public static class Data {
        /**
         * 返回服务端的秘钥
         */
        public String service;
    }

}
