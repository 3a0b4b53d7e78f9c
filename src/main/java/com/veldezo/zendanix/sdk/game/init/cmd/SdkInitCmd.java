/*
 * Defines the SDK init request and the hand-written parser for its reply. getUrl gives the
 * endpoint, and buildParamsJson turns the CommonParams for a context into a JSON string.
 * parseResponse reads the reply with org.json into SdkInitResult, SdkInitData, GameData and
 * PayWay. Parsing also has side effects: several values go straight into LocalStorageMain rather
 * than into the result, so each call to parseResponse rewrites those stored keys. Many JSON keys
 * differ from the field names, so the server must send the key read in parseResponse, not the
 * field name.
 */
package com.veldezo.zendanix.sdk.game.init.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:sdk初始化命令
 */
public class SdkInitCmd extends BaseRequestCommand<String, String> {

    /**
     * This is the result of parseResponse; data stays null when the reply has no "data" object.
     */
    public static class SdkInitResult extends BaseRequestCommand.ResponseStatus {
        public SdkInitData data;
    }

    /**
     * Holds the server switches and URLs for the SDK. When a key is absent, each String field
     * becomes an empty string and each int becomes 0, because parseResponse reads them with
     * optString and optInt, unless a fallback is given there.
     */
    public static class SdkInitData {
        //注册api
        public String register;

        //登录api
        public String login;

        //微信appid
        public String wxAppId;

        //一键登录
        public String flashLogin;

        //充值api
        public String recharge;

        //实名认证api
        public String realName;

        //绑定弹窗
        public String bindPopup;

        //账号互通
        public String accountThrough;

        //显示会员
        public String showUser;

        //礼包按钮
        public String giftPackage;

        //新消息入口
        public String messages;

        //客服api
        public String customerService;

        //按钮api,论坛
        public String forum;

        //按钮api,福利
        public String welfare;

        //按钮api游服
        public String community;

        //工会用到
        public String gameCommunityUrl;

        //游服地图
        public String articlesAndGames;

        //福利专员
        public String welfareOfficer;

        //小游戏
        public String games;

        //礼包
        public String packages;

        //游戏记录
        public String gameRecord;

        //充值记录
        public String rechargeRecord;

        //优惠券
        public String vouchers;

        //玩游币
        public String wangyoubi;

        //钱包
        public String wallets;

        //活动
        public String activitys;

        //积分
        public String points;

        //登陆时弹出图片窗
        public String loginPicWindow;

        //登陆时消息弹窗
        public String loginMsgWindow;

        //跳过实名认证控制
        public String skipRealName;

        //是否需要权限控制
        public String authGetDeviceInfo;

        //未实名授权窗口开关
        public String authorizationSwitch;

        //是否进行设备码申请
        public String deviceCode;

        //客服电话
        public String servicePhone;

        //客服qq
        public String serviceQq;

        //微信
        public String serviceWx;

        //邮箱
        public String serviceEmail;

        //服务开放时间
        public String serviceTime;

        //主体信息
        public String subject;

        //隐私政策地址
        public String policyUrl;

        //第三方SDK清单地址
        public String thirdPartyList;

        //用户协议地址
        public String userAgreementUrl;

        //限制游戏警告语
        public String ageWarning;

        //游客模式
        public String guestMode;

        //是否限制游戏时间
        public String juvenilePlayTime;

        //未成年人充值限制
        public String juvenileOrderLimit;

        //模拟器手机禁用
        public String simulatorPhoneBan;

        //主体
        public String company;

        //虚拟上报开关
        public int virtualReportingSwitch;

        //虚拟上报轮询时间
        public int virtualReportingPollTime;

        //新客服中心的url
        public String customerServiceUrl;


        //是否显示实名认证按钮
        public String realNameSurface;

        //实名认证背景图片
        public String realNameBgSrc;

        //实名认证后弹窗回调
        public String realNamePopLoginChange;

        //浮出最低位置
        public int floatPosition;
        //浮出窗口高度
        public int floatHeight;

        //广告入覆盖窗口开关
        public int floatWebviewSwitch;

        //广告入口地址
        public String floatWebviewUrl;

        // ball_icon
        public String ballIcon;

        // ball_icon_red
        public String ballIconRed;

        //悬浮球首页背景图
        public String topViewBackGround;

        //入口 实名认证提交审核状态
        public int realNameCertifyingStatus;

        /**
         * This is null when the reply has no game_data object.
         */
        public GameData gameData;

        /**
         * This is never null once parsed; a missing payways array gives an empty list.
         */
        public List<PayWay> payways;

        // 支付密码校验
        public String payPassword;

        // 保存庆典活动按钮移入移除
        public String webIncreasePopup;

        // 保存庆典活动弹框按钮移入移除
        public String webIncreasePyPopup;

        //新闻里面的工会tab
        public String clubs;

        /**
         * It is read from the key of the same name and keeps that key's underscore spelling.
         */
        public String clubs_url;

        /**
         * It is read from welfare_title_tips.
         */
        public String welfareTitleTips;

        //激活码开关
        public String activateCode;

        //目标要管理的等级
        public int targetLevel;
    }

    public static class GameData {
        public String name;
    }

    /**
     * Holds one payment method from the payways array; tag and rank are 0 when absent or not
     * numeric.
     */
    public static class PayWay {
        public String id;
        public String name;
        public String code;
        public int tag;
        public int rank;
    }


    /**
     * Builds an SdkInitResult from the raw reply text. If the JSON is malformed, the exception is
     * caught and printed, and the same result object is returned with code, message and data
     * unassigned. Callers therefore have to check data for null, because no exception reaches
     * them.
     */
    public SdkInitResult parseResponse(String response) {
        SdkInitResult result = new SdkInitResult();
        try {
            JSONObject jsonResult = new JSONObject(response);
            // optString gives an empty string for a missing code or message, so a reply that
            // parses always sets both.
            result.code = jsonResult.optString("code");
            result.message = jsonResult.optString("message");
            // optJSONObject returns null both when data is missing and when it is not an object.
            // In either case no storage key below is touched.
            JSONObject dataJson = jsonResult.optJSONObject("data");
            if (dataJson != null) {
                SdkInitData data = new SdkInitData();
                data.register = dataJson.optString("register");
                data.login = dataJson.optString("login");
                data.wxAppId = dataJson.optString("wx_app_id");
                data.flashLogin = dataJson.optString("flash_login");
                // The flash login app id is not kept in the result but stored directly. An empty
                // or missing value clears the stored key, so an id from an earlier init never
                // survives.
                String flashAppId = dataJson.optString("flash_app_id");
                if (TextUtils.isEmpty(flashAppId)) {
                    LocalStorageMain.getInstance(getContext()).clear("flash_app_id");
                } else {
                    LocalStorageMain.getInstance(getContext()).putString("flash_app_id", flashAppId);
                }

                data.recharge = dataJson.optString("recharge");
                data.realName = dataJson.optString("real_name");
                data.bindPopup = dataJson.optString("bind_popup");
                data.accountThrough = dataJson.optString("account_through");
                data.showUser = dataJson.optString("show_user");
                data.giftPackage = dataJson.optString("gift_package");
                data.messages = dataJson.optString("messages");
                data.customerService = dataJson.optString("customer_service");
                data.forum = dataJson.optString("forum");
                data.welfare = dataJson.optString("welfare");
                data.community = dataJson.optString("community");
                data.gameCommunityUrl = dataJson.optString("game_community_url");
                data.articlesAndGames = dataJson.optString("articles_and_games");
                // welfareOfficer is read from welfare_entry, not from a key named after the field.
                data.welfareOfficer = dataJson.optString("welfare_entry");
                data.games = dataJson.optString("games");
                data.packages = dataJson.optString("packages");
                data.gameRecord = dataJson.optString("game_record");
                data.rechargeRecord = dataJson.optString("recharge_record");
                data.vouchers = dataJson.optString("vouchers");
                data.wangyoubi = dataJson.optString("wangyoubi");
                data.wallets = dataJson.optString("wallets");
                data.activitys = dataJson.optString("activitys");
                data.points = dataJson.optString("points");
                data.loginPicWindow = dataJson.optString("login_pic_window");
                data.loginMsgWindow = dataJson.optString("login_msg_window");
                data.skipRealName = dataJson.optString("skip_real_name");
                data.authGetDeviceInfo = dataJson.optString("auth_get_device_info");
                data.authorizationSwitch = dataJson.optString("authorization_switch");
                data.deviceCode = dataJson.optString("device_code");
                data.servicePhone = dataJson.optString("service_phone");
                data.serviceQq = dataJson.optString("service_qq");
                data.serviceWx = dataJson.optString("service_wx");
                data.serviceEmail = dataJson.optString("service_email");
                data.serviceTime = dataJson.optString("service_time");
                data.subject = dataJson.optString("subject");
                data.policyUrl = dataJson.optString("policy_url");
                // The fallback URL is used only when third_party_list_url is absent; a value that
                // is present but empty stays empty.
                data.thirdPartyList = dataJson.optString("third_party_list_url", "https://passport.games-platform.example/thirdPartySdk.html");
                data.userAgreementUrl = dataJson.optString("user_agreement_url");
                data.ageWarning = dataJson.optString("age_warning");
                data.guestMode = dataJson.optString("guest_mode");

                data.juvenilePlayTime = dataJson.optString("juvenile_play_time");
                data.juvenileOrderLimit = dataJson.optString("juvenile_order_limit");

                data.simulatorPhoneBan = dataJson.optString("simulator_phone_ban");
                data.company = dataJson.optString("company");

                // These come from virtual_upload_switch and virtual_polling_time, and both are 0
                // when absent or not numeric.
                data.virtualReportingSwitch = dataJson.optInt("virtual_upload_switch");
                data.virtualReportingPollTime = dataJson.optInt("virtual_polling_time");

                data.customerServiceUrl = dataJson.optString("customer_service_url");

                data.floatWebviewSwitch = dataJson.optInt("float_webview_switch");
                data.floatWebviewUrl = dataJson.optString("float_webview_url");

                data.ballIcon = dataJson.optString("ball_icon");
                data.ballIconRed = dataJson.optString("ball_icon_red");
                // topViewBackGround is read from ball_home_background.
                data.topViewBackGround = dataJson.optString("ball_home_background");

                JSONObject gameDataJson = dataJson.optJSONObject("game_data");
                if (gameDataJson != null) {
                    GameData gameData = new GameData();
                    gameData.name = gameDataJson.optString("name");
                    data.gameData = gameData;
                }
                // Entries keep the server's order; rank is copied but nothing here sorts by it.
                JSONArray paywaysArray = dataJson.optJSONArray("payways");
                List<PayWay> payways = new ArrayList<>();
                if (paywaysArray != null) {
                    int length = paywaysArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject payway = paywaysArray.optJSONObject(i);
                        PayWay payWay = new PayWay();
                        payWay.id = payway.optString("id");
                        payWay.name = payway.optString("name");
                        payWay.code = payway.optString("code");
                        payWay.tag = payway.optInt("tag");
                        payWay.rank = payway.optInt("rank");
                        payways.add(payWay);
                    }
                }
                // This is assigned even when the array is missing, so data.payways is an empty
                // list rather than null.
                data.payways = payways;
                data.webIncreasePopup = dataJson.optString("web_increase_popup");
                data.webIncreasePyPopup = dataJson.optString("web_increase_py_popup");
                data.clubs = dataJson.optString("clubs");
                data.clubs_url = dataJson.optString("clubs_url");
                data.welfareTitleTips = dataJson.optString("welfare_title_tips");
                data.realNameSurface = dataJson.optString("real_name_surface");
                data.realNameBgSrc = dataJson.optString("real_name_bg_src");
                data.realNamePopLoginChange = dataJson.optString("real_name_pop_login_change");

                data.floatPosition = dataJson.optInt("float_position");
                data.floatHeight = dataJson.optInt("float_height");
                data.realNameCertifyingStatus = dataJson.optInt("real_name_certifying_status");
                // check_ppwd and activate_code fall back to the string "2" when absent, unlike the
                // other string fields, which fall back to empty.
                data.payPassword = dataJson.optString("check_ppwd", "2");
                data.activateCode = dataJson.optString("activate_code", "2");

                // The SMS code length is stored, not returned, and it is rewritten on every parse
                // that has data. For example, a missing key stores 4 and a value of 6 stores 6.
                LocalStorageMain.getInstance(getContext()).putInt("sms_verify_code_length", dataJson.optInt("sms_verify_code_length", 4));

                // The store-or-clear rule used for flash_app_id also applies here to miit_url and
                // then to miit_record_number.
                String miitUrl = dataJson.optString("miit_url");
                if (TextUtils.isEmpty(miitUrl)) {
                    LocalStorageMain.getInstance(getContext()).clear("miit_url");
                } else {
                    LocalStorageMain.getInstance(getContext()).putString("miit_url", miitUrl);
                }

                String miitRecordNumber = dataJson.optString("miit_record_number");
                if (TextUtils.isEmpty(miitRecordNumber)) {
                    LocalStorageMain.getInstance(getContext()).clear("miit_record_number");
                } else {
                    LocalStorageMain.getInstance(getContext()).putString("miit_record_number", miitRecordNumber);
                }


                //浮窗中的菜单项
                String floatMenu = dataJson.optString("feature_access");
                // The feature_access text is stored verbatim under a different key,
                // float_menu_items, so code that reads the menu must use that key.
                if (TextUtils.isEmpty(floatMenu)) {
                    LocalStorageMain.getInstance(getContext()).clear("float_menu_items");
                } else {
                    LocalStorageMain.getInstance(getContext()).putString("float_menu_items", floatMenu);
                }

                //目标要管理的等级 //br_rule["exceed_level"]
                JSONObject brRuleJson = dataJson.optJSONObject("br_rule");
                // targetLevel stays 0 when br_rule is absent; exceed_level is read only from
                // inside that object.
                if (brRuleJson != null) {
                    try {
                        data.targetLevel = brRuleJson.optInt("exceed_level");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // data is attached only after all the storage writes, so a result with non-null
                // data means those keys have been updated.
                result.data = data;
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected String getUrl() {
        return "https://api.sdk-service.example/service_api_v2/entry/init/sdk_init";
    }

    /**
     * A new Gson instance reflects over the CommonParams built for this context and returns its
     * JSON text.
     */
    public String buildParamsJson(Context context) {
        CommonParams params = CommonParams.create(context);
        return new Gson().toJson(params);
    }
}
