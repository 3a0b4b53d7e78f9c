/*
 * Describes the request that asks how many real-name-verified users share one id. Params send
 * core_user on top of the common parameters, and Data returns real_name_count as an int.
 */
package com.veldezo.zendanix.sdk.prevent.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

/**
 * 
 * @description 同一ID实名认证用户数量检测请求
 * 
 */
public class CmdRealNameCount extends
		BaseRequestCommand<CmdRealNameCount.Params, CmdRealNameCount.Results> {
	public static class Params extends CommonParams {

		/**
		 * 真实用户ID，通过实名认证检测接口获取
		 */
		@SerializedName("core_user")
		public String coreUser;
	}

	public static class Data {

		/**
		 * 当前用户ID对应的已实名认证用户个数
		 */
		@SerializedName("real_name_count")
		public int realNameCount;

	}

	public static class Results extends ResponseStatus {

		/**
		 * Stays null when the response carries no data object, so read it before touching
		 * realNameCount.
		 */
		public Data data;
	}

	@Override
	protected String getUrl() {
		return "https://passport.playhub.example/user_api_v2/real_name_count";
	}

}
