/*
 * Opens the order's payment URI in H5PayActivity with pay type "now_alipay_h5" and the order id,
 * then finishes the calling activity.
 */
package com.veldezo.zendanix.sdk.game.payment.channel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.game.payment.activity.H5PayActivity;
import com.veldezo.zendanix.sdk.game.payment.cmd.CmdGetOrderId;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;

/**
 * 支付宝
 */
public class NowAlipayH5Channel extends BasePayChannel {

    @Override
    public void doPay(Activity activity, CmdGetOrderId.Results results) {
        // When the URI is empty nothing happens and the callback is not called.
        if (!TextUtils.isEmpty(results.data.uri)) {
            Intent i = new Intent(activity, H5PayActivity.class);
            i.putExtra(AppConstants.BundleKeys.URL, results.data.uri);
            i.putExtra(AppConstants.BundleKeys.PAY_TYPE, "now_alipay_h5");
            i.putExtra(AppConstants.BundleKeys.ORDER_ID, results.data.orderId);
            // Portrait is always requested here, whatever the game's landscape setting.
            i.putExtra(AppConstants.BundleKeys.PORTRAIT, true);
            activity.startActivity(i);
            activity.finish();
        }
    }
}
