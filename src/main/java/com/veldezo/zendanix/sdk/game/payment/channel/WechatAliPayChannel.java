/*
 * Hands an order from the server to the PayApi library and maps the payment result back onto the
 * inherited callback. doPay copies the order number, pay data and pay type, plus the channel code
 * fixed at construction, into a request. It then registers this object as the listener and starts
 * payment, and onPayResult reports the outcome.
 */
package com.veldezo.zendanix.sdk.game.payment.channel;

import android.app.Activity;

import com.veldezo.zendanix.sdk.game.payment.cmd.CmdGetOrderId;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.tengtren.api.PayApi;
import com.tengtren.api.dto.ReqParams;
import com.tengtren.api.dto.RespParams;
import com.tengtren.api.enums.PayStatus;
import com.tengtren.api.listener.PayResultListener;

/**
 * 描述：微信支付宝
 */
public class WechatAliPayChannel extends BasePayChannel implements PayResultListener {

    public final static String WX_CHANNEL = "WX";
    public final static String ALI_CHANNEL = "ALI";
    public final static String UNI_CHANNEL = "UNI";

    private String payChannel;
    @Override
    public void doPay(Activity activity, CmdGetOrderId.Results orderResp) {
        ReqParams reqParams = new ReqParams();
        reqParams.orderNo = orderResp.data.orderNo;
        reqParams.payData = orderResp.data.payData;
        reqParams.payType = orderResp.data.respPayType;
        reqParams.payChannel = payChannel;
        // Registering on the shared PayApi instance before toPay routes this payment's result to
        // onPayResult.
        PayApi.getInstance().setPayResultListener(this);
        PayApi.getInstance().toPay(reqParams);
    }

    public WechatAliPayChannel(String payChannel){
        this.payChannel = payChannel;
    }

    @Override
    public void onPayResult(RespParams respParams) {
        DebugLog.toLogInside("支付结果回调 ：" + respParams.payStatus+","+respParams.errorCode+","+respParams.errorMsg);
        // Success reports orderId and cancel calls onStart; fail, unknown or any other status
        // reports error -1 with text errorCode:errorMsg, e.g. 1001:timeout.
        if(respParams.payStatus.equals(PayStatus.SUCCESS)){
            callback.onUpdate(orderId);
        }else if(respParams.payStatus.equals(PayStatus.CANCEL)){
            callback.onStart();
        }else if(respParams.payStatus.equals(PayStatus.FAIL)){
            callback.onError(-1,respParams.errorCode+":"+respParams.errorMsg);
        }else if(respParams.payStatus.equals(PayStatus.UNKNOWN)){
            callback.onError(-1,respParams.errorCode+":"+respParams.errorMsg);
        }else{
            callback.onError(-1,respParams.errorCode+":"+respParams.errorMsg);
        }
    }
}
