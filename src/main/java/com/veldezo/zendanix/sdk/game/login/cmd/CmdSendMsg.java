/*
 * Fetches a list of messages for the user: Params adds session data, a post type and a
 * registration flag, and Results holds an ArrayList of ContentData. Results also converts between
 * JSON text and objects with a fresh Gson on each call. getDataResults parses text into Results,
 * and getJson turns a Results into an org.json JSONObject.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdSendMsg extends BaseRequestCommand<CmdSendMsg.Params, CmdSendMsg.Results> {

    /**
     * MODE_1 to MODE_4 hold the same strings as the pop_up_mode values listed on ContentData, so
     * they compare directly with popUpmode.
     */
    public final static String MODE_1 = "1";
    public final static String MODE_2 = "2";
    public final static String MODE_3 = "3";
    public final static String MODE_4 = "4";

    @Override
    protected String getUrl() {
        return "https://api.game-service.example/service_api_v2/entry/message/send_msg_muti";
    }

    public static class Results extends ResponseStatus implements Serializable {
        public ArrayList<ContentData> data;

        /**
         * The method returns null both for null input and for any parse exception, which is only
         * printed, so a caller cannot tell the two cases apart from the result.
         */
        public static Results getDataResults(String str) {
            if (str == null) return null;
            Results results= null;
            try {
                results= new Gson().fromJson(str, Results.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return results;
        }

        /**
         * 转换为JSONObject，失败时返回null
         */
        public JSONObject getJson() {
            // Gson also serializes fields inherited from ResponseStatus, so the JSON carries those
            // alongside data.
            String json= new Gson().toJson(this);
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public static class Params extends CommonParams {
        @SerializedName("core_user")
        public String coreUser;

        @SerializedName("session_id")
        public String sessionId;
        /*消息类型：0:默认，1:注册*/
        @SerializedName("post_type")
        public String postType;

        @SerializedName("is_register")
        public boolean isRegister;
    }

    public static class ContentData implements Serializable {
        public String id;

        public String title;

        public String content;
        public String overtime;

        // 弹窗模式，1：文字滚动弹窗，2：普通滚动弹窗, 3: 普通公告弹窗, 4:仅弹窗一次
        @SerializedName("pop_up_mode")
        public String popUpmode;

        // 本条轮播消息停留的时间，单位ms
        @SerializedName("delay_time")
        public long delayTime;
    }

}
