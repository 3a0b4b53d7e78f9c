package com.veldezo.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * 支付参数
 */
@Getter
@Setter
public class SDKPaymentInfo {
	private String cpOrderId;
	private String gameGold;
	private int money;
	private int rate;
	private int payType;
	private String roleId;
	private String roleName;
	private String serverId;
	private String serverName;
	private String productId;
	private String productName;
}
