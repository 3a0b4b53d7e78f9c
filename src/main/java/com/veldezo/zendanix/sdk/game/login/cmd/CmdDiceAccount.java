/*
 * Requests a generated account name: the command sends only CommonParams and reads login_account
 * out of Results.data.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

/**
 * 获取骰子用户名
 *
 */
public class CmdDiceAccount extends BaseRequestCommand<CommonParams, CmdDiceAccount.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.game-portal.example/user_api_v2/generate";
    }

    public static class Results extends BaseRequestCommand.ResponseStatus {
        public Data data;
    }

    /**
     * If the reply lacks data or login_account, data or loginAccount stays null.
     */
    public static class Data {
        @SerializedName("login_account")
        public String loginAccount;
    }

}
