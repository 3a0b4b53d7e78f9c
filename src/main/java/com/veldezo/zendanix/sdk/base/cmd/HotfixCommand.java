/*
 * Requests hotfix patch data from a fixed API path. buildRequestBody produces the JSON string,
 * which send posts unchanged because the parameter type is String, and Gson parses the reply into
 * HotfixResponse with its list of HotfixInfo.
 */
package com.veldezo.zendanix.sdk.base.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotfixCommand extends BaseRequestCommand<String, HotfixCommand.HotfixResponse> {
	
	@Override
	protected String getUrl() {
		return "https://api.main-one.example/v3/init/hotfix";
	}
	
	public static class HotfixResponse extends BaseRequestCommand.ResponseStatus {
		public ArrayList<HotfixInfo> data;
	}
	
	/**
	 * Values go into a JSONObject with os fixed at 2 and client_time from CommonUtils; a
	 * JSONException is printed and whatever was already put is returned.
	 */
	public String buildRequestBody(String packageName, String deviceId, int gameId, int packageId,
			String channelId, String channelVer, String iVer, JSONArray tags) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("os", 2);
			jsonObject.put("package_name", packageName);
			jsonObject.put("device_id", deviceId);
			jsonObject.put("game_id", gameId);
			jsonObject.put("package_id", packageId);
			jsonObject.put("channel_id", channelId);
			jsonObject.put("channel_ver", channelVer);
			jsonObject.put("i_ver", iVer);
			jsonObject.put("tags", tags);
			jsonObject.put("client_time", CommonUtils.getNowTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	/**
	 * The short JSON keys k, tag_ver, c and b map to descriptive fields; url and tag are matched
	 * by field name.
	 */
	public static class HotfixInfo {
		/** tag名 */
		@SerializedName("k")
		public String tagName;
		/** 补丁包地址 */
		public String url;
		/** tag版本号 */
		@SerializedName("tag_ver")
		public String tagVersion;
		/** 补丁包打包日期 */
		@SerializedName("c")
		public long patchTime;
		public int tag;
		@SerializedName("b")
		public int patchType;
	}
	
	/**
	 * Sets HttpRequest's new-algorithm flag for this command, unlike the base default of false.
	 */
	@Override
	protected boolean useNewAlgorithm() {
		return true;
	}
	
}
