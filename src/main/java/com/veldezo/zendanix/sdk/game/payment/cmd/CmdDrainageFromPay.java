/*
 * Request definition for the increase-message endpoint, whose reply carries a main title, a
 * subtitle and a URL under data.
 */
package com.veldezo.zendanix.sdk.game.payment.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.game.payment.crypto.BaseRequest;

/**
 * Typed on CommonParams, so the nested Params subclass, which adds core_user and session_id, can
 * be passed where the base parameter type is expected.
 */
public class CmdDrainageFromPay extends
        BaseRequest<CommonParams, CmdDrainageFromPay.Results> {

    public static class Params extends CommonParams {
        @SerializedName("core_user")
        public String coreUser;

        @SerializedName("session_id")
        public String sessionId;
    }

    public static class Data {
        /**
         * These annotations map the inc_py_* JSON keys onto shorter field names.
         */
        @SerializedName("inc_py_title")
        public String mainTitle;

        @SerializedName("inc_py_sub_title")
        public String subTitle;
        @SerializedName("inc_py_url")
        public String url;

    }

    public static class Results extends ErrorInfo {
        public Data data;
    }

    @Override
    protected String getUrl() {
        return AppConstants.Domains.INCREASE_MSG;
    }

}
