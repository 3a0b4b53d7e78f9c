/*
 * Declares the request for the anti-addiction notice text. It sends only the common parameters and
 * gets back a status plus a Data object whose single content string holds the text.
 */
package com.veldezo.zendanix.sdk.prevent.cmd;

import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

/**
 * @description 获取防沉迷提示内容
 * 
 */
public class CmdCheckAgeWarningTips extends
		BaseRequestCommand<CmdCheckAgeWarningTips.Params, CmdCheckAgeWarningTips.Results> {

	public static class Params extends CommonParams {
	}

	public static class Data {
		public String content;
	}

	public static class Results extends ResponseStatus {
		public Data data;
	}

	@Override
	protected String getUrl() {
		return "https://api.gamegateway.example/service_api_v2/entry/user/prevent_addiction";
	}

}
