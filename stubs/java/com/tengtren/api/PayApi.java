/*
 * Stand-in for the tengtren app-pay SDK's PayApi (vendor SDK, not served by any registry). Only the
 * members the SDK calls. toPay() makes no payment: it answers PayStatus.CANCEL on the main thread.
 */
package com.tengtren.api;

import android.os.Handler;
import android.os.Looper;

import com.tengtren.api.dto.ReqParams;
import com.tengtren.api.dto.RespParams;
import com.tengtren.api.enums.PayStatus;
import com.tengtren.api.listener.PayResultListener;

public class PayApi {
    private static final PayApi INSTANCE = new PayApi();
    private PayResultListener listener;

    public static PayApi getInstance() {
        return INSTANCE;
    }

    public void setPayResultListener(PayResultListener listener) {
        this.listener = listener;
    }

    public void toPay(ReqParams reqParams) {
        final PayResultListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RespParams resp = new RespParams();
                resp.payStatus = PayStatus.CANCEL;
                resp.errorCode = "";
                resp.errorMsg = "stand-in: payment cancelled";
                target.onPayResult(resp);
            }
        });
    }
}
