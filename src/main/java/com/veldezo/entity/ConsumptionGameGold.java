package com.veldezo.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * 消耗游戏币记录
 */
@Getter
@Setter
public class ConsumptionGameGold {
	private String csptGameGoldTime;
	private int csptGameGoldnumber;
	private String roleName;
	private String serverId;
	private int roleLevel;
}
