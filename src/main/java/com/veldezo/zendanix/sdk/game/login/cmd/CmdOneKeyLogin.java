/*
 * Sends a one-step login carrying a flash login token plus the input-source and emulator flags,
 * and parses the account reply into UserInfoResult.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdOneKeyLogin extends BaseRequestCommand<CmdOneKeyLogin.Params, UserInfoResult> {

    @Override
    protected String getUrl() {
        return "https://passport.game-portal.example/user_api_v2/flash_login";
    }

    public static class Params extends CommonParams {

        /**
         * 输入状态标示。0：弹窗中登录接口，1:登录界面输入框
         */
        @SerializedName("input_field")
        public String inputField;
        /**
         * flash_login_token is the only credential in this request; no account name or password is
         * sent.
         */
        @SerializedName("flash_login_token")
        public String flashLoginToken;
        @SerializedName("emulator_flag")
        public String emulatorFlag;

    }

}
