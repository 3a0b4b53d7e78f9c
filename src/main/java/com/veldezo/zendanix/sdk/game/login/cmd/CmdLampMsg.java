/*
 * Fetches a single message record: Params adds the user id, session and a post type. Data returns
 * the message id, text and link, a list of pop-up mode values, and a nested ConfigData with the
 * carousel interval.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

import java.util.ArrayList;

public class CmdLampMsg extends BaseRequestCommand<CommonParams, CmdLampMsg.Results> {

    @Override
    protected String getUrl() {
        return "https://api.game-service.example/service_api_v2/entry/message/lamp_msg";
    }

    public static class Results extends BaseRequestCommand.ResponseStatus {
        public Data data;
    }

    public static class Params extends CommonParams {
        @SerializedName("core_user")
        public String coreUser;
        @SerializedName("session_id")
        public String sessionId;
        /*消息类型：0:默认，1:注册*/
        @SerializedName("post_type")
        public String postType;
    }

    public static class Data {
        public String id;
        public String content;
        public String url;
        /**
         * pop_up_mode_value arrives as a JSON array of strings, and a missing key leaves values
         * null rather than empty.
         */
        @SerializedName("pop_up_mode_value")
        public ArrayList<String> values;

        @SerializedName("config_data")
        public ConfigData configData;
    }

    /**
     * A missing config_data leaves configData null and a missing cycle_interval leaves 0, so
     * reading the interval passes through two levels that may be null, data and then configData.
     */
    public static class ConfigData{
        //配置弹窗中轮播间隔，单位：s
        @SerializedName("cycle_interval")
        public int cycleInterval;

    }

}
