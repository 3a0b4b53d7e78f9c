/*
 * Request command that sends a verification code and session identifiers to the passport service
 * to unbind the account's mobile number. The reply is read into Results, which carries an optional
 * Data payload.
 */
package com.veldezo.zendanix.sdk.game.floatview.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdUnbundingPhone extends BaseRequestCommand<CmdUnbundingPhone.Params, CmdUnbundingPhone.Results> {

	@Override
	protected String getUrl() {
		return "https://passport.sdk-account.example/user_api_v2/unbind_mobile";
	}
	
	public static class Params extends CommonParams {
		
		@SerializedName("session_id")
		public String sessionId;

		@SerializedName("verify_code")
		public String verifyCode;
		
		@SerializedName("core_user")
		public String coreUser;
		
	}
	
	/**
	 * The only data returned is a service string, which is null when the key is absent.
	 */
	public static class Data{
		public String service;
	}
	
	public static class Results extends BaseRequestCommand.ResponseStatus {
		public Data data;
	}
}
