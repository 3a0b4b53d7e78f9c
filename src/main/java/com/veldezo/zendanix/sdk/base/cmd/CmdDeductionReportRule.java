/*
 * Defines the request and reply shapes for a deduction-rule query posted to a fixed endpoint.
 * Params can be passed as the command's CommonParams-typed input because it extends that class.
 * Gson maps the JSON reply into Results, whose data names the matched rule and how to report it.
 */
package com.veldezo.zendanix.sdk.base.cmd;

import com.google.gson.annotations.SerializedName;

/**
 * 获取扣量信息
 */
public class CmdDeductionReportRule extends BaseRequestCommand<CommonParams, CmdDeductionReportRule.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.gamesdk.example/user_api_v2/report_rule_v3";
    }

    /**
     * Adds order and role details to the shared fields; order_amount travels as a string, while
     * money is an int.
     */
    public static class Params extends CommonParams {
        @SerializedName("order_id")
        public String orderId;
        @SerializedName("role_rank")
        public String roleRank;
        public int money;
        @SerializedName("core_user")
        public String coreUser;
        @SerializedName("role_id")
        public String roleId;
        @SerializedName("order_amount")
        public String orderAmount;
    }

    public static class Results extends BaseRequestCommand.ResponseStatus {
        public Data data;
    }

    public static class Data {
        public String kind;
        public String reason;
        @SerializedName("rule_id")
        public String ruleId;
        @SerializedName("rule_name")
        public String ruleName;
        @SerializedName("report_status")
        public int reportStatus = 1;

        @SerializedName("replace_amount")
        public String replaceAmount;

        /**
         * polling, interval and event stay false or 0 when the reply omits them.
         */
        public boolean polling;
        public int interval;
        public int event;
    }
}
