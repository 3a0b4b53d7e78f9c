package com.veldezo.entity;

import android.app.Activity;

import lombok.Getter;
import lombok.Setter;

/**
 * 登录参数
 */
@Getter
@Setter
public class SDKLoginInfo {
	private Activity activity;
}
