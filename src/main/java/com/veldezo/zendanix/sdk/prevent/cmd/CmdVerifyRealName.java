/*
 * Describes the request that submits a real name and id number for verification. Params send the
 * user id, a signature, the name, an image code, the id number, a service flag and a verification
 * type. Data returns is_verified and service, both as strings.
 */
package com.veldezo.zendanix.sdk.prevent.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

/**
 * 
 * @description 进行实名认证+真实姓名和身份证验证请求
 * 
 */
public class CmdVerifyRealName extends
		BaseRequestCommand<CmdVerifyRealName.Params, CmdVerifyRealName.Results> {
	public static class Params extends CommonParams {

		/**
		 * 用户登录ID
		 */
		@SerializedName("core_user")
		public String coreUser;

		/**
		 * 数据签名
		 */
		public String sign;

		/**
		 * 真实姓名
		 */
		@SerializedName("user_real_name")
		public String userRealName;

		/**
		 * 验证码
		 */
		@SerializedName("verify_image_code")
		public String verifyImageCode;

		/**
		 * 身份证号
		 */
		@SerializedName("id_num")
		public String idNum;

		/**
		 * 服务类型，1进行真实姓名和身份证验证0不进行
		 */
		public String service;

		/**
		 * 实名认证类型
		 */
		@SerializedName("is_verified")
		public String isVerified;
	}

	/**
	 * Both values are strings, so compare them against "1" rather than an int.
	 */
	public static class Data {

		/**
		 * 是否真实实名认证通过或者不通过，1通过0不通过
		 */
		@SerializedName("is_verified")
		public String isVerified;

		/**
		 * 服务类型，1进行真实姓名和身份证验证0不进行
		 */
		public String service;

	}

	public static class Results extends ResponseStatus {

		public Data data;
	}

	@Override
	protected String getUrl() {
		return "https://passport.playhub.example/user_api_v2/verify_real_name";
	}

}
