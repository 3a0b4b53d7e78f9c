package com.veldezo.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * 获得游戏币记录
 */
@Getter
@Setter
public class GainGameGold {
	private String gainGameGoldTime;
	private int gainGameGoldnumber;
	private String roleName;
	private String serverId;
	private int roleLevel;
}
