/*
 * Opens the order's payment URI in H5PayActivity with pay type "wechat_h5", the order id and an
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
 * 微信H5支付
 */
public class WechatH5Channel extends BasePayChannel {

    @Override
    public void doPay(Activity activity, CmdGetOrderId.Results results) {
        // An empty URI returns without opening the page or calling the callback.
        if (!TextUtils.isEmpty(results.data.uri)) {
            Intent i = new Intent(activity, H5PayActivity.class);
            i.putExtra(AppConstants.BundleKeys.URL, results.data.uri);
            i.putExtra(AppConstants.BundleKeys.PAY_TYPE, "wechat_h5");
            i.putExtra(AppConstants.BundleKeys.ORDER_ID, results.data.orderId);
            // PORTRAIT is true only when the shared params are not in landscape mode.
            i.putExtra(AppConstants.BundleKeys.PORTRAIT, !PayManager.getInstance().currentParams.isLandscapeMode);
            activity.startActivity(i);
            activity.finish();
        }
    }
}
