/*
 * Describes the request that reports how long the game has been online and gets back the
 * anti-addiction verdict. Params carry the session, account, company, elapsed duration and a
 * server time string. Data returns switches for anti-addiction, real-name and adult status,
 * whether payment is allowed, a prompt text, and the remaining play time and payment limits. Gson
 * maps every field through its @SerializedName key.
 */
package com.veldezo.zendanix.sdk.prevent.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

/**
 * 
 * @description 上传游戏在线时长的请求
 * 
 */
public class CmdUpLoadOnlineTime extends
        BaseRequestCommand<CmdUpLoadOnlineTime.Params, CmdUpLoadOnlineTime.Results> {
    public static class Params extends CommonParams {

        @SerializedName("session_id")
        public String sessionId;

        /**
         * The Java name is coreUser, but the value goes out under the JSON key login_account, so
         * whatever the caller stores here is sent as the login account.
         */
        @SerializedName("login_account")
        public String coreUser;

        @SerializedName("company_id")
        public String companyId;

        @SerializedName("online_duration")
        public long onlineDuration;

        @SerializedName("server_time")
        public String serverTime;
    }

    /**
     * Numeric flags default to 0 when the server omits them. For isOpen, isRealName and isAdult, 0
     * reads as off, not verified and minor. A missing orderStatus matches neither 1 nor 2.
     */
    public static class Data {
        //判断防沉迷开启或关闭1开启中0close
        @SerializedName("is_open")
        public int isOpen;

        //判断是否先实名中1实名中0未实名
        @SerializedName("is_real_name")
        public int isRealName;

        //1成年0未成年
        @SerializedName("is_adult")
        public int isAdult;

        //是否允许充值，1可以，2不可以
        @SerializedName("order_status")
        public int orderStatus;

        //提示文案
        @SerializedName("duration_cue")
        public String durationCue;

        //时间的描述
        @SerializedName("service_time")
        public String serviceTime;

        //剩余的时长，单位秒(登录时第一条传0默认返回允许游戏时长)
        @SerializedName("surplus_duration")
        public long surplusDuration;

        //童话玩家离运营时间
        @SerializedName("end_time")
        public long endTime;

        //每次游戏是否结束只弹出一次提示,0是1否
        @SerializedName("single_order")
        public int singleOrder;

        //充值剩余多少金额
        @SerializedName("surplus_order")
        public int surplusOrder;

        //童话玩家可以充值的总额度
        @SerializedName("total_order")
        public int totalOrder;

    }

    public static class Results extends ResponseStatus {

        public Data data;
    }

    @Override
    protected String getUrl() {
        return "https://minor.playhub.example/app-api-v2/aline-duration";
    }

}
