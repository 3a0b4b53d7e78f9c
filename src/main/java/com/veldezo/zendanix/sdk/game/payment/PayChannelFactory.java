/*
 * Maps the string ids of the supported payment channels to new BasePayChannel instances. The
 * constants name each id, channelIds gathers all eighteen, and createChannel compares the given id
 * with case-sensitive equals and returns a fresh object on each call. Some ids share one class:
 * three WeChat wap ids create NowWxWapChannel, and the three xty app ids create
 * WechatAliPayChannel with different type codes.
 */
package com.veldezo.zendanix.sdk.game.payment;

import com.veldezo.zendanix.sdk.game.payment.channel.AlipayClientChannel;
import com.veldezo.zendanix.sdk.game.payment.channel.AlipayH5Channel;
import com.veldezo.zendanix.sdk.game.payment.channel.AlipaySdkChannel;
import com.veldezo.zendanix.sdk.game.payment.channel.BasePayChannel;
import com.veldezo.zendanix.sdk.game.payment.channel.CmbAlipayH5Channel;
import com.veldezo.zendanix.sdk.game.payment.channel.NowAlipayH5Channel;
import com.veldezo.zendanix.sdk.game.payment.channel.NowAlipayPluginChannel;
import com.veldezo.zendanix.sdk.game.payment.channel.NowUpmpAlipayH5Channel;
import com.veldezo.zendanix.sdk.game.payment.channel.NowWxPayPluginChannel;
import com.veldezo.zendanix.sdk.game.payment.channel.NowWxWapChannel;
import com.veldezo.zendanix.sdk.game.payment.channel.UnionPayChannel;
import com.veldezo.zendanix.sdk.game.payment.channel.WechatAliPayChannel;
import com.veldezo.zendanix.sdk.game.payment.channel.WechatH5Channel;

/**
 * Pay channel factory
 */
public class PayChannelFactory {

	/** 银联信用卡 */
	public static final String channelUpmp2 = "upmp2";
	/** 玩游币 */
	public static final String channelWanyoubi = "wanyoubi";
	/** 代金券 */
	public static final String channelDaijinquan = "daijinquan";
	/** 微信支付SDK */
	public static final String channelNowWxPay = "nowwxpay";
	/** 支付宝wap支付 */
	public static final String channelAlipayWap = "alipay_wap";
	/** 支付宝H5支付 */
	public static final String channelAlipayH5 = "alipay_h5";
	/** 玩得起支付宝wap支付 */
	public static final String channelNowAlipay = "now_alipay";
	/** 玩得起支付宝H5支付 */
	public static final String channelNowAlipayH5 = "now_alipay_h5";
	/** 玩得起银联支付宝H5支付 */
	public static final String channelNowUpmpAlipayH5 = "now_upmp_alipay_h5";
	/** 微信H5支付 */
	public static final String channelWechatH5 = "wechat_h5";
	/** sdk支付宝app支付 */
	public static final String channelAlipayApp2 = "alipay_app2";
	/** 招行工行支付宝支付 */
	public static final String channelCmbAlipayH5 = "cmb_alipay_H5";
	/** 玩的起微信wap支付 */
	public static final String channelNowWxWap = "now_wx_wap";
	/** 玩的起微信H5支付 */
	public static final String channelH5NowWx = "h5_now_wx";
	/** 信天游微信WAP支付 */
	public static final String channelXtyWxWap = "xty_wx_wap";
	/** 信天游微信应用支付 */
	public static final String channelXtyWxApp = "xty_wx_app";
	/** 信天游支付宝应用支付 */
	public static final String channelXtyAlipayApp = "xty_alipay_app";
	/** 信天游银联应用支付 */
	public static final String channelXtyUpmp = "xty_upmp";

	/**
	 * Holds every id constant declared above, in declaration order, including ids for which
	 * createChannel returns null.
	 */
	public static final String[] channelIds = new String[] {
		channelUpmp2, channelWanyoubi, channelDaijinquan, channelNowWxPay,
		channelAlipayWap, channelAlipayH5, channelNowAlipay, channelNowAlipayH5,
		channelNowUpmpAlipayH5, channelWechatH5, channelAlipayApp2, channelCmbAlipayH5,
		channelNowWxWap, channelH5NowWx, channelXtyWxWap, channelXtyWxApp,
        channelXtyAlipayApp, channelXtyUpmp
	};

	/**
	 * A null channelId throws NullPointerException on the first equals. An id that matches no
	 * branch returns null, as wanyoubi and daijinquan do, so a caller can get null even for an id
	 * listed in channelIds.
	 */
	public static BasePayChannel createChannel(String channelId) {
		if (channelId.equals(channelUpmp2)) {
			return new UnionPayChannel();
		}
		if (channelId.equals(channelAlipayWap)) {
			return new AlipayClientChannel();
		}
		if (channelId.equals(channelAlipayH5)) {
			return new AlipayH5Channel();
		}
		if (channelId.equals(channelNowAlipay)) {
			return new NowAlipayPluginChannel();
		}
		if (channelId.equals(channelNowAlipayH5)) {
			return new NowAlipayH5Channel();
		}
		if (channelId.equals(channelNowUpmpAlipayH5)) {
			return new NowUpmpAlipayH5Channel();
		}
		if (channelId.equals(channelNowWxPay)) {
			return new NowWxPayPluginChannel();
		}
		if (channelId.equals(channelWechatH5)) {
			return new WechatH5Channel();
		}
		if (channelId.equals(channelAlipayApp2)) {
			return new AlipaySdkChannel();
		}
		// Matching is exact: "cmb_alipay_H5" needs the capital H, and "cmb_alipay_h5" falls
		// through to null.
		if (channelId.equals(channelCmbAlipayH5)) {
			return new CmbAlipayH5Channel();
		}
		// Three different ids all create the same NowWxWapChannel type.
		if (channelId.equals(channelNowWxWap) || channelId.equals(channelH5NowWx)
				|| channelId.equals(channelXtyWxWap)) {
			return new NowWxWapChannel();
		}
        // The three xty ids share this class, and only the constructor string "WX", "ALI" or "UNI"
        // differs between them.
        if(channelId.equals(channelXtyWxApp)) {
			return new WechatAliPayChannel("WX");
		}
        if(channelId.equals(channelXtyAlipayApp)) {
        	return new WechatAliPayChannel("ALI");
		}
        if(channelId.equals(channelXtyUpmp)) {
        	return new WechatAliPayChannel("UNI");
		}
		return null;
	}
}
