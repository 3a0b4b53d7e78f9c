package com.veldezo.zendanix.sdk.prevent;

/**
 * 本地保存的计时信息，以 &lt;coreUser&gt;_CountDownInfoNew 存入sp（Gson）
 */
public class CountDownInfo {
	public String serverTime; // 最近一次上传返回的服务器时间
	public long differTime; // 已计时时长，毫秒
}
