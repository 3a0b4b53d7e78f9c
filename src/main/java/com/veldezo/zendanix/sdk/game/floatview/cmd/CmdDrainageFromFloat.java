/*
 * Request command that asks the message service for two promotional entries: a main one and a
 * welfare-officer one. Each entry has a title, a subtitle and a URL. The command is typed on
 * CommonParams, so the nested Params, which adds session and user identifiers, can be passed in
 * where CommonParams is expected.
 */
package com.veldezo.zendanix.sdk.game.floatview.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdDrainageFromFloat extends BaseRequestCommand<CommonParams, CmdDrainageFromFloat.Results> {

	@Override
	protected String getUrl() {
		return "https://api.sdk-service.example/service_api_v2/entry/message/increase_msg";
	}

	public static class Params extends CommonParams {
		
		@SerializedName("session_id")
		public String sessionId;

		@SerializedName("core_user")
		public String coreUser;
	}
	
	/**
	 * Holds two parallel triples of title, subtitle and URL. The inc_ keys fill the main entry and
	 * the welfare_ keys fill the welfare-officer entry. Any key missing from the reply leaves its
	 * field null.
	 */
	public static class Data {
		@SerializedName("inc_title")
		public String mainTitle;

		@SerializedName("inc_sub_title")
		public String subTitle;

		@SerializedName("inc_url")
		public String url;

		@SerializedName("welfare_title")
		public String welfareOfficerMainTitle;

		@SerializedName("welfare_sub_title")
		public String welfareOfficerSubTitle;

		@SerializedName("welfare_url")
		public String welfareOfficerUrl;
	}
	
	/**
	 * Shared response status plus the optional Data payload, which is null when the server sends
	 * no data.
	 */
	public static class Results extends BaseRequestCommand.ResponseStatus {
		
		public Data data;
		
	}
	
}
