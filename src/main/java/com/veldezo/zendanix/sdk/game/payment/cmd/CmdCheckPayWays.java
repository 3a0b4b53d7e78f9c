/*
 * Request definition that asks the pay-ways endpoint which payment methods a user has. Params
 * sends core_user with the common parameters. The reply nests a Data object under the base error
 * fields, and that object holds a subject and a list of Payways entries.
 */
package com.veldezo.zendanix.sdk.game.payment.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.game.payment.crypto.BaseRequest;

import java.util.List;

public class CmdCheckPayWays extends
		BaseRequest<CmdCheckPayWays.Params, CmdCheckPayWays.Results> {

	public static class Payways {
		public String id;
		public String code;
		public String name;
		public int tag;
		public int rank;
	}

	public static class Data {
		public List<Payways> payways;
		public String subject;

	}

	public static class Params extends CommonParams {
		@SerializedName("core_user")
		public String coreUser;
	}

	public static class Results extends ErrorInfo {
		public Data data;
	}

	@Override
	protected String getUrl() {
		return AppConstants.Domains.CHECK_PAY_WAYS;
	}
}
