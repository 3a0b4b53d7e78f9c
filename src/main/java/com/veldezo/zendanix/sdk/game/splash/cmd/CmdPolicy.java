/*
 * Describes a policy request that is parameterised by CommonParams and whose JSON reply is mapped
 * into Results. The reply's data object carries the title, content, agreement, privacy and
 * third-party texts and links, a compliance string and a numeric version. The @SerializedName
 * annotations map snake_case reply keys onto these fields.
 */
package com.veldezo.zendanix.sdk.game.splash.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdPolicy extends
		BaseRequestCommand<CommonParams, CmdPolicy.Results> {

	@Override
	protected String getUrl() {
		return "https://api.sdk-host.example/v3/init/policy";
	}

	public static class Results extends ResponseStatus {
		public Data data;
	}

	public static class Data {

		public String content;
		public String title;
		@SerializedName("user_agreement_url")
		public String agreementUrl;
		@SerializedName("policy_url")
		public String policyUrl;
		@SerializedName("third_party_url")
		public String thirdPartyListUrl;
		@SerializedName("user_agreement_text")
		public String agreementText;
		@SerializedName("policy_text")
		public String policyText;
		@SerializedName("third_party")
		public String thirdPartyListText;
		public String compliance;
		/**
		 * Gson fills this from policy_version; if that key is absent, the int stays 0.
		 */
		@SerializedName("policy_version")
		public int policyVersion;
	}

}
