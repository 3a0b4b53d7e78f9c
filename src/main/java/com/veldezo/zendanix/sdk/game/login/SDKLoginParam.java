/*
 * Carries what the login flow needs in one Serializable object. It holds the game and channel
 * identity, the login-related URLs and switches, many named like fields of SdkInitData, the older
 * SDKInitInfo object, and two listener callbacks. All fields are public and set directly, with no
 * checks and no defaults beyond Java's.
 */
package com.veldezo.zendanix.sdk.game.login;

import com.veldezo.entity.SDKInitInfo;

import java.io.Serializable;

/**
 * 描述: 登录接口参数
 */
public class SDKLoginParam implements Serializable {
    public int gameId;
    public int packetId;
    public boolean isLandscapeMode;

    public String gameName;
    public String channelId;
    public String channelVersion;
    public String platform;
    public String sdkVersionName;
    public String serialVersion;
    public String serialId;
    public String deviceId;
    public String sfz;
    public String refer; // 渠道参数

    public String register; // 注册接口
    public String login;  // 登录接口
    public String flashLogin;//一键登录接口
    public String realName;  // 实名认证接口
    public String bindPopup;  // 绑定手机

    public String servicePhone; // 客服电话
    /**
     * The capital QQ differs from serviceQq in SdkInitData, so copying by field name misses it.
     */
    public String serviceQQ; // 客服QQ
    public String serviceTime; // 服务时间
    public String wxAppId; //微信id

    public String authGetDeviceInfo;//请求获取手机参数

    public String authorizationSwitch;//未实名授权找回

    public String activateCode;//激活码弹窗

    public String policyUrl;//隐私政策

    public String userAgreementUrl;//用户协议

    public String loginPicWindow;//登陆时弹出图片窗

    public String loginMsgWindow;//登陆时弹出消息窗

    public SDKInitInfo sdkInitInfo;//升成玩原有数据对象
    public CertificationListener onCertifitionRedPoitListener;
    public OnlineServiceListener onShowOnlineServiceCenter;

    public int realNameCertifyingStatus;
    public String skipRealName;
    public String customerService;
    /**
     * simulatorLimit has no same-named field in SdkInitData, which calls its switch
     * simulatorPhoneBan.
     */
    public String simulatorLimit;

    /**
     * 实名认证成功回调
     */
    public interface CertificationListener {
        public void onShow();

        public void onHide();
    }

    public interface OnlineServiceListener {
        public void show();
    }
}
