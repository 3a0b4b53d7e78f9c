/*
 * Callback interface that delivers an order id together with the user, amount, session id and the
 * parsed order-request results.
 */
package com.veldezo.zendanix.sdk.game.payment.callback;

import com.veldezo.zendanix.sdk.game.payment.cmd.CmdGetOrderId;

public interface OrderIdCallback {
    public void onOrderId(String coreUser,
                          float amount, String sessionId, String orderId,
                          CmdGetOrderId.Results orderInfo);
}
