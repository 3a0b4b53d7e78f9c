/*
 * Serializable holder for one marquee notice: its id, text and link, two timing values, and two
 * counters for rotation and daily closes. toString prints every field for logs.
 */
package com.veldezo.zendanix.sdk.game.login.util.bean;

import java.io.Serializable;

public class MarqueeInfo implements Serializable{
	
	public String  id;
	public String  content;
	public long  delayTime;
	public long  marqueeInterval;
    public String url;

	/*以下为控制属性 */
    public int rotationCount;//轮播数量
    public int colseCountInToday;//官方公告一天关闭的数量
	
	@Override
	public String toString() {
		return "MarqueeInfo{" +
				"id='" + id + '\'' +
				", content='" + content + '\'' +
				", delayTime=" + delayTime +
				", marqueeInterval=" + marqueeInterval +
                ", url='" + url + '\'' +
                ", rotationCount=" + rotationCount +
                ", colseCountInToday=" + colseCountInToday +
				'}';
	}
}
