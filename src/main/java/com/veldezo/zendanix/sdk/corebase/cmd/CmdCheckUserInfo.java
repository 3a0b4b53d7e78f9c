/*
 * Describes the request that looks up a user's account state from an input field, user and
 * session. The result's Data holds the profile, login, verification and binding flags the server
 * returns. Gson maps each annotated field to the snake_case key in its annotation, and unannotated
 * fields to their own names.
 */
package com.veldezo.zendanix.sdk.corebase.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.corebase.resources.config;

public class CmdCheckUserInfo extends BaseCommand<CmdCheckUserInfo.Params, CmdCheckUserInfo.Results> {
    public static class Params extends CommonParams {
        @SerializedName("input_field")
        public String inputField;
        @SerializedName("session_id")
        public String sessionId;
        @SerializedName("core_user")
        public String coreUser;
    }

    public static class Results extends BaseCommand.StatusInfo {
        public Data data;
    }

    public static class Data {
        public String email;
        public String icon;
        @SerializedName("is_register")
        public String isRegister;
        @SerializedName("need_contact")
        public boolean needContact;
        public String mobile;
        public String phone;
        @SerializedName("core_user")
        public String coreUser;

        @SerializedName("open_id")
        public String openId;
        @SerializedName("register_time")
        public String registerTime;
        /**
         * Unlike the service field in the phone-binding and SMS results, this one is an int, so a
         * non-numeric value in the response cannot be parsed into it.
         */
        public int service;
        @SerializedName("session_id")
        public String sessionId;
        @SerializedName("device_code")
        public String deviceCode;
        public int coin;
        public int score;
        @SerializedName("last_login_time")
        public String lastLoginTime;
        public String qq;
        public String level;
        public String exp;
        public String sex;
        @SerializedName("doubtable_id")
        public String doubtableId;
        public String doubtable;
        @SerializedName("user_real_name")
        public String userRealName;
        @SerializedName("show_user")
        public String showUser;
        @SerializedName("is_verified")
        public String isVerified;
        @SerializedName("id_num")
        public String idNum;
        @SerializedName("login_auth")
        public String loginAuth;
        @SerializedName("login_account")
        public String loginAccount;
        @SerializedName("coin_pwd")
        public String coinPwd;
        @SerializedName("bbs_id")
        public String bbsId;
        /**
         * The Java name nickname differs from the JSON key nick_name, so search by the key when
         * matching server fields.
         */
        @SerializedName("nick_name")
        public String nickname;
        public int state;
        @SerializedName("show_bind_popup")
        public boolean showBindDialog;
        @SerializedName("force_relation_phone_number")
        public boolean forceRelationPhoneNumber;
        //验证时间
        @SerializedName("verify_expire")
        public int verifyExpire;
        /**
         * The timeout and poll_time values are plain ints, so either one reads as 0 when the
         * server leaves it out.
         */
        @SerializedName("timeout")
        public int timeOut;
        @SerializedName("poll_time")
        public int pollTime;
        /**
         * Data has an implicit no-arg constructor, so Gson runs this initializer and interval
         * stays 2 when the response has no interval key.
         */
        public int interval = 2;

    }

    @Override
    protected String getUrl() {
        return config.ApiUrls.CHECK_USER_INFO;
    }
}
