/*
 * Logs in through a WX authorization: Params sends the auth code and app id along with the login
 * type, account name, input-source and emulator flags, and the device login key. The reply parses
 * into UserInfoResult.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdWxLogin extends BaseRequestCommand<CmdWxLogin.Params, UserInfoResult> {

    @Override
    protected String getUrl() {
        return "https://passport.game-portal.example/user_api_v2/third_login";
    }

    /**
     * login_auth uses the same key as the CmdLogin.Params field and the loginAuth value in
     * UserInfoResult.Data. Every field here is a string, so flags are sent as text such as "0" or
     * "1".
     */
    public static class Params extends CommonParams {

        /**
         * 用户名
         */
        @SerializedName("login_account")
        public String loginAccount;

        /**
         * 第三方登录方式： wechat。目前只支持wechat一个类型
         */
        @SerializedName("login_type")
        public String loginType;

        /**
         * 微信授权码，用于换取用户唯一的openid
         */
        @SerializedName("wx_code")
        public String wxCode;

        /**
         * 微信appId
         */
        @SerializedName("wx_app_id")
        public String wxAppId;

        /**
         * 输入状态标示。0：弹窗中登录接口，1:登录界面输入框
         */
        @SerializedName("input_field")
        public String inputField;

        /**
         * 设备登录秘钥
         */
        @SerializedName("login_auth")
        public String loginAuth;

        /**
         * 是否是模拟器 1:是模拟器 0：非模拟器
         */
        @SerializedName("emulator_flag")
        public String emulatorFlag;

    }

}
