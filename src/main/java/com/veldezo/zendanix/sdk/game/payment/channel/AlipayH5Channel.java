/*
 * Hands the order's payment URI to H5PayActivity, tagged with pay type "alipay_h5" and the order
 * id, then finishes the calling activity so the web page takes over.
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
 * 支付宝h5支付
 */
public class AlipayH5Channel extends BasePayChannel {

    @Override
    public void doPay(Activity activity, CmdGetOrderId.Results results) {
        // An empty URI leaves the activity open and reports nothing to the callback.
        if (!TextUtils.isEmpty(results.data.uri)) {
            Intent i = new Intent(activity, H5PayActivity.class);
            i.putExtra(AppConstants.BundleKeys.URL, results.data.uri);
            i.putExtra(AppConstants.BundleKeys.PAY_TYPE, "alipay_h5");
            i.putExtra(AppConstants.BundleKeys.ORDER_ID, results.data.orderId);
            // PORTRAIT is the inverse of the shared landscape flag from PayManager, so a landscape
            // game opens the page with PORTRAIT false.
            if (PayManager.getInstance().currentParams.isLandscapeMode) {
                i.putExtra(AppConstants.BundleKeys.PORTRAIT, false);
            } else {
                i.putExtra(AppConstants.BundleKeys.PORTRAIT, true);
            }
            activity.startActivity(i);
            activity.finish();
        }
    }
}
