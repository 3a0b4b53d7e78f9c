/*
 * Requests a mini-game address for the logged-in user, with Params selecting a build type, and
 * reads mini_game_url into Data.url.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdMiniGameUrl extends BaseRequestCommand<CommonParams, CmdMiniGameUrl.Results> {

    @Override
    protected String getUrl() {
        return "https://api.game-service.example/service_api_v2/entry/program/review_game_url";
    }

    public static class Results extends BaseRequestCommand.ResponseStatus{
        public Data data;
    }

    /**
     * type is an int that defaults to 0, so a Params whose type is never set asks for the debug
     * variant under the documented 0/1 values.
     */
    public static class Params extends CommonParams {
        @SerializedName("core_user")
        public String coreUser;
        @SerializedName("session_id")
        public String sessionId;
        /**
         * 0：debug版本 1:release版本
         */
        public int type;
    }

    public static class Data {
        @SerializedName("mini_game_url")
        public String url;
    }

}
