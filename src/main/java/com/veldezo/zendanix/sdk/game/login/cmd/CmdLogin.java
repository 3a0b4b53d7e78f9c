/*
 * Builds the account login request: Params sends the account and password, flags for input source,
 * auto login and emulator, and the device and flash auth keys. The reply parses into the shared
 * UserInfoResult.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

/**
 * 用户登录接口
 *
 */
public class CmdLogin extends BaseRequestCommand<CmdLogin.Params, UserInfoResult> {

    @Override
    protected String getUrl() {
        return "https://passport.game-portal.example/user_api_v2/login";
    }

    public static class Params extends CommonParams {

        /**
         * 用户名
         */
        @SerializedName("login_account")
        public String loginAccount;

        public String password;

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
         * is_auto is a JSON boolean, while input_field and emulator_flag are strings such as "0"
         * or "1", so the two kinds of flag are set differently.
         */
        @SerializedName("is_auto")
        public boolean isAuto;

        /**
         * 骰子登录秘钥
         */
        @SerializedName("flash_auth")
        public String flashAuth;

        /**
         * 是否是模拟器 1:是模拟器 0：非模拟器
         */
        @SerializedName("emulator_flag")
        public String emulatorFlag;

    }

}
