/*
 * Listener for a payment flow's start, its progress messages, its errors with a numeric code, and
 * its finish.
 */
package com.veldezo.zendanix.sdk.game.payment.callback;

public interface PayCallback2 {

    void onFinish();

    void onUpdate(String msg);

    void onError(int errorCode, String erroInfo);

    void onStart();

}
