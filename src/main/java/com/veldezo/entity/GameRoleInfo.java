package com.veldezo.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * 游戏角色信息
 */
@Getter
@Setter
public class GameRoleInfo {
	private String openid;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String vipLevel;
	private long creationTime;
	private long levelUpTime;
	private long totalCoin;
	private String sociaty;
	private String buildingLevel;
	private String roleType;
}
