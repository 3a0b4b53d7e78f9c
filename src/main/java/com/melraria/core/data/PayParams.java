package com.melraria.core.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付参数, parsed from the game's pay JSON: orderId, amount, waresid, productName, customInfo,
 * roleId, serverId, serverIp, serverPort. A missing key leaves "" or 0.
 */
public class PayParams {
	private String orderId = "";
	private int amount;
	private String waresid = "";
	private String productName = "";
	private String customInfo = "";
	private String roleId = "";
	private int serverId;
	private String serverIp = "";
	private int serverPort;

	public static PayParams create(String json) {
		PayParams params = new PayParams();
		try {
			JSONObject jo = new JSONObject(json);
			params.orderId = jo.optString("orderId");
			params.amount = jo.optInt("amount");
			params.waresid = jo.optString("waresid");
			params.productName = jo.optString("productName");
			params.customInfo = jo.optString("customInfo");
			params.roleId = jo.optString("roleId");
			params.serverId = jo.optInt("serverId");
			params.serverIp = jo.optString("serverIp");
			params.serverPort = jo.optInt("serverPort");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getAmount() {
		return amount;
	}

	public String getWaresid() {
		return waresid;
	}

	public String getProductName() {
		return productName;
	}

	public String getCustomInfo() {
		return customInfo;
	}

	public String getRoleId() {
		return roleId;
	}

	public int getServerId() {
		return serverId;
	}

	public String getServerIp() {
		return serverIp;
	}

	public int getServerPort() {
		return serverPort;
	}
}
