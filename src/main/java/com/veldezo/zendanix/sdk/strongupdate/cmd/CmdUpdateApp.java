package com.veldezo.zendanix.sdk.strongupdate.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.constants.Constants2;

import java.util.ArrayList;

/**
 * @description 检查游戏更新（强更）
 */
public class CmdUpdateApp extends BaseRequestCommand<CommonParams, CmdUpdateApp.Results> {

	public static class Data {
		/** 最新版本号 */
		@SerializedName("version_code")
		public int versionCode;
		/** 安装包下载地址 */
		@SerializedName("update_url")
		public String updateUrl;
		/** 3：注册完成后更新 */
		@SerializedName("show_time")
		public String showTime;
		/** 2：可选更新，其他为强制更新 */
		@SerializedName("update_type")
		public String updateType;
		/** 更新说明 */
		public String content;
		/** 下载时滚动显示的提示语 */
		public ArrayList<String> tips;
	}

	public static class Results extends ResponseStatus {
		public Data data;
	}

	@Override
	protected String getUrl() {
		return Constants2.Urls.UPDATE_APP_URL;
	}
}
