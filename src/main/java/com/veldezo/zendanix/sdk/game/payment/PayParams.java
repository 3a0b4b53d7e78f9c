package com.veldezo.zendanix.sdk.game.payment;

import java.util.List;

import org.json.JSONObject;

/**
 * 支付打开选项
 */
public class PayParams {

	/** 1 web弹框 #String recharge */
	public static final int SHOW_WEB_DIALOG = 1;

    /** 玩家角色名称 */
    public String roleName;
    /** 游戏区服名称 */
    public String serverName;
    public String pyVersion;
    /** 游戏id (multi-type) */
    public int gameId;
    /** 请求付款金额 (选填) (multi-type) */
    public int requestAmount;
    /** 游戏区服id */
    public String serverId;
    /** 游戏名称 (special-type) */
    public String gameName;
    /** cp充值订单号 (special-type) */
    public String cpOrderId;
    /** 货币名称 (special-type) */
    public String coinName;
    public int ratio;
    /** 查询充值的url */
    public String recharge;
    /** 设备id */
    public String deviceId;
    /** 支付密码 */
    public String payPassword;
    /** 渠道id */
    public String platform;
    /** 渠道sdk版本 */
    public String sdkVersionName;
    /** 游戏内服客服电话 */
    public String customerService;
    public String webIncreasePyPopup;
    /** packet id */
    public int packetId;
    /** 角色/游戏内区服/游戏/价钱/游戏id及支付版本id */
    public String refer;
    /** 横竖屏属性 */
    public boolean isLandscapeMode;
    /** 支付方式 */
    public List<PayWay> payWayList;
    /** 商品ID */
    public String productId;
    /** 商品名称 */
    public String productName;

    /** 打开网页支付浮层的回调 */
    public OnSkipView onSkipView;
    
    /** 打开在线客服的回调 */
    public OnShowOnlineServiceCenter onShowOnlineServiceCenter;
    
	public static class PayWay {
		public int tag;
		public String id;
		public String code;
		public String name;
		public int rank;
	}

    
    /** 订单基础数据 */
    public JSONObject orderBaseData;
    
    /**
     * Opens a web payment overlay. type selects the overlay; SHOW_WEB_DIALOG's own comment points
     * to the recharge field as its argument.
     */
    public interface OnSkipView {
        /** 
         * 跳转浮层
         * @param type 浮层类型
         * @param params 参数数组 */
        void skip(int type, String...params);
    }
    
    /**
     * Supplied by the caller and invoked to open the online service center.
     */
    public interface OnShowOnlineServiceCenter {
        /**
         * 显示在线客服
         */
        void show();
    }
}
