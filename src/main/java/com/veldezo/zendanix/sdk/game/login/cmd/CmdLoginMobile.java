/*
 * Logs in by phone number and verification code, also sending the emulator and input-source flags,
 * and parses the reply into UserInfoResult like the other login commands.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

/**
 * 手机验证码登录接口
 *
 */
public class CmdLoginMobile extends BaseRequestCommand<CmdLoginMobile.Params, UserInfoResult> {

    @Override
    protected String getUrl() {
        return "https://passport.game-portal.example/user_api_v2/login_mobile";
    }

    public static class Params extends CommonParams {
        @SerializedName("emulator_flag")
        public String emulatorFlag;
        /**
         * 输入状态标示。0：弹窗中登录接口，1:登录界面输入框
         */
        @SerializedName("input_field")
        public String inputField;
        /**
         * phone has no SerializedName, so its key follows the serializer's field naming.
         */
        public String phone;
        @SerializedName("verify_code")
        public String verifyCode;
    }

}
