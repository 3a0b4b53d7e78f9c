/*
 * Order-creation request whose parameters and reply are both typed as plain strings, with its
 * decryption hook switched on. Two flags choose one of three endpoint URLs, so they must be set
 * before the URL is resolved. switchDomain parses a reply body by hand with org.json into Results,
 * copying code, message and, when present, each field of the data object, which gathers order
 * identifiers, signing values and channel-specific payment fields.
 */
package com.veldezo.zendanix.sdk.game.payment.cmd;

import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.game.payment.crypto.BaseRequest;

import org.json.JSONObject;

public class CmdGetOrderId extends BaseRequest<String, String> {

    /**
     * Overrides the base hook to return true, which marks this request's replies as needing
     * decryption.
     */
    @Override
    protected boolean needDecrypt() {
        return true;
    }

    /**
     * No field here carries a serialization annotation, because switchDomain fills each one from a
     * JsonKeys constant, so a new field also needs a matching line there.
     */
    public static class Data {
        public String merchantId;
        public String orderId;
        public String uri;
        public String tn;
        public String sign;
        public String checkMsg;

        public String appid;
        public String cusid;
        public String url;
        public String reqsn;
        public String trxid;
        public String trxstatus;
        public String retcode;
        public String userId;
        public String orderDateTime;
        public String receiveUrl;
        public String productName;
        public String signSrc;
        /**
         * Read with optInt, so a missing or unparsable value becomes 0.
         */
        public int resultCoin;

        public String alipayQuery;
        public String payData;
        public String respPayType;
        public String orderNo;

    }

    public static class Results extends ErrorInfo {
        public Data data;
    }

    @Override
    protected String getUrl() {
        // Sandbox takes priority over alternate, so with both flags true the sandbox URL is used,
        // and with both false the default order URL is used.
        return sandbox ? AppConstants.Domains.GET_ORDER_ID_SANDBOX : (alternate) ? AppConstants.Domains.GET_ORDER_ID_ALTERNATE : AppConstants.Domains.GET_ORDER_ID;
    }

    /**
     * Both flags start false, so without a setter call the default endpoint is chosen.
     */
    private boolean sandbox;
    private boolean alternate;

    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }

    public void setAlternate(boolean alternate) {
        this.alternate = alternate;
    }

    /**
     * Always returns a new Results and never null. On malformed JSON the exception is printed and
     * the returned object holds only what was set before the failure.
     */
    public Results switchDomain(String body) {

        Results results = new Results();
        try {
            JSONObject obj = new JSONObject(body);

            // When the body parses, optString yields an empty string for a missing key, so code
            // and message are not left null.
            results.code = obj.optString(AppConstants.JsonKeys.CODE);
            results.message = obj.optString(AppConstants.JsonKeys.MESSAGE);
            JSONObject data = obj
                    .optJSONObject(AppConstants.JsonKeys.DATA);
            // If data is missing or not an object, results.data stays null, so callers must check
            // it before reading order fields.
            if (data != null) {
                Data data2 = new Data();
                data2.checkMsg = data
                        .optString(AppConstants.JsonKeys.CHECK_MSG);
                data2.orderId = data
                        .optString(AppConstants.JsonKeys.ORDER_ID);
                data2.uri = data.optString(AppConstants.JsonKeys.URI);
                data2.merchantId = data
                        .optString(AppConstants.JsonKeys.MERCHANT_ID);
                data2.tn = data.optString(AppConstants.JsonKeys.TN);
                data2.sign = data.optString(AppConstants.JsonKeys.SIGN);
                data2.appid = data.optString(AppConstants.JsonKeys.APPID);
                data2.cusid = data.optString(AppConstants.JsonKeys.CUSID);
                data2.url = data.optString(AppConstants.JsonKeys.URL);
                data2.reqsn = data.optString(AppConstants.JsonKeys.REQSN);
                data2.trxid = data.optString(AppConstants.JsonKeys.TRXID);
                data2.trxstatus = data
                        .optString(AppConstants.JsonKeys.TRXSTATUS);
                data2.retcode = data
                        .optString(AppConstants.JsonKeys.RETCODE);
                data2.userId = data.optString(AppConstants.JsonKeys.USER_ID);
                data2.orderDateTime = data
                        .optString(AppConstants.JsonKeys.ORDER_DATE_TIME);
                data2.receiveUrl = data
                        .optString(AppConstants.JsonKeys.RECEIVE_URL);
                data2.productName = data
                        .optString(AppConstants.JsonKeys.PRODUCT_NAME);
                data2.signSrc = data
                        .optString(AppConstants.JsonKeys.SIGN_SRC);
                data2.resultCoin = data
                        .optInt(AppConstants.JsonKeys.RESULT_COIN);
                data2.alipayQuery = data.optString(AppConstants.JsonKeys.ALIPAY_QUERY);
                data2.payData = data.optString(AppConstants.JsonKeys.PAY_DATA);
                data2.respPayType = data.optString(AppConstants.JsonKeys.RESP_PAY_TYPE);
                data2.orderNo = data.optString(AppConstants.JsonKeys.ORDER_NO);
                results.data = data2;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return results;
    }
}
