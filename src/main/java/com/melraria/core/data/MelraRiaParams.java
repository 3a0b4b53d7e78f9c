/*
 * Reads SDK settings from a Properties set under the u7_* keys and holds per-session account,
 * token, tpId and areaId values set by callers. It builds the login and order URLs and a JSON
 * summary from those settings, and setChannelId can override the channel id at run time.
 */
package com.melraria.core.data;

import com.melraria.util.MelraRiaLog;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class MelraRiaParams {
	// 调试模式
	public static final String U7_DEBUG_MODE = "u7_debug_mode";

	// 渠道ID
	public static final String U7_CHANNEL = "u7_channel";

	// 登录地址
	public static final String U7_LOGIN_URL = "u7_login_url";

	// 支付回调地址
	public static final String U7_NOTIFY_URL = "u7_notify_url";
	// 下订单地址
	public static final String U7_ORDER_URL = "u7_order_url";

	public static final String U7_PLATFORM = "u7_platform";

	public static final String U7_PACK_ID = "u7_pack_id";

	private Properties prop;

	private String account;
	private String token;
	private String tpId;
	private String areaId;

	/**
	 * -999 marks that no override was set, making getChannelId fall back to the u7_channel
	 * property.
	 */
	private int channelId = -999;

	public MelraRiaParams(Properties stProp) {
		this.prop = stProp;
	}

	public boolean isDebugMode() {
		return getBoolean(U7_DEBUG_MODE);
	}


	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccount() {
		return this.account;
	}



	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return this.token;
	}

	public void setTpId(String tpId) {
		this.tpId = tpId;
	}

	public String getTpId() {
		return this.tpId;
	}
	
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaId() {
		return this.areaId;
	}

	public String getSdkParamJson() {
		MelraRiaLog.i("MelraRiaParams", "getSdkParamJson");
		JSONObject sdkParams = new JSONObject();
		try {
			// Reads u7_channel directly, so a channel set through setChannelId does not appear
			// here; missing int keys come out as 0.
			sdkParams.put("channel", getInt(MelraRiaParams.U7_CHANNEL));
			sdkParams.put("platformStr", getStr(MelraRiaParams.U7_PLATFORM));
			sdkParams.put("packId", getInt(MelraRiaParams.U7_PACK_ID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sdkParams.toString();
	}

	/**
	 * params is appended right after the channel id with no separator, so it must start with "&":
	 * channel 5 and "&a=1" give <login url>?channelId=5&a=1.
	 */
	public String getU7LoginUrl(String params) {
		return String.format("%s?channelId=%s%s", getStr(U7_LOGIN_URL),
				getChannelId(), params);
	}

	public String getU7OrderUrl(PayParams pu) {
		// Values go in as given and in this order. extend joins the amount and the product name
		// with "#", and is URL-encoded so that the "#" does not start a fragment.
		String extend = "amount=" + pu.getAmount() + "#produceName="
				+ pu.getProductName();

		return String
				.format("%s?channel=%s&player_id=%s&server_ip=%s&server_port=%s&server_id=%s&extend=%s",
						getStr(U7_ORDER_URL), getChannelId(), pu.getRoleId(),
						pu.getServerIp(), pu.getServerPort(), pu.getServerId(),
						android.net.Uri.encode(extend));
	}

	public String getU7NotifyUrl(String iap) {
		return getStr(U7_NOTIFY_URL);
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getChannelId() {
		if (channelId != -999) {
			return channelId;
		}
		return getInt(U7_CHANNEL);
	}

	public String getStr(String key) {
		return prop.getProperty(key);
	}

	public String getStr(String key, String def) {
		return prop.getProperty(key, def);
	}

	/**
	 * Missing keys give 0; a present non-numeric value throws NumberFormatException.
	 */
	public int getInt(String key) {
		return Integer.parseInt(prop.getProperty(key, "0"));
	}

	/**
	 * Only a value equal to "true", ignoring case, gives true; missing or other values give false.
	 */
	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(prop.getProperty(key, "false"));
	}
}
