/*
 * Opens the order's payment URI in H5PayActivity with pay type "cmb_alipay_H5", the order id and
 * an orientation flag, then finishes the calling activity.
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
 * 招行支付宝H5支付
 */
public class CmbAlipayH5Channel extends BasePayChannel {

    @Override
    public void doPay(Activity activity, CmdGetOrderId.Results results) {
        // Unlike the plain H5 channels, a missing data object or empty URI is checked here and
        // reported through onStart.
        if (results.data == null || TextUtils.isEmpty(results.data.uri)) {
            callback.onStart();// 无效数据
        } else {
            Intent i = new Intent(activity, H5PayActivity.class);
            i.putExtra(AppConstants.BundleKeys.URL, results.data.uri);
            i.putExtra(AppConstants.BundleKeys.PAY_TYPE, "cmb_alipay_H5");
            i.putExtra(AppConstants.BundleKeys.ORDER_ID, results.data.orderId);
            // PORTRAIT is true exactly when the shared params are not in landscape mode.
            i.putExtra(AppConstants.BundleKeys.PORTRAIT, !PayManager.getInstance().currentParams.isLandscapeMode);
            activity.startActivity(i);
            activity.finish();
        }
    }
}
