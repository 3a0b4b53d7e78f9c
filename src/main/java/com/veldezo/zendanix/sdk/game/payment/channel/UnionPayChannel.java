/*
 * Starts the UnionPay control with the order's tn value and reads the outcome from the activity
 * result that the host forwards to onActivityResult.
 */
package com.veldezo.zendanix.sdk.game.payment.channel;

import android.app.Activity;
import android.content.Intent;

import com.veldezo.zendanix.sdk.game.payment.cmd.CmdGetOrderId;
import com.unionpay.UPPayAssistEx;

/**
 * 银联支付
 */
public class UnionPayChannel extends BasePayChannel {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String str = data.getStringExtra("pay_result");
        if (str == null) {
            return;
        }
        // Comparison ignores case. success reports onUpdate with the stored order id, fail reports
        // error 99, cancel reports onStart, and any other string reports nothing.
        if (str.equalsIgnoreCase("success")) {
            callback.onUpdate(orderId);
        } else if (str.equalsIgnoreCase("fail")) {
            callback.onError(99, "银联支付失败");
        } else if (str.equalsIgnoreCase("cancel")) {
            callback.onStart();
        }
    }

    @Override
    public void doPay(Activity activity, CmdGetOrderId.Results results) {
        try {
            UPPayAssistEx.startPay(activity, null, null, results.data.tn, "00"); // 正式
        } catch (Exception e) {
            // An exception while starting the control ends the flow with the same error 99 as a
            // failed payment.
            callback.onError(99, "银联支付失败");
        }
    }
}
