/*
 * Request command that sends a phone verification code, a new password and session identifiers to
 * the passport service's phone-based password change endpoint, and expects only the shared
 * response status back.
 */
package com.veldezo.zendanix.sdk.game.floatview.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdChangePasswordFromPhone extends BaseRequestCommand<CmdChangePasswordFromPhone.Params, BaseRequestCommand.ResponseStatus>{

	@Override
	protected String getUrl() {
		return "https://passport.sdk-account.example/user_api_v2/chpwd_phone";
	}

	public static class Params extends CommonParams {
		@SerializedName("session_id")
		public String sessionId;

		@SerializedName("verify_code")
		public String verifyCode;
		
		@SerializedName("core_user")
		public String coreUser;
		
		public String password;
		
		public String service;
	}
}
