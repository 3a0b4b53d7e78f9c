/*
 * Request command that asks the message service to remove one bubble, named by message ID and
 * type, for the given session and user. The reply carries only the shared status.
 */
package com.veldezo.zendanix.sdk.game.floatview.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdMessageRemoveBubble extends BaseRequestCommand<CommonParams, CmdMessageRemoveBubble.Results>{

	@Override
	protected String getUrl() {
		return "https://api.sdk-service.example/service_api_v2/entry/message/remove_bubble";
	}
	
	/**
	 * The id and type pair picks the bubble to remove, and it pairs with the id and category of a
	 * BubbleInfo from CmdMessageBubble.
	 */
	public static class Params extends CommonParams {
		@SerializedName("session_id")
		public String sessionId;

		@SerializedName("core_user")
		public String coreUser;
		//消息ID
		@SerializedName("id")
		public String id;

		@SerializedName("type")
		public String type;
		
	}
	
	/**
	 * Has no fields, so the reply's meaning rests entirely on the inherited status.
	 */
	public static class Data{
		
		
	}
	
	public static class Results extends BaseRequestCommand.ResponseStatus{
		
		public Data data;
	}
}
