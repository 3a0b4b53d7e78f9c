/*
 * Request definition for the voucher endpoint whose reply holds a coin value and a count. Params
 * carries input_id, core_user and session_id, and Data maps the uppercase COIN and COUNT keys.
 */
package com.veldezo.zendanix.sdk.game.payment.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.game.payment.crypto.BaseRequest;

public class CmdVoucherInit extends
		BaseRequest<CmdVoucherInit.Params, CmdVoucherInit.Results> {

	public static class Params extends CommonParams {

		@SerializedName("input_id")
		public String inputId;

		@SerializedName("core_user")
		public String coreUser;

		@SerializedName("session_id")
		public String sessionId;
	}

	public static class Data {
		/**
		 * COIN is read as an int while COUNT stays a string, so any numeric use of count needs its
		 * own parsing.
		 */
		@SerializedName("COIN")
		public int coin;

		@SerializedName("COUNT")
		public String count;
	}

	public static class Results extends ErrorInfo {
		public Data data;
	}

	@Override
	protected String getUrl() {
		return AppConstants.Domains.VOUCHER;
	}

}
