/*
 * Holds the account reply returned by the login and registration commands: a status wrapper around
 * a Data object with profile, session, membership, wallet and pop-up fields. The flags mix types:
 * some are booleans, some ints, and some text such as "0", "1", "true" or "false", so each is read
 * by its declared type. Fields the reply omits keep the Java defaults of null, 0 or false, except
 * pollTime.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;

/**
 * CmdLogin, CmdLoginMobile, CmdOneKeyLogin, CmdRegister and CmdWxLogin all use this as their
 * result type, so a field added here is visible to all five.
 */
public class UserInfoResult extends BaseRequestCommand.ResponseStatus {
    /**
     * data is null when the reply has no data object, so every field read needs a null check on it
     * first.
     */
    public Data data;

    /**
     * pollTime starts at 60 seconds; when parsed with Gson through the no-argument constructor,
     * the initializer runs, so 60 remains if poll_time is absent. state is an int where 1 marks a
     * locked user, and isVerified is the string "2" once identity is verified. showUser and
     * coinPwd hold "true" or "false" as text and are compared as strings, whereas
     * forceRelationPhoneNumber and authImTips are JSON booleans.
     */
    public static class Data {

    /* 用户信息 */

        /**
         * 用户ID
         */
        @SerializedName("core_user")
        public String coreUser;

        /**
         * 用户名
         */
        @SerializedName("login_account")
        public String loginAccount;

        /**
         * 用户的昵称
         */
        @SerializedName("nick_name")
        public String nickname;

        /**
         * 性别 0-男，1-女
         */
        public String sex;

        /**
         * 用户的ICON
         */
        public String icon;

        /**
         * 空
         */
        public String mobile;

        /**
         * 邮箱
         */
        public String email;

        /**
         * 等级，0 普通用户 1-开发者 2-论坛 3-客服
         */
        public String level;

        /**
         * 用户积分
         */
        public int score;

        /**
         * 添加骰子账号标识
         */
        @SerializedName("need_contact")
        public boolean needContact;

        /**
         * 空
         */
        public String exp;

        /**
         * 1-锁定用户 0-正常用户
         */
        public int state;

        /**
         * 空
         */
        public String phone;

        /**
         * 空
         */
        public String qq;

        /**
         * 用户ID加密后的结果，用于论坛使用
         */
        @SerializedName("bbs_id")
        public String bbsId;

        /**
         * 用户注册的openid
         */
        @SerializedName("open_id")
        public String openId;

        /**
         * 空
         */
        @SerializedName("channel_open_id")
        public String channelOpenid;

        /**
         * 服务器返回设备唯一标示
         */
        @SerializedName("device_code")
        public String deviceCode;

        /**
         * 1（否）：没有验证身份证 2（是）：身份证验证通过
         */
        @SerializedName("is_verified")
        public String isVerified;

        /**
         * 注册还是登录。0:未注册  1:登录
         */
        @SerializedName("is_register")
        public String isRegister;

        /**
         * 服务器返回的密钥
         */
        public int service;

        /**
         * 服务器返回会话id
         */
        @SerializedName("session_id")
        public String sessionId;

        /**
         * 服务器返回注册时间，注册时间戳，单位毫秒
         */
        @SerializedName("register_time")
        public String registerTime;

        /**
         * 最近一次登录时间，单位毫秒
         */
        @SerializedName("last_login_time")
        public String lastLoginTime;

        /**
         * 空
         */
        @SerializedName("id_num")
        public String idNum;

        /**
         * 服务器返回的用户真实姓名
         */
        @SerializedName("user_real_name")
        public String userRealName;

        /**
         * 随机产生的8位数字版输入框
         */
        @SerializedName("doubtable")
        public String doubtable;

        /**
         * 数字版输入框输入到的中间必选数字，大于1<=id<=6,未输入时可以不传
         */
        @SerializedName("doubtable_id")
        public String doubtableId;

        /**
         * 是否显示绑定弹窗，true:不弹窗 false：弹窗
         */
        @SerializedName("show_user")
        public String showUser;

        /**
         * 弹窗登录后返回此值判断用户是否需要绑定手机号，true：绑定，false：不绑定
         */
        @SerializedName("force_relation_phone_number")
        public boolean forceRelationPhoneNumber;

    /* 会员相关信息*/
        /**
         * 会员等级
         */
        @SerializedName("member_level")
        public String memberLevel;
        /**
         * 会员不可用积分
         */
        @SerializedName("member_point")
        public String memberPoint;
        /**
         * 会员唯一标识
         */
        @SerializedName("member_pin")
        public String memberPin;

        /**
         * flash_auth and login_auth use the same JSON keys as the CmdLogin.Params fields flashAuth
         * and loginAuth. payAmount is an int in cents, so 1999 means 19.99, and coin and score
         * default to 0.
         */
        @SerializedName("flash_auth")
        public String flashAuth;

        /**
         * 登录凭证，手机号/一键/微信自动登录时回传
         */
        @SerializedName("login_auth")
        public String loginAuth;

        /**
         * 论坛提示：是否开启 true:不开启，false:开启
         */
        @SerializedName("auth_im_tips")
        public boolean authImTips;

        /**
         * 当前币数
         */
        public int coin;

        /**
         * 钱包支付密码 true：不需要设置，false：需要设置
         */
        @SerializedName("coin_pwd")
        public String coinPwd;

        /**
         * 支付总金额(分)
         */
        @SerializedName("pay_amount")
        public int payAmount;

        /**
         * 支付总次数
         */
        @SerializedName("pay_times")
        public int payTimes;
        /**
         *  是否弹积分引导弹窗
         */
        @SerializedName("show_bind_popup")
        public boolean showBindDialog;

        /**
         * 倒计时间隔 秒
         */
        @SerializedName("poll_time")
        public int pollTime = 60;

        /**
         * CDkey过期实名信息验证时限，单位秒
         */
        @SerializedName("verify_expire")
        public int verifyExpire;
    }

}
