/*
 * Request definition for a voucher description. Params sends input_id, core_user and session_id
 * with the common parameters, and the reply carries a single desc string.
 */
package com.veldezo.zendanix.sdk.game.payment.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.game.payment.crypto.BaseRequest;

public class CmdVoucherExplain extends
		BaseRequest<CmdVoucherExplain.Params, CmdVoucherExplain.Results> {

	public static class Params extends CommonParams {
		@SerializedName("input_id")
		public String inputId;

		@SerializedName("core_user")
		public String coreUser;

		@SerializedName("session_id")
		public String sessionId;

	}

	public static class ExplainData {
		public String desc;
	}

	public static class Results extends ErrorInfo {
		public ExplainData data;
	}

	@Override
	protected String getUrl() {
		// Shares the voucher endpoint URL with CmdVoucherInfos and CmdVoucherInit.
		return AppConstants.Domains.VOUCHER;
	}
}
