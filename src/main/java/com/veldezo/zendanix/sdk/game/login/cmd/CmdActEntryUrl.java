/*
 * Describes the activity-entry request. getUrl supplies the endpoint, and the Results wrapper
 * carries a Data object holding the returned address, two heights and a flag.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

/**
 * 获取活动入口的地址
 */
public class CmdActEntryUrl extends BaseRequestCommand<CommonParams, CmdActEntryUrl.Results> {

    @Override
    protected String getUrl() {
        return "https://vip.game-portal.example/act/sdk/entry";
    }

    public static class Results extends BaseRequestCommand.ResponseStatus {
        public Data data;
    }

    /**
     * The command is typed with CommonParams, so this subclass, which adds the user id and
     * session, can be passed wherever CommonParams is expected.
     */
    public static class Params extends CommonParams {
        @SerializedName("core_user")
        public String coreUser;
        @SerializedName("session_id")
        public String sessionId;
    }

    /**
     * A reply without these keys leaves both heights at 0 and the flag false, which are the Java
     * field defaults.
     */
    public static class Data {
        @SerializedName("act_url")
        public String actUrl;
        @SerializedName("height_main")
        public int heightMain;
        @SerializedName("height_other")
        public int heightOther;
        @SerializedName("is_red")
        public boolean isRedPacket;
    }

}
