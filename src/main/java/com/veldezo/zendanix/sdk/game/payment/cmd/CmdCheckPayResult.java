/*
 * Request definition for the check-pay-result endpoint. Params adds one order id, sent as
 * order_id, to the common parameters, and the reply is typed only as the base error info.
 */
package com.veldezo.zendanix.sdk.game.payment.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.game.payment.crypto.BaseRequest;

public class CmdCheckPayResult extends
		BaseRequest<CmdCheckPayResult.Params, BaseRequest.ErrorInfo> {

	public static class Params extends CommonParams {

		@SerializedName("order_id")
		public String orderId;
	}

	@Override
	protected String getUrl() {
		return AppConstants.Domains.CHECK_PAY_RESULT;
	}

}
