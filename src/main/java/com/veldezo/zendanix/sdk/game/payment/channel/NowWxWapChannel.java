/*
 * Opens the order's payment URI in H5PayActivity with pay type "now_wx_wap", the order id and an
 * orientation flag, then finishes the calling activity.
 */
package com.veldezo.zendanix.sdk.game.payment.channel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.game.payment.PayManager;
import com.veldezo.zendanix.sdk.game.payment.activity.H5PayActivity;
import com.veldezo.zendanix.sdk.game.payment.cmd.CmdGetOrderId;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;

/**
 * 现在WAP微信
 */
public class NowWxWapChannel extends BasePayChannel {

    @Override
    public void doPay(Activity activity, CmdGetOrderId.Results results) {
        // A missing data object or empty URI reports onStart and leaves the activity open.
        if (results.data == null || TextUtils.isEmpty(results.data.uri)) {
            callback.onStart();// 无效数据
        } else {
            Intent i = new Intent(activity, H5PayActivity.class);
            i.putExtra(AppConstants.BundleKeys.URL, results.data.uri);
            i.putExtra(AppConstants.BundleKeys.PAY_TYPE, "now_wx_wap");
            i.putExtra(AppConstants.BundleKeys.ORDER_ID, results.data.orderId);
            // PORTRAIT is the negation of the shared landscape flag, e.g. landscape mode yields
            // PORTRAIT false.
            i.putExtra(AppConstants.BundleKeys.PORTRAIT, !PayManager.getInstance().currentParams.isLandscapeMode);
            activity.startActivity(i);
            activity.finish();
        }
    }
}
