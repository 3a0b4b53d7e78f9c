/*
 * Carries the WX profile returned after binding; its lowercase field names match the JSON keys, so
 * no SerializedName is needed.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;

public class WXUserInfoResult extends BaseRequestCommand.ResponseStatus {

    public Data data;

    public static class Data {

        public String openid;

        public String nickname;

        public String headimgurl;

        public String unionid;

    }

}
