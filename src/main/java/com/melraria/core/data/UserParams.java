/*
 * Holds role, server and progress data for the player, filled from a JSON string by valueOf.
 */
package com.melraria.core.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关参数
 * <p>
 * 游戏中的账号、玩家信息相关数据
 * 
 */
public class UserParams {

	/**错误码*/
	public int code;
	/**玩家角色Id*/
	public String roleId;
	/**玩家角色名称*/
	public String roleName;
	/**游戏区Id*/
	public int serverId;
	/**游戏区域*/
	public int areaId = 0;
	/**游戏区名称*/
	public String serverName;
	/**游戏区服务器IP*/
	public String serverIp;
	/**游戏区服务器端口*/
	public int serverPort;
	/**角色等级*/
	public int roleLevel;
	/**角色VIP等级*/
	public String vip;
	/**角色所属公会*/
	public String guild;
	/**角色创建时间*/
	public String createTime;
	/**货币数目*/
	public int money;
	/**玩家升级时间*/
	public String upLevelTime;
	/**玩家战力*/
	public int power = 0;
	/**+第一次充值金额*/
	public int firstMoney = 0;
	/**+当次在线时长*/
	public int onlineTime = 0;
	/**+总的在线时长*/
	public int totalOnlineTime = 0;

	/**
	 * The thirteen keys before areaId are required: the first one missing or of the wrong type
	 * throws JSONException, which is caught, so the object comes back with only the fields read
	 * before it filled and the rest at defaults. A string that is not valid JSON gives all
	 * defaults.
	 */
	public static UserParams valueOf(String sdkParams) {
		UserParams userParams = new UserParams();
		try {
			JSONObject jSdkParams = new JSONObject(sdkParams);
			userParams.code = jSdkParams.getInt("code");
			userParams.roleId = jSdkParams.getString("roleId");
			userParams.roleName = jSdkParams.getString("roleName");
			userParams.roleLevel = jSdkParams.getInt("roleLevel");
			userParams.serverId = jSdkParams.getInt("serverId");
			userParams.serverIp = jSdkParams.getString("serverIp");
			userParams.serverPort = jSdkParams.getInt("serverPort");
			userParams.serverName = jSdkParams.getString("serverName");
			userParams.money = jSdkParams.getInt("money");
			// JSON keys roleVip, roleGuild and, further down, firstAmount feed fields with other
			// names: vip, guild and firstMoney.
			userParams.vip = jSdkParams.getString("roleVip");
			userParams.guild = jSdkParams.getString("roleGuild");
			userParams.createTime = jSdkParams.getString("createTime");
			userParams.upLevelTime = jSdkParams.getString("upLevelTime");
			// Optional keys are checked with has, so when absent their fields keep their declared
			// default of 0.
			if(jSdkParams.has("areaId"))userParams.areaId = jSdkParams.getInt("areaId");
			// 可选字段, 可以空
			if(jSdkParams.has("power"))userParams.power = jSdkParams.getInt("power");
			if(jSdkParams.has("firstAmount"))userParams.firstMoney = jSdkParams.getInt("firstAmount");
			if(jSdkParams.has("onlineTime"))userParams.onlineTime= jSdkParams.getInt("onlineTime");
			if(jSdkParams.has("totalOnlineTime"))userParams.totalOnlineTime= jSdkParams.getInt("totalOnlineTime");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userParams;
	}
}
