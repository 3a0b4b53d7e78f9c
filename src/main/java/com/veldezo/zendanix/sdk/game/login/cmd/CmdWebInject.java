/*
 * Posts the user id to the web inject endpoint and reads data as a raw string rather than as a
 * nested object.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdWebInject extends BaseRequestCommand<CmdWebInject.Params, CmdWebInject.Results> {

    @Override
    protected String getUrl() {
        // The address is built on each call by joining a base string and the path.
        return "https://api.game-service.example/" + "web/inject";
    }

    public static class Results extends BaseRequestCommand.ResponseStatus {
        public String data;
    }

    public static class Params extends CommonParams {
        @SerializedName("core_user")
        public String coreUser;
    }

}
