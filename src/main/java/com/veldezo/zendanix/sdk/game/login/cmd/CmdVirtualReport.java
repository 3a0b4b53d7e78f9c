/*
 * Queries the virtual judge endpoint with the account name and user id. Data reports whether the
 * rule is open, an amount in cents, the rule and order ids, and a core_user read back from the
 * reply.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdVirtualReport extends BaseRequestCommand<CmdVirtualReport.Params, CmdVirtualReport.Results> {

    @Override
    protected String getUrl() {
        return "https://api.game-service.example/v3/virtual/judge";
    }

    public static class Results extends BaseRequestCommand.ResponseStatus {
        public Data data;
    }

    public static class Params extends CommonParams {

        /**
         * 用户名
         */
        @SerializedName("login_account")
        public String loginAccount;

        /**
         * core_user
         */
        @SerializedName("core_user")
        public String coreUser;

    }

    /**
     * money is an int in hundredths of the currency unit, so 600 means 6.00, and integer division
     * by 100 would drop the fraction. Absent keys leave open false and money 0.
     */
    public static class Data {

        /**
         * 是否开启
         */
        public boolean open;

        /**
         * 实际充值金额，单位分
         */
        public int money;

        /**
         * 规则ID
         */
        @SerializedName("rule_id")
        public String ruleId;

        /**
         * 订单ID
         */
        @SerializedName("order_id")
        public String orderId;

        /**
         * 服务器返回core_user
         */
        @SerializedName("core_user")
        public String coreUser;

    }

}
