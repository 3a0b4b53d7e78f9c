/*
 * Describes the request that fetches the logged-in user's profile and real-name status. Params add
 * a session id and the core user id to the common parameters. The response is a status plus a Data
 * object, and getUrl supplies the endpoint. Each @SerializedName maps a Java field to the
 * snake_case JSON key the server uses. A Java field can be renamed without touching the wire
 * format, but editing the annotation string changes which key is read or written.
 */
package com.veldezo.zendanix.sdk.prevent.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

/**
 * 
 * @description 检测登录的用户是否实名以及其他信息
 * 
 */
public class CmdCheckUserInfo extends
        BaseRequestCommand<CmdCheckUserInfo.Params, CmdCheckUserInfo.Results> {
    public static class Params extends CommonParams {
        @SerializedName("session_id")
        public String sessionId;
        @SerializedName("core_user")
        public String coreUser;
    }

    public static class Data {
        //用户ID
        @SerializedName("core_user")
        public String coreUser;

        //用户等级
        public String level;

        //轮训时间，判断是否在线，一分钟
        @SerializedName("poll_time")
        public int pollTime;

        //用户经验值
        public String exp;

        //积分
        public int score;

        //性别解析中文。 1 ：男 2 ：女
        public String sex;

        //用户QQ信息
        public String qq;

        //用户手机信息
        public String phone;

        //用户邮箱
        public String email;

        //用户真实姓名
        @SerializedName("user_real_name")
        public String userRealName;

        //身份证号
        @SerializedName("id_num")
        public String idNum;

        //设备码
        @SerializedName("device_code")
        public String deviceCode;

        //是否注册
        @SerializedName("is_register")
        public String isRegister;

        //超时时间
        @SerializedName("timeout")
        public int timeOut;

        /**
         * The annotation sits before the comment but still applies to verifyExpire, so the JSON
         * key is verify_expire.
         */
        @SerializedName("verify_expire")
        //验证超时时间，间隔打开验证弹窗
        public int verifyExpire;

        //用户香币数据
        public int coin;

        //是否设置过香币密码
        @SerializedName("coin_pwd")
        public String coinPwd;

        //用户头像
        public String icon;

        //唯一ID
        @SerializedName("open_id")
        public String openId;

        //用户id
        @SerializedName("bbs_id")
        public String bbsId;

        //登录账号
        @SerializedName("login_account")
        public String loginAccount;

        //第三方登录
        @SerializedName("login_auth")
        public String loginAuth;

        //手机绑定后的手机号
        public String mobile;

        //是否检查包含身份证号，如果是1需要输入身份证号
        @SerializedName("show_user")
        public String showUser;

        //是否实名认证
        @SerializedName("is_verified")
        public String isVerified;
        //间隔时间
        public int interval = 2;

        //1 需要设置  0 不需要设置
        public int state;

        //上一次登录时间
        @SerializedName("last_login_time")
        public String lastLoginTime;

        //1表示true,0表示false.true表示绑定过手机号码，false表示未关联手机号码
        @SerializedName("force_relation_phone_number")
        public boolean forceRelationPhoneNumber;

        //联系方式是否必填
        @SerializedName("need_contact")
        public boolean needContact;

        /**
         * The JSON key show_bind_popup is read into a field named showBindDialog, so search for
         * both names when tracing this flag.
         */
        @SerializedName("show_bind_popup")
        public boolean showBindDialog;
    }

    public static class Results extends ResponseStatus {
        public Data data;
    }

    @Override
    protected String getUrl() {
        return "https://passport.playhub.example/user_api_v2/get_user_info";
    }

}
