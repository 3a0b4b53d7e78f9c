/*
 * Reads the user's member level, points and member id into Data, sending the user id and session.
 * UserInfoResult.Data carries the same three member keys.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdUpdataUserClubInfo extends BaseRequestCommand<CommonParams, CmdUpdataUserClubInfo.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.game-portal.example/user_api_v2/get_vip_info";
    }

    public static class Results extends BaseRequestCommand.ResponseStatus {
        public Data data;
    }

    public static class Params extends CommonParams {
        @SerializedName("core_user")
        public String coreUser;
        @SerializedName("session_id")
        public String sessionId;
    }

    /**
     * All three values are strings, so level and points need parsing before any numeric comparison
     * or arithmetic.
     */
    public static class Data {
        /**
         * 会员等级
         */
        @SerializedName("member_level")
        public String memberLevel;

        /**
         * 会员积分
         */
        @SerializedName("member_point")
        public String memberPoint;

        /**
         * 会员唯一标识
         */
        @SerializedName("member_pin")
        public String memberPin;

    }

}
