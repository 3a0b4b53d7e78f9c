package com.veldezo.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * 登录回调信息
 */
@Getter
@Setter
public class CallbackInfo {
	private String userId;
	private String userAccount;
	private String tokenInfo;
}
