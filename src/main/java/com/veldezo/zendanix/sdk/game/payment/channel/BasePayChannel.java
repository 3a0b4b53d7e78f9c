/*
 * Base of every payment channel: pay2 places the order with the server and then hands the parsed
 * response to the subclass's doPay, which starts the actual payment. The activity, order info,
 * callback and server order id are kept in fields that subclasses read later, when a payment
 * result arrives through their own listeners or through onActivityResult. Subclasses can change
 * the version sent with the order by overriding getPyVersion.
 */
package com.veldezo.zendanix.sdk.game.payment.channel;

import android.app.Activity;
import android.content.Intent;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.game.payment.OrderInfo;
import com.veldezo.zendanix.sdk.game.payment.OrderStateStore;
import com.veldezo.zendanix.sdk.game.payment.PayManager;
import com.veldezo.zendanix.sdk.game.payment.callback.PayCallback2;
import com.veldezo.zendanix.sdk.game.payment.cmd.CmdGetOrderId;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.game.payment.crypto.Callback;
import com.veldezo.zendanix.sdk.game.payment.crypto.PaymentUtil;

import org.json.JSONObject;

public abstract class BasePayChannel implements PayChannel {
    protected Activity activity;
    protected OrderInfo payInfo;
    protected PayCallback2 callback;
    protected String orderId;

    /**
     * These setters write the same fields that pay2 assigns; result handlers in subclasses read
     * activity, callback and orderId from them.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPayInfo(OrderInfo payInfo) {
        this.payInfo = payInfo;
    }

    public void setCallback(PayCallback2 callback) {
        this.callback = callback;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    @Override
    public void pay2(final Activity activity, final OrderInfo payInfo, PayCallback2 callback) {
        // Stored before the request so that subclass doPay and result handlers, which run later,
        // can reach them.
        this.activity = activity;
        this.payInfo = payInfo;
        this.callback = callback;

        // 通用支付参数
        JSONObject orderBaseData = PayManager.getInstance().currentParams.orderBaseData;

        // 下单逻辑
        final String coreUser = UserInfoManager.getCacheUser(activity).getCoreUser();
        final String payId = payInfo.getPayId();
        final String pyVersion = getPyVersion();
        final String openId = UserInfoManager.getCpOpenId(activity);
        // String concatenation turns the fee into text for the request, e.g. a fee of 600 becomes
        // "600".
        final String amount = payInfo.getTotalFee() + "";
        final String orderIdSdk = payInfo.getCpOrderId();
        final String serverZoneId = payInfo.getGameServerId() + "";
        final String productId = PayManager.getInstance().currentParams.productId;
        final String productName = PayManager.getInstance().currentParams.productName;
        String fillParamsJson = PaymentUtil.fillPayParams(activity, orderBaseData, coreUser, payId, pyVersion, openId,
                amount, orderIdSdk, serverZoneId, productId, productName).toString();

        final CmdGetOrderId cmd = new CmdGetOrderId();
        cmd.setShowProgressView(true);
        cmd.setProgressTips("支付中...");
        cmd.execute(activity, fillParamsJson, new Callback<String>() {

            @Override
            public void onSuccess(String json, String origin) {
                // A null result from switchDomain ends the flow with onError -1 and the message
                // 下单异常.
                CmdGetOrderId.Results results = cmd.switchDomain(json);
                if (results != null) {
                    if ("0".equals(results.code) && results.data != null) {
                        // orderId must be set before doPay, because subclasses pass this field to
                        // callback.onUpdate when the payment later succeeds.
                        orderId = results.data.orderId;
                        LocalStorageMain.getInstance(activity).putString(AppConstants.Keys.LAST_ORDER_ID, orderId);
                        OrderStateStore.saveOrderState(BasePayChannel.this.activity, payInfo.getPayWay());
                        // A failure while recording the amount is printed and ignored, so it never
                        // blocks the payment.
                        try {
                            UserInfoManager.orderRealAmountMap.put(orderId, payInfo.getTotalFee() + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        doPay(BasePayChannel.this.activity, results);
                    } else {
                        // Error code P_045 additionally stores PAY_LIMIT_TYPE 1 locally before the
                        // error is reported.
                        if ("P_045".equals(results.code)) {
                            LocalStorageMain.getInstance(activity).putInt(AppConstants.Keys.PAY_LIMIT_TYPE, 1);
                        }
                        BasePayChannel.this.callback.onError(-1, results.code + " : " + results.message);
                    }
                } else {
                    BasePayChannel.this.callback.onError(-1, "下单异常");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, String origin) {
                BasePayChannel.this.callback.onError(errorCode, msg);
            }

        });
    }

    protected String getPyVersion() {
        return PayManager.getInstance().currentParams.pyVersion;
    }

    /**
     * Empty by default; channels whose payment returns through an activity result override it, so
     * the hosting activity has to forward its onActivityResult here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public abstract void doPay(Activity activity, CmdGetOrderId.Results results);

}
