package com.veldezo.entity;

import android.content.Context;

import com.veldezo.listener.OnSDKListener;

import lombok.Getter;
import lombok.Setter;

/**
 * SDK 初始化参数
 */
@Getter
@Setter
public class SDKInitInfo {
	private Context context;
	private OnSDKListener sdkListener;
	private String appid;
	private String extStr;
	@Getter(lombok.AccessLevel.NONE)
	private boolean islandspace;

	public boolean islandspace() {
		return islandspace;
	}
}
