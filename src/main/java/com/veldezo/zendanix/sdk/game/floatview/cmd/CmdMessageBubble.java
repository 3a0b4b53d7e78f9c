/*
 * Request command for the message service's bubble polling endpoint. The reply's Data holds a
 * Queue with one optional BubbleInfo per message category, plus an interval that gives the polling
 * frequency. The toString overrides nest into each other, so printing a Data dumps the whole
 * queue.
 */
package com.veldezo.zendanix.sdk.game.floatview.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdMessageBubble extends BaseRequestCommand<CommonParams, CmdMessageBubble.Results>{

	@Override
	protected String getUrl() {
		return "https://api.sdk-service.example/service_api_v2/entry/message/bubble_crontab";
	}
	
	public static class Params extends CommonParams {
		@SerializedName("session_id")
		public String sessionId;

		@SerializedName("core_user")
		public String coreUser;

		@SerializedName("type")
		public String type;
	}
	
	/**
	 * One bubble entry: tip text, a target URL, the message ID and a count. The ID is the same
	 * kind of value that CmdMessageRemoveBubble sends in its id field.
	 */
	public static class BubbleInfo{
		public String tips;
		public String url;
		public String id;  //消息ID
		public int num;
		@Override
		public String toString() {
			return "BubbleInfo{" +
					"tips='" + tips + '\'' +
					", url='" + url + '\'' +
					", id='" + id + '\'' +
					", num=" + num +
					'}';
		}
	}
	
	/**
	 * Holds one field per category. A category the reply leaves out stays null, and toString
	 * prints it as "null".
	 */
	public static class Queue{
		public BubbleInfo point;
		public BubbleInfo coupon;
		public BubbleInfo gift;
		public BubbleInfo wallet;
		public BubbleInfo coin;
		public BubbleInfo level;
		public BubbleInfo im;  //系统 聊天
		public BubbleInfo wd;

		@Override
		public String toString() {
			return "Queue{" +
					"point=" + point +
					", coupon=" + coupon +
					", gift=" + gift +
					", wallet=" + wallet +
					", coin=" + coin +
					", level=" + level +
					", im=" + im +
					", wd=" + wd +
					'}';
		}
	}
	
	/**
	 * If the reply has no interval key, the int keeps Java's default of 0, so callers reading it
	 * as a polling frequency get zero.
	 */
	public static class Data{
		@SerializedName("queue")
		public Queue queue;
		//轮询频率
		@SerializedName("interval")
		public int interval;
		@Override
		public String toString() {
			return "Data{" +
					"queue=" + queue +
					", interval=" + interval +
					'}';
		}
	}
	
	public static class Results extends BaseRequestCommand.ResponseStatus{
		
		public Data data;
	}
}
