/*
 * Request command that asks the message service for unread counts per category for a session, role
 * and user. The reply maps to a Data object holding one int counter per category.
 */
package com.veldezo.zendanix.sdk.game.floatview.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdWhetherShowRedPoint extends BaseRequestCommand<CmdWhetherShowRedPoint.Params, CmdWhetherShowRedPoint.Results> {

	@Override
	protected String getUrl() {
		return "https://api.sdk-service.example/service_api_v2/entry/message/unread_num";
	}
	
	public static class Params extends CommonParams {
		@SerializedName("session_id")
		public String sessionId;
		
		@SerializedName("role_id")
		public String roleId;

		@SerializedName("core_user")
		public String coreUser;

	}
	
	/**
	 * Each counter is a plain int, so a category missing from the reply reads as 0 rather than
	 * null.
	 */
	public static class Data{
		public int activity;
		//消息
		public int news;
		//福利
		public int welfare;
		public int wallet;
		//礼包
		public int gift;
		
		//系统
		public int system;
		
		public int redpkg;
		//聊天
		public int im;
		
		public int wd;

		/**
		 * The fields are printed in a different order from their declaration, so match them by
		 * name when reading logs.
		 */
		@Override
		public String toString() {
			return "Data{" +
					"gift=" + gift +
					", wallet=" + wallet +
					", activity=" + activity +
					", im=" + im +
					", system=" + system +
					", news=" + news +
					", welfare=" + welfare +
					", redpkg=" + redpkg +
					", wd=" + wd +
					'}';
		}
	}
	
	public static class Results extends BaseRequestCommand.ResponseStatus {
		
		public Data data;
	}
}
