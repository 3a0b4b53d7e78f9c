package com.veldezo.entity;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 游戏事件 (上报到统计)
 */
@Getter
@Setter
@ToString
public class SDKEventInfo {
	private int cpGameId;
	private String eventName;
	private String eventTime;
	private String userId;
	private String roleId;
	private String gameServerId;
	private String ip;
	private String language;
	private String hotfixVersion;
	private String cpGameVersion;
	private String gameKey;
	private String extInfo;
}
