/*
 * Holds the request and reply shapes for a report-rule query. Params adds order and role details
 * to the shared fields. The reply's data names the matched rule, a replace amount and a report
 * status.
 */
package com.veldezo.zendanix.sdk.base.cmd;

import com.google.gson.annotations.SerializedName;

public class CmdReportRule extends BaseRequestCommand<CommonParams, CmdReportRule.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.gamesdk.example/user_api_v2/report_rule_v2";
    }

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
    }

    public static class Results extends BaseRequestCommand.ResponseStatus {
        public Data data;
    }

    public static class Data {
        public String kind;
        /**
         * Gson leaves this at 1 when report_status is absent from the reply.
         */
        @SerializedName("report_status")
        public int reportStatus = 1;
        @SerializedName("rule_id")
        public String ruleId;
        @SerializedName("rule_name")
        public String ruleName;
        @SerializedName("replace_amount")
        public String replaceAmount;
    }
}
