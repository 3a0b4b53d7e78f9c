/*
 * Request definition for fetching a page of frequently asked problems. Params carries page and
 * class_type next to the common parameters. The reply's data object maps its JSON list onto
 * ProblemColumn entries, and each entry has a title, content, a name, a class type and an enable
 * flag kept as text.
 */
package com.veldezo.zendanix.sdk.game.payment.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.game.payment.crypto.BaseRequest;

import java.util.List;

public class CmdCommonProblems extends
		BaseRequest<CmdCommonProblems.Params, CmdCommonProblems.Results> {

	public static class Params extends CommonParams {


		public String page;

		@SerializedName("class_type")
		public String classType;

	}

	public static class ProblemColumn {
		public String content;
		public String title;
		public String enable;

		@SerializedName("class_type")
		public String classType;
		public String name;

	}

	public static class Data {

		/**
		 * The JSON key is list while the Java field name differs, so only this annotation binds
		 * the two.
		 */
		@SerializedName("list")
		public List<ProblemColumn> commomProblems;

	}

	public static class Results extends ErrorInfo {
		public Data data;
	}

	@Override
	protected String getUrl() {
		return AppConstants.Domains.COMMON_PROBLEMS;
	}

}
