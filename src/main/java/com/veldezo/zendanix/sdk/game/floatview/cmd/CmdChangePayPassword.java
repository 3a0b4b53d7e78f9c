/*
 * Request command that sends a verification code, session identifiers and input values to the
 * passport service to change the coin password. The reply is read into Results, which adds a Data
 * payload to the shared response status.
 */
package com.veldezo.zendanix.sdk.game.floatview.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdChangePayPassword extends BaseRequestCommand<CmdChangePayPassword.Params, CmdChangePayPassword.Results> {

	@Override
	protected String getUrl() {
		return "https://passport.sdk-account.example/user_api_v2/change_coin_psw";
	}
	
	public static class Params extends CommonParams {
		
		@SerializedName("session_id")
		public String sessionId;

		@SerializedName("verify_code")
		public String verifyCode;
		
		@SerializedName("core_user")
		public String coreUser;
		
		@SerializedName("input_field")
		public String inputField;
		
		@SerializedName("wjy_pwd")
		public String wjyPwd;
	}
	
	/**
	 * Payload of a successful reply, with the coin_pwd key mapped onto coinPwd.
	 */
	public static class Data{
		@SerializedName("coin_pwd")
		public String coinPwd;
	}
	
	/**
	 * Callers read the inherited status before touching data, which Gson leaves null when the
	 * reply has no data key.
	 */
	public static class Results extends BaseRequestCommand.ResponseStatus {
		public Data data;
	}
}
