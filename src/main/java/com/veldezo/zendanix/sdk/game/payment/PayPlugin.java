/*
 * Implements Payable by handing each payment to the PayManager singleton and reporting this
 * module's VERSION_NAME.
 */
package com.veldezo.zendanix.sdk.game.payment;

import android.app.Activity;

public class PayPlugin implements Payable {

	@Override
	public void pay(Activity activity, PayParams payParams, PayCallback payCallback) {
		PayManager.getInstance().pay(activity, payParams, payCallback);
	}

	@Override
	public String getVersion() {
		return BuildConfig.VERSION_NAME;
	}

}
