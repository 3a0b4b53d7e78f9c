/*
 * Callback that receives the time remaining on each tick of a countdown.
 */
package com.veldezo.zendanix.sdk.game.login.callback;

public interface PhoneCodeListener {

    /**
     * 倒计时的回调
     */
    void onCountdown(int millisUntilFinished);
}
