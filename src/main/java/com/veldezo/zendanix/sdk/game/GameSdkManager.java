/*
 * Acts as the single entry point a game calls to initialize the SDK, log in, pay, report role data
 * and exit, and wires remote configuration into the login, payment, floating-window and
 * anti-addiction modules. initialize validates the init info and stores the activity and ids, then
 * init() requests configuration asynchronously. onInitSuccess keeps that configuration in the
 * static sdkConfig, which startLogin, startPay and showFloatBox read directly, so login and pay
 * must come after a successful init. State is shared through static fields (activity, gameId,
 * packetId, sdkConfig) and LocalStorageMain keys such as "is_inited" and "sdk_is_landspace", which
 * other methods read back. Results reach the game through the listener in sdkInitInfo as numeric
 * status codes, and the host Activity must forward its lifecycle calls here.
 */
package com.veldezo.zendanix.sdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.google.gson.Gson;
import com.veldezo.entity.CallbackInfo;
import com.veldezo.entity.ConsumptionGameGold;
import com.veldezo.entity.GainGameGold;
import com.veldezo.entity.GameRoleInfo;
import com.veldezo.entity.SDKEventInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.entity.SDKPaymentInfo;
import com.veldezo.listener.OnBindPhoneListener;
import com.veldezo.listener.OnBindThirdPartyAccountListener;
import com.veldezo.listener.OnThirdPartyAccountStateListener;
import com.veldezo.zendanix.sdk.app.GameApplication;
import com.veldezo.zendanix.sdk.base.SmException;
import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.cmd.CmdReportRule;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.dialog.DialogManager;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.AccountStore;
import com.veldezo.zendanix.sdk.base.util.ActivityStack;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.base.util.LoginInfoStore;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.base.util.ThreadHelper;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.game.deduction.DeductionReporter;
import com.veldezo.zendanix.sdk.game.floatview.BubbleManager;
import com.veldezo.zendanix.sdk.game.floatview.FloatBoxManager;
import com.veldezo.zendanix.sdk.game.floatview.FloatBoxUtils;
import com.veldezo.zendanix.sdk.game.floatview.SDKFloatBoxParam;
import com.veldezo.zendanix.sdk.game.floatview.center.dialog.VideoWebDialog;
import com.veldezo.zendanix.sdk.game.floatview.home.BindPhoneDialog;
import com.veldezo.zendanix.sdk.game.floatview.home.PayPasswordDialog;
import com.veldezo.zendanix.sdk.game.init.GameInit;
import com.veldezo.zendanix.sdk.game.login.LoginFacade;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.SDKLoginParam;
import com.veldezo.zendanix.sdk.game.login.util.ThirdPartyAccountBinder;
import com.veldezo.zendanix.sdk.game.payment.PayCallback;
import com.veldezo.zendanix.sdk.game.payment.PayParams;
import com.veldezo.zendanix.sdk.game.payment.PayPlugin;
import com.veldezo.zendanix.sdk.game.payment.Payable;
import com.veldezo.zendanix.sdk.loader.PluginLoader;
import com.veldezo.zendanix.sdk.prevent.PreventManager;
import com.veldezo.zendanix.sdk.strongupdate.manager.UpdateChecker;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.sdk.util.MetaDataUtil;
import mobi.zendanix.tj.ZendaNixTjSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK管理器
 * 提供SDK的初始化、登录、登出、支付等接口
 */
public class GameSdkManager {

    /**
     * Read from the manifest meta-data key ZENDANIX_GAME_ID in initialize, with 1 when the key is
     * absent, and then copied into the login, payment and float-box parameters.
     */
    private static int gameId;
    /**
     * Resolved in initialize and again after each successful login; init() checks whether its
     * decimal text ends in "39" to decide whether a channel refer is needed.
     */
    private static int packetId;
    private String gameName;
    /**
     * Taken from SDKInitInfo and also persisted under "sdk_is_landspace"; startPay reads the
     * persisted value rather than this field.
     */
    private boolean isLandscapeMode; // 是否是横屏
    /**
     * Starts true and is set to false only by the layout listener in listenNavigationBar, never
     * back to true here, so the hide notifications to the float box, login and prevent modules
     * fire at most once.
     */
    private boolean navigationShow = true; // 虚拟按键是否显示

    /**
     * Set true only by pauseFloatBox and false by resumeFloatBox and logout; while true, onPause
     * and onResume leave the float box alone, so a hide requested by the game survives Activity
     * lifecycle changes.
     */
    private static boolean isPaused; //悬浮窗是否已被隐藏
    private static GameSdkManager instance; //唯一实例对象
    /**
     * Null until onInitSuccess assigns it; startLogin, startPay, showFloatBox and the pay throttle
     * read its fields directly, so they must run only after initialization succeeded.
     */
    private static GameInit.SdkConfig sdkConfig;// 初始化返回的配置信息
    /**
     * Replaced by login, by onResume and by the pay callback when it is still null, and cleared by
     * destroy; every module call in this class uses whatever Activity was stored last.
     */
    private static Activity activity; // 在初始化阶段获取到的activity上下文,之后的使用过程会被更新

    /**
     * Filled with the plugin returned by installPaymentPlugin; if still null when paying, startPay
     * creates a PayPlugin and keeps it here for later payments.
     */
    private Payable payable; // 初始化阶段加载的支付相关的插件对象，可能为空
    /**
     * Set true when the payment flow reports event 1 and reset to false on the next onResume.
     */
    private boolean payFinished = false; // 支付是否结束
    private SDKInitInfo sdkInitInfo;
    /**
     * Copied from config.deviceCode on init success and persisted under "smsdk_device_id".
     */
    private String deviceId;
    //支付项目id
    public String subjectId = "";
    //支付回调返回的项目id
    public String payedSubjectId = "";
    /**
     * Time in milliseconds of the last payment that was allowed to start; pay rejects a new
     * request that comes less than 5000 ms after it.
     */
    private long lastPayTime;

    /**
     * Role fields are overwritten by updateRoleInfo and read by buildBaseParams and the payment
     * reports; logout resets the role id, name, rank and VIP level to empty strings.
     */
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleRank;
    public String vipLevel;

    /**
     * Passed unchanged into PayParams.pyVersion for every payment.
     */
    public String pyVersion = "";//平台支付插件版本

    /**
     * login sets this to 1 before starting a flow; every LoginCallback branch puts it back to 0,
     * and a second login call while it is 1 is rejected.
     */
    public int loginState = 0; // 正在登录 = 1; 普通状态 = 0

    private GameSdkManager() {
    }

    /**
     * Stays empty unless packetId ends in "39", in which case init() fills it with the channel
     * from PackageIdResolver; it is passed into both login and payment parameters.
     */
    private String refer = "";

    // 初始化监听器
    private GameInit.InitListener2 initListener = new GameInit.InitListener2() {

        // Order matters: the config is stored and "is_inited" set before the game's onInit(0)
        // runs, so calls the game makes from that callback pass checkLoggedIn's init check and
        // find sdkConfig set.
        @Override
        public void onInitSuccess(GameInit.SdkConfig config) {
            sdkConfig = config;
            setInitialized(true);
            sdkInitInfo.getSdkListener().onInit(0);
            DebugLog.toLog("init success.");
            initOneKeyLogin();
            showFloatBox();
            subjectId = config.subject;
            deviceId = config.deviceCode;
            gameName = config.gameName;
            LocalStorageMain.getInstance(activity).putString("smsdk_device_id",deviceId);
            LocalStorageMain.getInstance(activity).putString("smsdk_subject_id",subjectId);
            // The plugin download is posted with a 1000 ms delay; any exception is caught and
            // printed, leaving payable unchanged so startPay falls back to PayPlugin.
            ThreadHelper.getInstance().postDelayed(new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        installPaymentPlugin();  //安装支付插件
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }), 1000);

            // 防沉迷相关初始化
            PreventManager.PreventParams params = new PreventManager.PreventParams();
            // Each prevent parameter is filled from the config field on the right of its
            // assignment; several names differ between the two sides, so trace the assignment
            // rather than the name.
            params.realName = config.realName;
            params.skipRealName = config.skipRealName; //跳过实名认证开关
            params.guestSwitch = config.loginSwitch;
            params.minorSwitch = config.logoutSwitch;
            params.paymentLimitSwitch = config.exitSwitch;
            params.companyId = config.pushSwitch;
            params.isLandscape = isLandscape(); //是否是横屏
            params.customerService = config.customerService; //悬浮窗在线客服开关
            params.realNameCertifyingStatus = config.realNameCertifyingStatus;
            // The chained assignment gives ml and layoutType the same loginBannerUrl; sdkConfig
            // here is the same object as config, assigned at the top of this method.
            params.ml = params.layoutType = sdkConfig.loginBannerUrl;
            params.mn = sdkConfig.popupUrl;
            params.realNameDescUrl = sdkConfig.bannerUrl;
            // An anti-addiction dialog's exit quits the game and its real-name switch logs out.
            params.gameCallback = params.callback = new PreventManager.GameCallback() {
                @Override
                public void exitGame() {
                    forceQuit();
                }

                @Override
                public void onRealNameVerify() {
                    logout();
                }
            };
            // Both serviceShowable and tipsShowable open the same customer-service view from the
            // float box.
            params.serviceShowable = new PreventManager.ServiceShowable() {
                @Override
                public void show() {
                    FloatBoxUtils.showCustomerService(activity);
                }
            };

            //悬浮窗实名认证红点
            params.floatViewListener = new PreventManager.VisibilityListener() {
                // Drives the float box's real-name marker: hiding always marks certified, while
                // showing picks the marker from the current user's verification status.
                @Override
                public void onHide() {
                    FloatBoxUtils.markCertified(activity);
                }

                @Override
                public void onShow() {
                    // Only the exact status "un_real_name" shows the not-certified marker; any
                    // other value, including null, marks the account certified.
                    if ("un_real_name".equals(UserInfoManager.getUserInfo(activity).getIsVerified())) {
                        FloatBoxUtils.markNotCertified(activity);
                    } else {
                        FloatBoxUtils.markCertified(activity);
                    }
                }
            };
            params.tipsShowable = new PreventManager.TipsShowable() {
                @Override
                public void show() {
                    FloatBoxUtils.showCustomerService(activity);
                }
            };
            // Hands the completed parameters to PreventManager.
            PreventManager.setPreventParams(activity, params);

            // 年龄合理性提示
            if ("1".equals(config.loginTips) && LocalStorageMain.getInstance(activity).getInt("the_right_age_tips", 0) == 0) {
                // The age tips appear only when config.loginTips is "1" and the stored
                // "the_right_age_tips" value is 0, which is also the default when the key was
                // never written.
                PreventManager.checkAgeWarningTips(activity);
            }
        }

        @Override
        public void onCancel() {
            // A cancelled init is reported to the game as onExit(0), the same code quit() sends
            // after a confirmed exit.
            sdkInitInfo.getSdkListener().onExit(0);
        }
    };

    /**
     * 获取游戏SDK唯一实例
     */
    public static GameSdkManager getInstance() {
        // Creates the instance lazily under a class lock; destroy nulls it, so the next call
        // builds a new object whose instance fields (role data, payable, loginState, sdkInitInfo)
        // start empty while static fields such as sdkConfig and gameId keep their values.
        if (instance == null) {
            synchronized (GameSdkManager.class) {
                if (instance == null) {
                    instance = new GameSdkManager();
                }
            }
        }

        return instance;
    }

    /**
     * 初始化
     *
     * @param sdkInitInfo 初始化信息包装类
     * @see SDKInitInfo
     */
    public void initialize(SDKInitInfo sdkInitInfo) {
        // Throws SmException before any field is touched when the info, its listener or its
        // context is missing, or the context is not an Activity.
        checkInitInfo(sdkInitInfo);
        // 初始化tj
        TjUtils.tjInit(GameApplication.mApplication);

        // The cast depends on checkInitInfo having rejected contexts that are not an Activity.
        GameSdkManager.activity = (Activity) sdkInitInfo.getContext();
        this.sdkInitInfo = sdkInitInfo;
        this.isLandscapeMode = sdkInitInfo.islandspace();
        // Persisting the flag lets startPay read the orientation from storage instead of this
        // instance.
        LocalStorageMain.getInstance(activity).putBoolean("sdk_is_landspace", isLandscapeMode);
        GameSdkManager.gameId = MetaDataUtil.getInt(GameSdkManager.activity, "ZENDANIX_GAME_ID", 1);
        GameSdkManager.packetId = PackageIdResolver.resolvePackageId(activity, true);
        DebugLog.toLog("packetId：" + packetId);
        DebugLog.toLog("targetSdkVersion = " + activity.getApplicationInfo().targetSdkVersion);
        // Starts the asynchronous config request; the result arrives in initListener.
        init();
    }

    /**
     * 登陆
     *
     * @see SDKLoginInfo
     */
    public void login(SDKLoginInfo loginInfo) {
        // A null login info is reported as onLogin(null, 203), with a toast only when an Activity
        // is already known.
        if (loginInfo != null) {
            Activity ctx = GameSdkManager.activity = loginInfo.getActivity();

            // An overlapping call is not queued: it reports 203 and resets loginState to 0, so the
            // following call starts a fresh login flow.
            if (loginState == 1) { //正在登录中
                Toast.makeText(loginInfo.getActivity(), "正在登录中……", Toast.LENGTH_SHORT).show();
                loginState = 0;
                notifyLogin(null, 203);
            } else {
                loginState = 1;
                // Each callback below first returns loginState to 0 and then maps the outcome to a
                // game callback.
                startLogin(ctx, new LoginFacade.LoginCallback() {

                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        // The package id is resolved again from the now current Activity.
                        packetId = PackageIdResolver.resolvePackageId(GameSdkManager.activity, true);
                        loginState = 0;
                        // The game receives the user id as text, the openId as the account and the
                        // sessionId as the token with state 0; the float box is then given the
                        // account and resumed.
                        if (sdkInitInfo != null) {
                            CallbackInfo call = new CallbackInfo();
                            call.setUserId(String.valueOf(userInfo.getUserId()));
                            call.setUserAccount(userInfo.getOpenId());
                            call.setTokenInfo(userInfo.getSessionId());
                            notifyLogin(call, 0);

                            //更新悬浮窗
                            FloatBoxUtils.setAccount(activity, userInfo.getOpenId());
                            FloatBoxUtils.resumeFloatBox(activity);
                        }
                    }

                    // A logout inside the login flow is reported as onLogin(null, 201), not
                    // through onLogout.
                    @Override
                    public void onLogout() {
                        loginState = 0;
                        notifyLogin(null, 201);
                    }

                    @Override
                    public void onAccountSwitch() {
                        // An account switch during login ends in forceQuit, which finishes every
                        // Activity and reports onExit(0).
                        loginState = 0;
                        forceQuit();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling runs the full logout(), so the game hears onLogout(0) rather
                        // than a login result.
                        loginState = 0;
                        logout();
                    }

                    @Override
                    public void onError() {
                        // Errors are reported as onLogin(null, 203), the same code as an
                        // overlapping or null login request.
                        loginState = 0;
                        notifyLogin(null, 203);
                    }
                });
            }
        } else {
            notifyLogin(null, 203);
            if (activity != null) {
                Toast.makeText(activity, "SDKLoginInfo不能为null", Toast.LENGTH_SHORT).show();
            }
            DebugLog.toLog("SDKLoginInfo is null");
        }
    }


    /**
     * 支付
     *
     * @param paymentInfo 支付的包装类
     */
    public void pay(SDKPaymentInfo paymentInfo) {
        // Example: a pay at tm=10000 stores lastPayTime=10000; a second at 13000 differs by 3000,
        // below 5000, so it gets onPay(401); one at 15000 proceeds. Rejected calls do not move
        // lastPayTime, and the first call passes because lastPayTime starts at 0.
        long tm = System.currentTimeMillis();
        if (tm - lastPayTime < 5000) {
            Toast.makeText(activity, "请勿频繁支付" + sdkConfig.recharge, Toast.LENGTH_SHORT).show();
            if (sdkInitInfo != null) {
                sdkInitInfo.getSdkListener().onPay(401);
            }
            return;
        } else {
            lastPayTime = tm;
        }

        // The payment's rate goes into the requestCoin argument, which startPay stores as ratio,
        // and getGameGold goes into coinName.
        startPay(activity, paymentInfo.getServerId(), paymentInfo.getCpOrderId(), paymentInfo.getProductId(), paymentInfo.getProductName(), paymentInfo.getMoney(),
                paymentInfo.getRate(), paymentInfo.getGameGold(), paymentInfo.getRoleName(), paymentInfo.getServerName(), new PayCallback() {
                    @Override
                    public void onCallback(int event, JSONObject data, Activity ctx) {
                        // The callback's Activity is used only to fill a missing static activity;
                        // an existing one is never replaced here.
                        if (GameSdkManager.activity == null && ctx != null) {
                            GameSdkManager.activity = ctx;
                        }
                        // Branches that end in break fall through to the real-name status polling
                        // after the switch; branches that return skip it, and for events 1, 2, 3
                        // and 4 polling starts only when the user's status is
                        // "real_name_certifying".
                        switch (event) {
                            case 1:
                                // Event 1, logged as pay finished, records the order with the
                                // requested amount from paymentInfo, restarts the prevent manager
                                // and reports onPay(0).
                                String orderId = data.optString("order_id");
                                DebugLog.toLogInside("Event.PAY_FINISHED orderId = " + orderId);
                                payFinished = true;
                                reportThirdPartyPayment(orderId, paymentInfo.getMoney());
                                PreventManager.start(GameSdkManager.activity); // 支付完成,启动防沉迷
                                //支付成功游戏回调
                                if (sdkInitInfo != null) {
                                    sdkInitInfo.getSdkListener().onPay(0);
                                }
                                if (!"real_name_certifying".equals(UserInfoManager.getUserInfo(activity).getIsVerified())) {
                                    return;
                                }
                                break;
                            case 22:
                                // Events 22, 50 and 100 only open a UI element (customer service,
                                // phone binding, pay password) and return without reporting a pay
                                // result.
                                FloatBoxUtils.showCustomerService(activity);
                                return;
                            case 50:
                                new BindPhoneDialog(activity).show();
                                return;
                            case 100:
                                PayPasswordDialog dialog = new PayPasswordDialog(activity, true);
                                // The pay-password dialog is always shown in portrait mode here,
                                // whatever isLandscapeMode holds.
                                dialog.setLandscapeMode(false);
                                dialog.show();
                                return;

                            case 2:
                                // Event 2 is reported to the game as onPay(403).
                                if (sdkInitInfo != null) {
                                    sdkInitInfo.getSdkListener().onPay(403);
                                }
                                if (!"real_name_certifying".equals(UserInfoManager.getUserInfo(activity).getIsVerified())) {
                                    return;
                                }
                                break;

                            case 4:
                                // Event 4 is reported to the game as onPay(402).
                                if (sdkInitInfo != null) {
                                    sdkInitInfo.getSdkListener().onPay(402);
                                }
                                if (!"real_name_certifying".equals(UserInfoManager.getUserInfo(activity).getIsVerified())) {
                                    return;
                                }
                                break;

                            case 3:
                                // Event 3 is also what startPay sends, with null data, when the
                                // payment limit blocks an order; this branch does not read data,
                                // so the null is harmless here.
                                if (sdkInitInfo != null) {
                                    sdkInitInfo.getSdkListener().onPay(401);
                                }
                                // A stored "pay_limit_type" of 1 is cleared before acting on it,
                                // so the limit tips for that flag appear once, with the paid
                                // amount and true as the last argument.
                                if (LocalStorageMain.getInstance(activity).getInt("pay_limit_type", 0) == 1) {
                                    LocalStorageMain.getInstance(activity).clear("pay_limit_type");
                                    PreventManager.start(GameSdkManager.activity);
                                    PreventManager.checkPaymentLimitForShowTips(activity, paymentInfo.getMoney(), true);
                                }
                                if (!"real_name_certifying".equals(UserInfoManager.getUserInfo(activity).getIsVerified())) {
                                    return;
                                }
                                break;
                            case 598:
                                // Event 598 reports the order with the amount from the event data,
                                // not the amount the game requested.
                                orderId = data.optString("order_id");
                                int money = data.optInt("money");
                                DebugLog.toLogInside("Event.CHECK_TO_REPORT_THIRDPAYMENT orderId = " + orderId);
                                reportThirdPartyPayment(orderId, money);
                                return;
                            case 8:
                                // The returned subject id is kept so buildBaseParams sends it
                                // instead of the configured subjectId on later orders.
                                payedSubjectId = data.optString("subject_id");
                                return;
                            default:
                                return;
                        }
                        // Polling uses the interval stored in the current user info.
                        PreventManager.startRealNameStatusCheck(activity, UserInfoManager.getUserInfo(activity).getPollTime());
                    }
                });
    }

    /**
     * 更新角色信息
     *
     * @param gameRoleInfo 角色信息的包装类
     * @see GameRoleInfo
     */
    public void updateRoleInfo(GameRoleInfo gameRoleInfo) {
        // A null role info is ignored without any callback or toast.
        if (gameRoleInfo == null) {
            return;
        }
        // checkLoggedIn only shows a toast; the role data below is stored and reported even when
        // the check fails.
        checkLoggedIn();
        serverName = gameRoleInfo.getServerName();
        roleId = gameRoleInfo.getRoleId();
        roleName = gameRoleInfo.getRoleName();
        roleRank = gameRoleInfo.getRoleLevel();
        vipLevel = gameRoleInfo.getVipLevel();
        // The game-supplied openid wins; when it is empty the cached user's openId is used
        // instead.
        UserInfoManager.cpOpenId = gameRoleInfo.getOpenid();
        FloatBoxUtils.setRoleInfo(activity, serverName, roleId, roleName);

        UserInfo user = UserInfoManager.getCacheUser(activity);
        if (TextUtils.isEmpty(UserInfoManager.cpOpenId)) {
            UserInfoManager.cpOpenId = user.getOpenId();
        }
        String lci = user.getCoreUser();

        // The float box's configured target level is sent with every role report.
        int lvl = FloatBoxManager.getParam(activity).targetLevel;

        // 角色类型:0=>角色新建;1=>角色登录;2=>角色升级;3=>城堡等级
        String roleType = gameRoleInfo.getRoleType();
        // Role type "0" reports role_create and returns without refreshing the float box; "1", "2"
        // and "3" report role_login, role_rank and castle_rank and then refresh it; any other
        // value, null included, reports nothing.
        if ("0".equals(roleType)) {
            TjUtils.tjRoleInfo(activity, UserInfoManager.cpOpenId, lci, roleId, roleName, vipLevel, roleRank, gameRoleInfo.getServerId(), serverName, gameRoleInfo.getCreationTime(), gameRoleInfo.getLevelUpTime(), gameRoleInfo.getTotalCoin(), gameRoleInfo.getSociaty(), gameRoleInfo.getBuildingLevel(), "role_create", lvl);
            return;
        } else if ("1".equals(roleType)) {
            TjUtils.tjRoleInfo(activity, UserInfoManager.cpOpenId, lci, roleId, roleName, vipLevel, roleRank, gameRoleInfo.getServerId(), serverName, gameRoleInfo.getCreationTime(), gameRoleInfo.getLevelUpTime(), gameRoleInfo.getTotalCoin(), gameRoleInfo.getSociaty(), gameRoleInfo.getBuildingLevel(), "role_login", lvl);
        } else if ("2".equals(roleType)) {
            TjUtils.tjRoleInfo(activity, UserInfoManager.cpOpenId, lci, roleId, roleName, vipLevel, roleRank, gameRoleInfo.getServerId(), serverName, gameRoleInfo.getCreationTime(), gameRoleInfo.getLevelUpTime(), gameRoleInfo.getTotalCoin(), gameRoleInfo.getSociaty(), gameRoleInfo.getBuildingLevel(), "role_rank", lvl);
        } else if ("3".equals(roleType)) {
            TjUtils.tjRoleInfo(activity, UserInfoManager.cpOpenId, lci, roleId, roleName, vipLevel, roleRank, gameRoleInfo.getServerId(), serverName, gameRoleInfo.getCreationTime(), gameRoleInfo.getLevelUpTime(), gameRoleInfo.getTotalCoin(), gameRoleInfo.getSociaty(), gameRoleInfo.getBuildingLevel(), "castle_rank", lvl);
        } else {
            return;
        }

        FloatBoxUtils.refreshFloatBox(activity);
    }

    /**
     * 虚拟币消耗上报
     */
    public void onConsumeGameGold(ConsumptionGameGold gCoin) {
        // Runs only the login check, which may show a toast; nothing is reported here.
        checkLoggedIn();
    }

    /**
     * 虚拟币获得上报
     */
    public void onGainGameGold(GainGameGold gCoin) {
        // Same as onConsumeGameGold: only the login check runs.
        checkLoggedIn();
    }

    /**
     * Serialises CommonParams with Gson, reparses it as a JSONObject and adds subject_id and an
     * other_ext object with the role fields; a JSONException returns null, which startPay stores
     * as orderBaseData.
     */
    private JSONObject buildBaseParams(Context ctx) {
        JSONObject baseParams = null;
        try {
            Gson gson = new Gson();
            baseParams = new JSONObject(gson.toJson(CommonParams.create(ctx)));
            // Example: with subjectId "a" and payedSubjectId "" the order carries "a"; after event
            // 8 sets payedSubjectId to "b", later orders carry "b".
            baseParams.put("subject_id", TextUtils.isEmpty(payedSubjectId) ? subjectId : payedSubjectId);
            // -----------------------
            JSONObject other = new JSONObject();
            // org.json removes a key when put is given a null value, so role fields not yet set by
            // updateRoleInfo are left out of other_ext.
            other.put("role_id", roleId);
            other.put("role_name", roleName);
            other.put("role_rank", roleRank);
            other.put("role_vip", vipLevel);
            baseParams.put("other_ext", other);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return baseParams;
    }

    /**
     * Builds the login parameters from the init config and this instance's ids; sdkConfig must
     * already be set.
     */
    private void startLogin(final Activity ctx, LoginFacade.LoginCallback listener) {
        SDKLoginParam param = new SDKLoginParam();
        param.login = sdkConfig.login;
        param.wxAppId = sdkConfig.wxAppId;
        param.flashLogin = sdkConfig.flashLogin; //并行极简登录
        param.activateCode = sdkConfig.activateCode;//激活码开关
        param.register = sdkConfig.register;
        param.realName = sdkConfig.realName;
        param.bindPopup = sdkConfig.bindPopup;//绑定弹窗开关
        param.loginMsgWindow = sdkConfig.loginMsgWindow;//登录窗口提示
        param.loginPicWindow = sdkConfig.loginPicWindow;//登录窗口背景图片
        param.skipRealName = sdkConfig.skipRealName;//跳过实名认证开关
        param.authorizationSwitch = sdkConfig.authorizationSwitch;//游客跳板开关
        param.authGetDeviceInfo = sdkConfig.authGetDeviceInfo;//获取设备信息提示开关
        // serviceQQ is filled from shareSwitch, while simulatorLimit below comes from bindSwitch.
        param.serviceQQ = sdkConfig.shareSwitch;
        param.servicePhone = sdkConfig.servicePhone;//服务热线
        param.serviceTime = sdkConfig.serviceTime;//服务时间
        param.customerService = sdkConfig.customerService;
        //模拟器判断开关
        param.simulatorLimit = sdkConfig.bindSwitch;
        param.realNameCertifyingStatus = sdkConfig.realNameCertifyingStatus;

        param.deviceId = sdkConfig.deviceCode;
        param.isLandscapeMode = isLandscapeMode;
        param.gameName = gameName;
        param.gameId = gameId;
        param.packetId = packetId;
        param.platform = "1"; // 安卓是1
        param.refer = refer;
        param.sdkVersionName = "4.6.10";

        param.sdkInitInfo = this.sdkInitInfo;

        param.policyUrl = sdkConfig.policyUrl;//政策条款
        param.userAgreementUrl = sdkConfig.userAgreementUrl;//用户协议

        // Reads the stored "data_sm" JSON for identity, serial and channel values; content that
        // fails to parse is caught and printed, leaving those fields at their defaults.
        String json = LocalStorageMain.getInstance(ctx).getString("data_sm");
        try {
            JSONObject jobj = new JSONObject(json);
            param.sfz = jobj.optString("SDK_IDENTIFY");

            param.serialId = jobj.optString("SERIAL_ID");
            param.serialVersion = jobj.optString("SERIAL_VERSION");
            param.channelId = jobj.optString("CHANNEL_ID");
            param.channelVersion = jobj.optString("CHANNEL_VERSION");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same marker rule as the prevent manager's listener, but bound to the Activity passed to
        // this login.
        param.onCertifitionRedPoitListener = new SDKLoginParam.CertificationListener() {
            @Override
            public void onHide() {
                FloatBoxUtils.markCertified(ctx);
            }

            @Override
            public void onShow() {
                if ("un_real_name".equals(UserInfoManager.getUserInfo(ctx).getIsVerified())) {
                    FloatBoxUtils.markNotCertified(ctx);
                } else {
                    FloatBoxUtils.markCertified(ctx);
                }
            }
        };
        // Opens customer service through the float box for the login Activity.
        param.onShowOnlineServiceCenter = new SDKLoginParam.OnlineServiceListener() {
            @Override
            public void show() {
                FloatBoxUtils.showCustomerService(ctx);
            }
        };

        //如果未通过模拟器检测，修改为手机注册
        int result = LocalStorageMain.getInstance(ctx).getInt("smsdk_device_collected_result", 0);
        // The stored result defaults to 0, so devices that were never checked keep the configured
        // register mode; only result 1 together with bindSwitch "1" switches it to "2".
        if (1 == result && "1".equals(sdkConfig.bindSwitch)) {
            param.register = "2";
        }

        // The login callback passed in by login() receives the outcome.
        LoginFacade.login(ctx, param, listener);
    }

    /**
     * Builds PayParams from the config, this instance's ids and the order fields, checks the
     * anti-addiction payment limit, and then passes the order to the payment plugin.
     */
    private void startPay(final Activity ctx, String serverId, String cpOrderId, String productId, String productName, int requestAmount, int requestCoin, String coinName, String roleName, String serverName, PayCallback listener) {

        final PayParams param = new PayParams();
        param.recharge = sdkConfig.recharge;
        param.customerService = sdkConfig.customerService;
        param.webIncreasePyPopup = sdkConfig.webIncreasePyPopup; //平台增长弹窗
        // -----------------------
        param.pyVersion = this.pyVersion; //平台支付插件版本
        // Orientation comes from the value persisted in initialize, with false when it was never
        // stored.
        param.isLandscapeMode = LocalStorageMain.getInstance(ctx).getBoolean("sdk_is_landspace",false);
        param.gameName = gameName;
        param.gameId = gameId;
        param.packetId = packetId;
        param.deviceId = sdkConfig.deviceCode;
        param.platform = "1"; // 安卓是1
        param.refer = refer;
        param.sdkVersionName = "4.6.10";
        // ------------------------
        param.serverId = serverId;
        param.cpOrderId = cpOrderId;
        param.productId = productId;
        param.productName = productName;
        param.requestAmount = requestAmount;
        param.ratio = requestCoin;
        param.coinName = coinName;
        param.roleName = roleName;
        param.serverName = serverName;
        param.payPassword = sdkConfig.payPassword;
        // ------------------------
        param.orderBaseData = buildBaseParams(ctx);

        List<PayParams.PayWay> list = new ArrayList<>();
        PayParams.PayWay obj;
        // Copies every configured pay way field by field, keeping the configured order.
        for (GameInit.SdkConfig.PayWay payway : sdkConfig.payWays) {
            obj = new PayParams.PayWay();
            obj.code = payway.code;
            obj.id = payway.id;
            obj.name = payway.name;
            obj.rank = payway.rank;
            obj.tag = payway.tag;
            list.add(obj);
        }
        param.payWayList = list;

        param.onShowOnlineServiceCenter = new PayParams.OnShowOnlineServiceCenter() {
            @Override
            public void show() {
                FloatBoxUtils.showCustomerService(ctx);
            }
        };
        // Only request code 1 is handled, opening a VideoWebDialog with the first extra argument;
        // other codes are ignored.
        param.onSkipView = new PayParams.OnSkipView() {
            @Override
            public void skip(int requestCode, String... args) {
                if (requestCode == 1) {
                    VideoWebDialog dialog = new VideoWebDialog(ctx, "", args[0]);
                    dialog.show();
                }
            }
        };

        // 超出防沉迷支付限额时不发起支付
        if (PreventManager.checkPaymentLimitForShowTips(ctx,param.requestAmount,false)){
            DebugLog.toLogInside("checkPaymentLimitForShowTips return ");
            listener.onCallback(3, null, ctx);
            return;
        }

        DebugLog.toLogInside("payable 1 = " + payable);
        // 开始调用支付
        if (this.payable == null) {
            payable = new PayPlugin();
        }
        DebugLog.toLogInside("payable 2 = " + payable);
        DebugLog.toLogInside("payable getVersion = " + payable.getVersion());
        payable.pay(ctx, param, listener);
    }

    /**
     * 调用初始化时设置的监听器 ,通知是否登录,状态
     */
    private void notifyLogin(CallbackInfo info, int state) {
        // Results are dropped when initialize never stored an init info.
        if (sdkInitInfo == null) {
            return;
        }
        sdkInitInfo.getSdkListener().onLogin(info, state);
    }

    /**
     * Checks run in order (info, listener, context, Activity type), so the first missing piece
     * decides the message.
     */
    private void checkInitInfo(SDKInitInfo sdkInitInfo) {
        if (sdkInitInfo == null) {
            throw new SmException("SDKInitInfo is null!");
        }

        if (sdkInitInfo.getSdkListener() == null) {
            throw new SmException("sdkListener is null!");
        }

        Context context = sdkInitInfo.getContext();
        if (context == null) {
            throw new SmException("context is null");
        }

        if (!(context instanceof Activity)) {
            throw new SmException("context isn't Activity!");
        }
    }

    /**
     * 第三方订单上报
     */
    private void reportThirdPartyPayment(String orderId, int money) {
        // The real amount is looked up by order id; a missing entry gives null, while an exception
        // during the lookup keeps the empty string.
        String timer = String.valueOf(System.currentTimeMillis());
        UserInfo info = UserInfoManager.getUserInfo(activity);
        String lci = info.getCoreUser();
        String realAmount = "";
        try {
            realAmount = UserInfoManager.orderRealAmountMap.get(orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DeductionReporter.reportDeduction(activity, orderId, money, roleRank, roleId, lci, timer, realAmount);
    }

    /**
     * 支付上报
     */
    private void reportPayment(final String orderId, final int money) {
        // The timestamp is taken before the request, so the recorded time is when reporting
        // started rather than when the server replied.
        final String timer = String.valueOf(System.currentTimeMillis());
        CmdReportRule rule = new CmdReportRule();
        CmdReportRule.Params param = new CmdReportRule.Params();
        CommonUtils.copyFields(CommonParams.create(activity), param);
        param.coreUser = UserInfoManager.getUserInfo(activity).getCoreUser();
        final String lci = param.coreUser;
        param.roleRank = roleRank;
        param.roleId = roleId;
        param.orderId = orderId;
        param.money = money;
        // Every outcome calls TjUtils.payment; server data is passed only when the response and
        // its data field are both present, otherwise null.
        rule.execute(activity, param, new LoadCallback() {
            public void handleResults(CmdReportRule.Results obj, String rawResult) {
                if (obj == null || obj.data == null) {
                    TjUtils.payment(activity, money, lci, orderId, timer, null);
                } else {
                    TjUtils.payment(activity, money, lci, orderId, timer, obj.data);
                }
            }

            @Override
            public void onFailure(int resultCode, String rawResult, String msg) {
                TjUtils.payment(activity, money, lci, orderId, timer, null);
            }

            @Override
            public void onSuccess(Object o, String rawResult) {
                handleResults((CmdReportRule.Results) o, rawResult);
            }
        });
    }

    /**
     * 监听虚拟按键,虚拟按键隐藏时通知悬浮窗、登录和防沉迷模块
     */
    private void listenNavigationBar(final Activity activity) {
        // Compares the content view's width in landscape, or height in portrait, with the real
        // screen size; equality means the navigation bar is hidden.
        final FrameLayout contentView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int lastWidth;

            @Override
            public void onGlobalLayout() {
                if (navigationShow) {
                    // lastWidth starts at 0, so the first layout always counts as a change.
                    // Example: portrait screen height 2340 with content 2210 logs the bar as
                    // shown; when content grows to 2340 the hide notifications fire once.
                    int newWidth = isLandscape() ? contentView.getWidth() : contentView.getHeight();
                    if (lastWidth != newWidth) {
                        lastWidth = newWidth;
                        if (newWidth == DeviceInfo2.getRealHeight(activity, isLandscape())) {
                            DebugLog.toLog("隐藏虚拟按键");
                            navigationShow = false;
                            FloatBoxUtils.hideNavigation();
                            LoginFacade.hideNavigation();
                            PreventManager.hideNavigation();
                        } else {
                            DebugLog.toLog("显示虚拟按键");
                        }
                    }
                }
            }
        });
    }

    private void init() {
        // Marks the SDK uninitialized and clears the stored user before requesting config, so
        // checkLoggedIn fails until onInitSuccess runs.
        setInitialized(false);
        UserInfoManager.setUserInfo(activity, null);
        // Example: packetId 10039 gives "10039", which ends in "39", so refer becomes the channel;
        // 390 does not match.
        if (("" + packetId).endsWith("39")) {
            refer = PackageIdResolver.getChannel(activity);
        }
        GameInit.init(activity, createInitParams(sdkInitInfo), initListener);

        // Registered on the init Activity only; a later Activity passed to login or onResume does
        // not get its own listener.
        listenNavigationBar(activity);
        // 启动的时候检测升级
        UpdateChecker.checkUpdate(activity, sdkInitInfo.islandspace(), sdkInitInfo);
    }

    private GameInit.GameInitParams createInitParams(SDKInitInfo info) {
        GameInit.GameInitParams param = new GameInit.GameInitParams();
        // The app id comes from getAppid and the app key from getExtStr.
        param.appid = info.getAppid();
        param.appKey = info.getExtStr();
        return param;
    }

    private boolean isInitialized() {
        // A missing "is_inited" value counts as not initialized.
        Object obj = LocalStorageMain.getInstance(activity).getObject("is_inited", Object.class);
        return obj == null ? false : (Boolean) obj;
    }

    /**
     * 下载支付插件
     */
    private void installPaymentPlugin() {
        DebugLog.toLogInside("installPaymentPlugin");
        PluginLoader<Payable> pluginLoader = new PluginLoader<>(activity);
        // A null plugin leaves the current payable untouched, so a failed download keeps the
        // fallback path in startPay.
        pluginLoader.fetchPlugin(2, new PluginLoader.PluginLoadedListener<Payable>() {
            @Override
            public void onLoaded(Payable obj) {
                DebugLog.toLogInside("onResult plugin = " + obj);
                if (obj != null) {
                    DebugLog.toLogInside("onResult plugin.getVersion() = " + obj.getVersion());
                    payable = obj;
                }
            }
        });
    }

    /**
     * 初始化极简登录
     */
    private void initOneKeyLogin() {
        // Records in "one_key_login_phone_info_status" whether one-key login can be offered: false
        // when no app id is stored, otherwise the result of the phone-info query.
        String syAppId = LocalStorageMain.getInstance(activity).getString("flash_app_id");
        DebugLog.toLogInside("initFlashLogin syAppId : " + syAppId);
        if (TextUtils.isEmpty(syAppId)) {
            LocalStorageMain.getInstance(activity).putBoolean("one_key_login_phone_info_status", false);
        } else {
            DebugLog.toLogInside("OneKeyLoginManager start");
            OneKeyLoginManager.getInstance().init(activity.getApplicationContext(),syAppId, new InitListener() {
                @Override
                public void getInitStatus(int code, String result) {
                    DebugLog.toLogInside("getInitStatus code + " + code + ", result = " + result);
                    // Phone info is queried only when init reports 1022; for any other init code
                    // the flag is not written and keeps its earlier stored value.
                    if (code == 1022){
                        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                            @Override
                            public void getPhoneInfoStatus(int code, String result) {
                                DebugLog.toLogInside("getPhoneInfoStatus code + " + code + ", result = " + result);
                                // A phone-info status of 1022 stores true and any other code
                                // stores false.
                                if (code != 1022){
                                    LocalStorageMain.getInstance(activity).putBoolean("one_key_login_phone_info_status", false);
                                }else {
                                    LocalStorageMain.getInstance(activity).putBoolean("one_key_login_phone_info_status", true);
                                }
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Copies the init config and ids into SDKFloatBoxParam and shows the float box; sdkConfig must
     * already be set.
     */
    private void showFloatBox() {
        SDKFloatBoxParam params = new SDKFloatBoxParam();
        params.webIncreasePopup = sdkConfig.webIncreasePopup;//平台增长弹窗
        params.clubs = sdkConfig.clubs;//游戏社区
        params.clubs_url = sdkConfig.clubs_url;
        params.welfareTitleTips = sdkConfig.welfareTitleTips;//福利小红点
        params.activitys = sdkConfig.activitys;//活动中心
        params.wallets = sdkConfig.wallets;
        params.showUser = sdkConfig.showUser;//隐藏用户
        params.giftPackage = sdkConfig.giftPackage;//礼包
        params.messages = sdkConfig.messages;
        params.customerService = sdkConfig.customerService;
        params.forum = sdkConfig.forum;
        params.welfare = sdkConfig.welfare;//福利
        // 文章和游戏分离
        params.articlesAndGames = sdkConfig.articlesAndGames;
        params.community = sdkConfig.community;
        // 公益开关
        params.welfareOfficer = sdkConfig.welfareOfficer;
        // 游戏社区跳转url
        params.gameCommunityUrl = sdkConfig.gameCommunityUrl;
        // -----------------------
        params.vouchers = sdkConfig.vouchers;//优惠券
        params.wangyoubi = sdkConfig.wangyoubi;//网游币
        params.points = sdkConfig.points;//积分地址
        params.gameRecord = sdkConfig.gameRecord;//游戏记录
        // -----------------------
        params.userAgreementUrl = sdkConfig.userAgreementUrl;//用户协议
        params.policyUrl = sdkConfig.policyUrl;//政策条款
        params.thirdPartyList = sdkConfig.thirdPartyList;
        params.floatHeight = sdkConfig.floatHeight;
        params.floatPosition = sdkConfig.floatPosition;
        // 是否是横屏
        params.isLandscapeMode = isLandscapeMode;

        // The QQ entry is filled from shareSwitch and the WeChat entry from rewardSwitch.
        params.serviceQQ = sdkConfig.shareSwitch;
        params.servicePhone = sdkConfig.servicePhone;
        params.serviceEmail = sdkConfig.serviceEmail;
        params.serviceWechat = sdkConfig.rewardSwitch;
        params.serviceTime = sdkConfig.serviceTime;
        params.serviceTime = sdkConfig.serviceTime;
        // 公共数据
        params.gameName = gameName;
        params.gameId = gameId;
        params.packetId = packetId;
        params.deviceId = sdkConfig.deviceCode;
        params.platform = "1"; // 安卓是1
        // ----------------------
        params.payPassword = sdkConfig.payPassword;//是否设置支付密码
        // 虚拟上报
        params.virtualReportingSwitch = sdkConfig.virtualReportingSwitch;
        params.virtualReportingPollTime = sdkConfig.virtualReportingPollTime;
        // ----------------------
        params.customerServiceUrl = sdkConfig.customerServiceUrl;//客服中心
        // ----------------------
        params.floatWebviewSwitch = sdkConfig.floatWebviewSwitch;
        params.floatWebviewUrl = sdkConfig.floatWebviewUrl;
        params.ballIcon = sdkConfig.ballIcon;
        params.ballIconRed = sdkConfig.ballIconRed;
        // 悬浮球顶部背景图片
        params.topViewBackGround = sdkConfig.topViewBackGround;
        params.targetLevel = sdkConfig.targetLevel;
        // ----------------------
        params.onAccountSwitchListener = new FloatBoxUtils.FloatBoxListener() {
            @Override
            public void onTrigger() {
                GameSdkManager.this.logout();
            }
        };
        // 显示悬浮窗
        FloatBoxUtils.showFloatBox(activity, params);
    }

    /**
     * Only shows toasts and returns nothing, so callers continue either way; a user counts as
     * logged in when the core user is non-empty and the code is "0".
     */
    private void checkLoggedIn() {
        if (!isInitialized()) {
            ToastUtils.toast(activity, "初始化失败，请退出程序后再试！");
            return;
        }
        UserInfo user = UserInfoManager.getUserInfo(activity);
        if (TextUtils.isEmpty(user.getCoreUser()) || !"0".equals(user.getCode())) {
            ToastUtils.toast(activity, "用户未登录");
        }
    }

    /**
     * Tears down the prevent, login, statistics and float-box modules when an Activity is known,
     * finishes every Activity, waits 200 ms on the calling thread and then reports onExit(0);
     * callers in this class call it only after checking sdkInitInfo.
     */
    private void quit() {
        if (activity != null) {
            PreventManager.destroy(activity);
            LoginFacade.destroy(activity);
            TjUtils.destroy(activity);
            FloatBoxUtils.destroyFloatBox(activity);
        }
        ActivityStack.finishAll();
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        sdkInitInfo.getSdkListener().onExit(0);
    }

    /**
     * Returns the value given at initialize time, not a live orientation.
     */
    public boolean isLandscape() {
        return isLandscapeMode;
    }

    /**
     * Kept in storage rather than a field, so isInitialized answers from the same store across
     * instances.
     */
    private void setInitialized(boolean value) {
        LocalStorageMain.getInstance(activity).putObject("is_inited", value);
    }


    /**
     * 退出SDK
     *
     * @param activity 在主Activity中调用exit
     */
    public void exit(final Activity activity) {
        // Does nothing until initialize stored an init info; otherwise uploads statistics and asks
        // the user through an exit popup.
        if (sdkInitInfo != null) {
            TjUtils.upLoad(activity);
            GameInit.showExitPopup(activity, new GameInit.PopupListener() {
                @Override
                public void onExitResult(boolean result) {
                    // Confirming dismisses every dialog and quits; cancelling reports onExit(201).
                    if (result) { // 确认
                        DialogManager.getInstance().dismissAllDialog();
                        quit();
                    } else { // 取消
                        sdkInitInfo.getSdkListener().onExit(201);
                    }
                }
            });
        }
    }

    /**
     * 在Activity的接口onDestroy调用，
     */
    public void destroy() {
        // Clears the account store, the static Activity and the singleton; sdkConfig, gameId and
        // packetId keep their values.
        DebugLog.toLog("GameSDK destroy");
        AccountStore.getInstance().destroy();
        activity = null;
        instance = null;
    }

    /**
     * 在Activity的接口onPause调用
     */
    public void onPause(Activity context) {
        DebugLog.toLogInside("GameSDK onPause");
        ZendaNixTjSdk.onPause(context);
        // The float box is paused unless the game already hid it through pauseFloatBox.
        if (!isPaused) {
            FloatBoxUtils.pauseFloatBox(context);
        }
    }

    /**
     * 在Activity的接口onResume调用
     */
    public void onResume(Activity activity) {
        DebugLog.toLogInside("GameSDK onResume");
        // A null argument reuses the stored Activity, so statistics and the float box still get a
        // context.
        if (activity != null) {
            GameSdkManager.activity = activity;
        } else {
            activity = GameSdkManager.activity;
        }
        ZendaNixTjSdk.onResume(activity);
        if (!isPaused) {
            FloatBoxUtils.resumeFloatBox(activity);
        }

        // Clears the pay-finished flag set by event 1; nothing else here reads it.
        if (payFinished) {
            payFinished = false;
        }
    }

    /**
     * 在Activity的接口onRestart调用
     */
    public void onRestart(Activity activity) {
        DebugLog.toLog("GameSDK onRestart");
        // Restarts the prevent manager and resumes the login module for the returning Activity.
        PreventManager.reStart(activity);
        LoginFacade.resume(activity);
    }

    /**
     * 在Activity的接口onStop调用
     */
    public void onStop(Activity activity) {
        DebugLog.toLog("GameSDK onStop");
        // Stops the prevent manager and pauses the login module while the Activity is hidden.
        PreventManager.stop(activity);
        LoginFacade.pause(activity);
    }

    /**
     * 在具体Activity的接口OnActivityResult调用
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 强制退出接口
     */
    public void forceQuit() {
        // Marks "logout_autologin" as "true" before quitting; nothing happens when initialize
        // never ran.
        if (sdkInitInfo != null) {
            LocalStorageMain storage = LocalStorageMain.getInstance(activity);
            storage.putString("logout_autologin", "true");
            quit();
        }
    }

    /**
     * 登出
     */
    public void logout() {
        // Statistics, dialogs, float box, bubbles, prevent manager and login module are stopped
        // before the user record is cleared.
        DebugLog.toLog("登出执行");
        TjUtils.stopOnline(activity);
        DialogManager.getInstance().dismissAllDialog();
        FloatBoxUtils.logoutFloatBox(activity);
        FloatBoxUtils.setRoleInfo(activity, "", "", "");
        FloatBoxUtils.setAccount(activity, "");
        isPaused = false;
        BubbleManager.getInstance().release();
        BubbleManager.getInstance().stopPolling();
        PreventManager.destroy(activity);

        LoginFacade.destroy(activity); // 释放登录资源
        LoginFacade.refresh(activity);

        // The user must be read before setUserInfo(null) so the logout report still has the login
        // account and core user.
        UserInfo user = UserInfoManager.getUserInfo(activity);
        TjUtils.logout(activity, user.getLoginAccount(), user.getCoreUser());
        UserInfoManager.setUserInfo(activity, null);
        UserInfoManager.cpOpenId = null;

        // Clears the role data buildBaseParams and the reports would otherwise reuse for the next
        // account.
        roleId = "";
        roleName = "";
        roleRank = "";
        vipLevel = "";

        // 主动登出后，清除标志位
        FloatBoxUtils.markCertified(activity);
        if (sdkInitInfo != null) {
            LocalStorageMain storage = LocalStorageMain.getInstance(activity);
            storage.putString("logout_autologin", "true");
            // The stored "login_view" value picks which saved credentials to clear: 1 keeps the
            // phone but blanks the other saved value, 2 clears the one-key keys, and 100 clears
            // the WeChat login keys.
            if (storage.getInt("login_view", 0) == 1) {
                String phone = LoginInfoStore.loadLoginInfo(activity).get("phone");
                if (!TextUtils.isEmpty(phone)) {
                    LoginInfoStore.saveLoginInfo(activity, phone, "");
                }
            }
            if (LocalStorageMain.getInstance(activity).getInt("login_view", 0) == 2) {
                LocalStorageMain.getInstance(activity).clear("one_key_encode_str");
                LocalStorageMain.getInstance(activity).clear("one_key_login_auth");
            }
            if (LocalStorageMain.getInstance(activity).getInt("login_view", 0) == 100) {
                LocalStorageMain.getInstance(activity).clear("wx_login_account");
                LocalStorageMain.getInstance(activity).clear("wx_login_auth");
            }


            // The game hears onLogout(0) only when initialize stored an init info.
            sdkInitInfo.getSdkListener().onLogout(0);
        }
    }

    /**
     * 恢复显示悬浮窗
     */
    public void resumeFloatBox() {
        // Shows the float box and clears isPaused so lifecycle calls manage it again.
        FloatBoxUtils.resumeFloatBox(activity);
        isPaused = false;
    }

    /**
     * Hides the float box and sets isPaused so onPause and onResume stop managing it.
     */
    public void pauseFloatBox() {
        FloatBoxUtils.pauseFloatBox(activity);
        isPaused = true;
    }

    /**
     * SDK的事件上报
     *
     * @param sdkEventInfo sdk事件的包装类
     * @see SDKEventInfo
     */
    public void reportEvent(Activity activity, SDKEventInfo sdkEventInfo) {
        // Passes the event straight to the statistics helper.
        TjUtils.tjGameEvent(activity, sdkEventInfo);
    }

    /**
     * 设置手机号,绑定用户手机号
     */
    public void setMobile(Activity activity, String mobile) {
        // Writes the mobile number into the stored user info, replacing any earlier value.
        UserInfo user = UserInfoManager.getUserInfo(activity);
        user.setMobile(mobile);
        UserInfoManager.setUserInfo(activity, user);
        DebugLog.toLogInside("setMobile 绑定手机：" + mobile);
    }

    public void showBindPhoneDialog(final Activity activity, final OnBindPhoneListener bindListener) {
        // A user with a mobile already reports true at once without a dialog; otherwise the result
        // is decided when the dialog is dismissed.
        UserInfo user = UserInfoManager.getUserInfo(activity);
        if (!TextUtils.isEmpty(user.getMobile())) {
            if (bindListener != null) {
                bindListener.onBindResult(true);
            }
            return;
        }
        BindPhoneDialog dialog = new BindPhoneDialog(activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The stored user is read again on dismiss, so the result is true only if a mobile
                // was saved while the dialog was open.
                UserInfo info = UserInfoManager.getUserInfo(activity);
                String phone = info.getMobile();
                if (bindListener != null) {
                    bindListener.onBindResult(!TextUtils.isEmpty(phone));
                }
            }
        });
        dialog.show();
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 查询第三方账号是否已经绑定
     *
     * @param activity 当前Activity对象
     * @param account  当前登录的账号
     * @param type     绑定类型
     */
    public void hasBindThirdPartyAccount(Activity activity, String account, int type, OnThirdPartyAccountStateListener listener) {
        // Delegates the query and its listener to ThirdPartyAccountBinder.
        ThirdPartyAccountBinder.hasBindThirdPartyAccount(activity, account, type, listener);
    }

    public void showFloatView(Activity activity){
        // Opens the customer-service view through the float box utilities.
        FloatBoxUtils.showCustomerService(activity);
    }

    /**
     * 绑定第三方账号，校验账号后拉起微信授权
     */
    public void bindThirdPartyAccount(final Activity activity, final String coreUser, final int bindType, final OnBindThirdPartyAccountListener accountListener) {
        // A null Activity fails at once on the calling thread; every later outcome is delivered
        // through runOnUiThread.
        if (activity == null) {
            DebugLog.toLogInside("绑定失败，activity参数为空");
            if (accountListener != null) {
                accountListener.onFailed("绑定失败，activity参数为空");
            }
            return;
        }
        // The application context is used for toasts, the stored user and the WeChat API.
        final Context context = activity.getApplicationContext();
        Runnable ui;
        if (TextUtils.isEmpty(coreUser)) {
            ui = new Runnable() {
                @Override
                public void run() {
                    DebugLog.toLogInside("绑定失败，未登录或账号为空");
                    ToastUtils.toast(context, "绑定失败，未登录或账号为空");
                    if (accountListener != null) {
                        accountListener.onFailed("绑定失败，未登录或账号为空");
                    }
                }
            };

        } else if (!coreUser.equals(UserInfoManager.getUserInfo(context).getCoreUser())) {
            ui = new Runnable() {
                @Override
                public void run() {
                    DebugLog.toLogInside("绑定账号与登录账号不一致，请重新登录");
                    ToastUtils.toast(context, "绑定账号与登录账号不一致，请重新登录");
                    if (accountListener != null) {
                        accountListener.onFailed("绑定账号与登录账号不一致，请重新登录");
                    }
                }
            };
        } else {
            // Bind parameters are stored before the authorization request is sent.
            ThirdPartyAccountBinder.setBindParams(coreUser, bindType, accountListener);
            ui = new Runnable() {
                @Override
                public void run() {
                    // The WeChat app id comes from the login parameters; the request asks for the
                    // snsapi_userinfo scope with a fixed state string.
                    String appId = LoginManager.getInstance(context).getLoginParam(context).wxAppId;
                    IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "cp_bind_wx_req_state";
                    api.sendReq(req);
                }
            };
        }
        // Failures and the WeChat request both run on the UI thread, so the listener's onFailed is
        // also called there.
        activity.runOnUiThread(ui);
    }
}
