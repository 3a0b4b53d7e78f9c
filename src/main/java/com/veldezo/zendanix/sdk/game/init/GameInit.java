/*
 * Public entry points for the game SDK's startup and exit popup, both handed to the InitManager
 * singleton. init passes the activity, app parameters and callback on, and the server
 * configuration comes back as an SdkConfig through InitListener2. showExitPopup asks the same
 * singleton for an exit dialog whose button choice arrives through PopupListener. The nested
 * classes are plain data holders and callback contracts with no logic of their own.
 */
package com.veldezo.zendanix.sdk.game.init;

import android.app.Activity;

import java.util.List;

public class GameInit {

    /**
     * 显示退出弹窗
     */
    public static void showExitPopup(Activity act, PopupListener listener) {
        // Delegates without any null checks, and the singleton keeps this activity for the
        // follow-up exit-ad request it starts.
        InitManager.getInstance().showPopup(act, listener);
    }

    /**
     * 初始化
     */
    public static void init(Activity act, GameInitParams paramsList, InitListener2 listener) {
        // A call with any null argument returns quietly: no request is sent and no callback ever
        // fires, so the caller gets no signal either way.
        if (act != null && paramsList != null && listener != null) {
            InitManager.getInstance().init(act, paramsList, listener);
        }
    }

    /**
     * 游戏初始化的参数
     */
    public static class GameInitParams {
        public String appid;
        public String appKey;
    }

    /**
     * 退出弹窗回调
     */
    public interface PopupListener {

        /**
         * 点击弹窗的按钮回调
         */
        public void onExitResult(boolean result);

    }

    /**初始化配置项*/
    public static class SdkConfig {
        /**
         * Filled field by field from the parsed server reply in InitManager.toSdkConfig, and
         * values left unset in the parsed data stay null or 0 here.
         */
        public String articlesAndGames;// 热门游戏
        public String authorizationSwitch;
        public String authGetDeviceInfo;
        public String customerService;
        public String deviceCode;
        public String forum;
        /**
         * Stays null when the reply carries no game data block.
         */
        public String gameName;
        /**
         * Never null when built by toSdkConfig, because a missing server list becomes an empty
         * list.
         */
        public List<PayWay> payWays;
        public String wallets;
        public String activitys;
        public String gameRecord;
        public String giftPackage;
        public String login;
        public String wxAppId;
        public String flashLogin;
        public String activateCode;
        public String loginMsgWindow;
        public String loginPicWindow;
        public String messages;
        public String webIncreasePopup;
        public String clubs;
        public String clubs_url;
        public String welfareTitleTips;
        public String points;
        public String realName;
        public String bindPopup;
        public String recharge;
        public String agreementTips;
        public String register;
        public String serviceEmail;
        public String servicePhone;
        /**
         * Filled from serviceQq, and rewardSwitch below from serviceWx, so the names here do not
         * match the reply fields.
         */
        public String shareSwitch;
        public String rewardSwitch;
        public String serviceTime;
        public String showUser;
        public String subject;
        public String policyUrl;
        public String thirdPartyList;
        public String userAgreementUrl;
        public String skipRealName;
        public int realNameCertifyingStatus;
        public String loginBannerUrl;
        public String bannerUrl;
        public String popupUrl;
        public String webIncreasePyPopup;
        public int floatHeight;
        public int floatPosition;
        /**红包抵用券*/
        public String vouchers;
        /**旺游币*/
        public String wangyoubi;
        /**福利*/
        public String welfare;
        /**社群*/
        public String community;
        /**游戏社群*/
        public String gameCommunityUrl;
        /**登录游戏提示*/
        public String loginTips;
        /**游客模式开关*/
        public String loginSwitch;
        /**游戏切换按钮显示*/
        public String logoutSwitch;
        /**退出游戏二次确认弹窗*/
        public String exitSwitch;
        /**注销账号+游戏切换开关*/
        public String bindSwitch;
        /**游戏push消息*/
        public String pushSwitch;
        /**支付密码*/
        public String payPassword;
        /**福利官*/
        public String welfareOfficer;

        /**虚假上报开关*/
        public int virtualReportingSwitch;
        /**虚假上报定时上报间隔时长*/
        public int virtualReportingPollTime;

        public String customerServiceUrl;
        /**悬浮框跳转webView*/
        public int floatWebviewSwitch;
        public String floatWebviewUrl;
        public String ballIcon;
        public String ballIconRed;
        public String topViewBackGround;
        public int targetLevel;

        /**
         * Copied one for one from SdkInitCmd.PayWay, with rank and tag passed through unchanged as
         * ints.
         */
        public static class PayWay {
            public String code;
            public String id;
            public String name;
            public int rank;
            public int tag;
        }
    }

    /**
     * On success onInitSuccess gets the config. After a failure nothing is called until the user
     * picks exit in the failure dialog (onCancel) or retries, which sends a new request.
     */
    public interface InitListener2 {
        public void onInitSuccess(SdkConfig config);

        /**
         * 激活用户取消时调用
         */
        public void onCancel();
    }

}
