package com.veldezo.zendanix.sdk.base.cmd;

import com.veldezo.zendanix.sdk.base.http.LoadCallback;

/** 命令 P 请求参数  R 接口返回的对象 */
public interface RequestCommand<P,R> {


	/** 发送网络请求 */
	public void send(P param, LoadCallback<R> callback);
	
	/** 处理返回结果 */
	public R response( String responce);
	

}
