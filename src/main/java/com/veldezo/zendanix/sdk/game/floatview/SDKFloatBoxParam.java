/*
 * Holds the settings passed to the floating ball and its menu, as public fields with no logic.
 * These cover ball and user icons as both URLs and loaded drawables, the current account, role and
 * game, the page URLs behind each menu entry, customer service contacts, and several switches.
 * Callers read and write the fields directly.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class SDKFloatBoxParam implements Serializable{

    /*
     * 悬浮球链接
     */
    public String ballIcon;
    public String ballIconRed;

    /**
     * Loaded forms of the icons: still images here and animated ones in the gif fields below, kept
     * alongside the URL fields.
     */
    public Drawable ballIconBitmapDrawable;
    public Drawable ballIconRedBitmapDrawable;
    public Drawable userIconBitmapDrawable;

    /*
     * gif动画
     */
    public Drawable ballIconGifDrawable;
    public Drawable ballIconRedGifDrawable;
    public Drawable userIconGifDrawable;


    public String payPassword;//支付密码
    /**
     * Only isLandscapeMode and account have explicit defaults; every other field starts as null, 0
     * or false.
     */
    public boolean isLandscapeMode = false;
    public String webInject;//sdk 页面插桩
    public String policyUrl; //隐私政策地址
    public String userAgreementUrl; //用户协议
    public boolean notCertifition;
    public String showUser;
    public String account = "";//用户账号

    public int floatHeight; //悬浮窗高度
    public int floatPosition; //悬浮窗 悬浮的时候是在哪个角落

    public String roleId; //角色id
    public String roleName;
    public String serverName;
    public int targetLevel;
    public int gameId;

    public String vouchers;
    public String points;// 积分
    public String wallets;// 钱包
    public String wangyoubi;// 网游币 string
    public String platform;//平台
    public String activitys;
    public String clubs;
    //论坛
    public String forum;
    //社群
    public String community;
    //游戏社群
    public String gameCommunityUrl;

    //游戏资料
    public String gameRecord;
    //礼包
    public String giftPackage;
    //新闻
    public String news;
    //服务
    public String services;
    //消息
    public String messages;
    //文章与攻略
    public String articlesAndGames;
    //客服
    public String customerService;
    //福利与客服
    public String welfare;
    public String welfareTitleTips;
    public String welfareOfficer;//账号专员
    public String serviceWechat;
    public String serviceQQ;
    public String servicePhone;
    public String serviceTime;
    public String serviceEmail;
    public String customerServiceUrl;

    public int floatWebviewSwitch; //悬浮球-小窗开关
    public String floatWebviewUrl; //小窗链接
    public String topViewBackGround; //顶部背景图
    /**
     * Decoded image kept next to the topViewBackGround string it pairs with.
     */
    public Bitmap topViewBackGroundBitmap;
    public String gameName;
    public String clubs_url;

    public FloatBoxUtils.FloatBoxListener onAccountSwitchListener; // 账号切换回调函数
    public String webIncreasePopup; // 小窗弹窗

    public int packetId;
    public String deviceId;
    public String thirdPartyList;

    public int virtualReportingSwitch;
    public int virtualReportingPollTime;
}
