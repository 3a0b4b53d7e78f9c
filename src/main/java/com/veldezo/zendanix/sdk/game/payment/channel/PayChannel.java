/*
 * Single entry point for every payment channel: pay2 takes the activity, the order and the
 * callback that receives the outcome.
 */
package com.veldezo.zendanix.sdk.game.payment.channel;

import android.app.Activity;

import com.veldezo.zendanix.sdk.game.payment.OrderInfo;
import com.veldezo.zendanix.sdk.game.payment.callback.PayCallback2;

public interface PayChannel {

    void pay2(final Activity activity,
                     final OrderInfo payInfo,
                     PayCallback2 payCallback2);
}
