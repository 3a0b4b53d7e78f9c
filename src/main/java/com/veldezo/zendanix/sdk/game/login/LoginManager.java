/*
 * Runs the SDK side of a game login and the chain of popups that must finish before the game is
 * told the login succeeded. `login` either signs in with saved credentials or opens
 * `LoginActivity`, which leads to the account, phone, register and WeChat request methods. Those
 * methods turn the server reply into a `UserInfo` and store it through `UserInfoManager`. After
 * the auto-login switch view and the real-name check, `afterLogin` runs a chain in which each step
 * starts the next from a callback or dismiss listener: notice, ad image, activation code, forced
 * phone bind, bind hint, mini-game web page, then `finishLogin`, which starts the marquee poll and
 * calls the game callback. The chain shares the static `loginParam` and `gameLoginListener`, the
 * singleton's `activity` (set by `login`, so `login` must come first), and `LocalStorageMain` keys
 * such as `login_view`, `logout_autologin` and `crash_if_first` that carry the login mode and
 * auto-login permission across launches.
 */
package com.veldezo.zendanix.sdk.game.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.veldezo.zendanix.sdk.app.GameApplication;
import com.veldezo.zendanix.sdk.base.bean.DeviceInfo;
import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CmdFindSdkInfo;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.http.BitmapLoader;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.AccountStore;
import com.veldezo.zendanix.sdk.base.util.BackgroundWatcher;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.base.util.LoginInfoStore;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.base.util.PausableCountDownTimer;
import com.veldezo.zendanix.sdk.base.util.ThreadHelper;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.game.floatview.home.BindAccountDialog;
import com.veldezo.zendanix.sdk.game.floatview.home.BindPhoneDialog;
import com.veldezo.zendanix.sdk.game.login.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.login.callback.AccountLoginListener;
import com.veldezo.zendanix.sdk.game.login.callback.ThirdPartyLoginListener;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdLampMsg;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdLogin;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdLoginMobile;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdLoginPop;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdMiniGameUrl;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdRegister;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdSendMsg;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdUpdataUserClubInfo;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdWxLogin;
import com.veldezo.zendanix.sdk.game.login.cmd.UserInfoResult;
import com.veldezo.zendanix.sdk.game.login.dialog.AccountFrozenDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.ActivationCodeDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.AdImageDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.BindHintDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.BlankBackgroundDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.BulletinDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.LoginDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.MaintenanceDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.WebDialog;
import com.veldezo.zendanix.sdk.game.login.dialog2.AutoLoginSwitchView;
import com.veldezo.zendanix.sdk.game.login.util.LoginStorage;
import com.veldezo.zendanix.sdk.game.login.util.MarqueeManager;
import com.veldezo.zendanix.sdk.game.login.util.NoticeManager;
import com.veldezo.zendanix.sdk.game.login.util.VirtualReportHelper;
import com.veldezo.zendanix.sdk.game.login.util.WebInjectHelper;
import com.veldezo.zendanix.sdk.game.login.util.bean.MarqueeInfo;
import com.veldezo.zendanix.sdk.prevent.PreventManager;
import com.veldezo.zendanix.sdk.prevent.dialog.RealNameValidationDialog;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import mobi.zendanix.sdk.util.StringUtil;

/**
 * 登录模块
 */
public class LoginManager {

    /**
     * Passed to `MarqueeManager.showMarquee` each time a marquee is shown; public and static, so
     * outside code can change it before the marquee countdown finishes.
     */
    public static boolean navigationShow = true;
    /**
     * Assigned only by `login` when the login switch is "1". It receives `onLoginSuccess` at the
     * end of the popup chain, `onLogout` when the activation code dialog reports -1, and
     * `onCancel` from `notifyListenerShow`. Every use checks it for null first.
     */
    public static LoginFacade.LoginCallback gameLoginListener;                    // 游戏客户端登陆回调函数
    /**
     * Static and shared by every caller. `setLoginParam` stores it and never stores null;
     * `getLoginParam` hands back a fresh default object without storing it while this is still
     * null.
     */
    public static SDKLoginParam loginParam;                               // 登录参数实体类

    public static boolean enabled = true;
    public static boolean rememberPassword = true;                        // 账号登录保存密码（用于自动登录）

    /**
     * Type codes passed as `type` to `onLoginFailure` and `onLoginResult`. Each code picks its own
     * failure branch, and only `AUTO_LOGIN_TYPE` changes the switch view that `onLoginResult`
     * shows. No constants exist for values 3 and 4.
     */
    public static final int AUTO_LOGIN_TYPE = 0;                              //自动登录
    public static final int ACCOUNT_LOGIN_TYPE = 1;                              //账户登录
    public static final int KEY_REGISTER_TYPE = 2;                              //一键注册
    public static final int PHONE_LOGIN_TYPE = 5;
    public static final int RESET_PASSWORD_TYPE = 6;                                // 重置密码

    public int defaultLoginView = KEY_REGISTER_TYPE;
    /**
     * Last account or phone handed to `loginByAccount` or `loginByMobile`. `onLoginResult` shows
     * it as the display name when the logged-in user has no mobile number.
     */
    private String username;                                                // 账号
    private String loginTime;

    /**
     * Kept in a field so that `dismissPhoneBind` can close the forced phone binding dialog from
     * outside the chain.
     */
    private LoginDialog phoneBindDialog;

    /**
     * Filled in the background by `requestMiniGameUrl` and cleared by `destroy`. `afterLogin`
     * starts that request without waiting for it, so the web page only opens if the reply has
     * arrived before `showLoginWebDialog` runs.
     */
    private String miniGameUrl;

    private ActivationCodeDialog activateDialog;

    /**
     * Marquee polling timer. `cancelCountDown` cancels it and sets it back to null, so at most one
     * poll is pending; `pauseCountDown` and `resumeCountDown` do nothing while it is null.
     */
    private PausableCountDownTimer countDownTimer;
    /**
     * Kept in a field so the bind success callbacks, which are created before the dialog exists,
     * can dismiss it. Dismissing it fires the listener that moves the chain on.
     */
    private BindHintDialog bindDialog;

    /**
     * The context given to the first `getInstance` call, kept for the life of the singleton.
     * `onLoginSuccess` casts it to `Activity`, so that first context must be an activity.
     */
    private Context context;
    /**
     * Set only by `login`. It stays null until then, and `finishLogin`, `jumpToLogin`, the notice
     * countdown and the marquee display all use it.
     */
    private Activity activity;

    private static LoginManager instance;

    /**
     * Double-checked lock that creates the single instance. Only the first caller's context is
     * kept; contexts from later calls are ignored.
     */
    public static LoginManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the parsed value, or 0 when the text is null or not an integer; for example "15"
     * gives 15 and "abc" gives 0. The marquee settings rely on this so that one bad value cannot
     * stop the poll.
     */
    private int parseIntSafe(String s) {
        try {
            return Integer.valueOf(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Copies the code and message in every case. Data fields are copied only when the code is "0",
     * and only `service` and `verifyExpire` are copied for "U_014". Null data or any other code
     * gives a `UserInfo` with just the code and message.
     */
    public static UserInfo toUserInfo(UserInfoResult result) {
        UserInfo userInfo = new UserInfo();
        userInfo.setCode(result.code);
        userInfo.setMessage(result.message);
        UserInfoResult.Data data = result.data;
        if (data != null) {
            if ("0".equals(userInfo.getCode())) {
                userInfo.setQq(data.qq);
                userInfo.setEmail(data.email);
                userInfo.setBbsId(data.bbsId);
                userInfo.setNickname(data.nickname);
                userInfo.setState(data.state);
                userInfo.setExp(data.exp);
                try {
                    // Sex and level share one try block. If the sex text is not numeric, the
                    // exception also skips the level, so both keep their defaults. Empty text
                    // gives 0 without an exception.
                    int sex = TextUtils.isEmpty(data.sex) ? 0 : Integer.valueOf(data.sex);
                    userInfo.setSex(sex);
                    int level = !TextUtils.isEmpty(data.level) ? Integer.valueOf(data.level) : 0;
                    userInfo.setLevel(level);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                userInfo.setCoreUser(data.coreUser);
                userInfo.setSessionId(data.sessionId);
                userInfo.setDeviceCode(data.deviceCode);
                userInfo.setOpenId(data.openId);
                userInfo.setWybDollars(data.coin);
                userInfo.setLoginAuth(data.loginAuth);
                userInfo.setChannelOpenid(data.channelOpenid);
                userInfo.setNeedContact(data.needContact);
                userInfo.setCoinPassword(data.coinPwd);
                userInfo.setRealName(data.userRealName);
                userInfo.setIdentificationCard(data.idNum);
                userInfo.setScore(data.score);
                userInfo.setMobile(data.mobile);
                userInfo.setForceRelationPhoneNumber(data.forceRelationPhoneNumber);
                userInfo.setShowBindDialog(data.showBindDialog);
                userInfo.setLoginAccount(data.loginAccount);
                userInfo.setHeadIcon(data.icon);
                userInfo.setShowUser(data.showUser);
                userInfo.setIsRegister(data.isRegister);
                userInfo.setDoubtableId(data.doubtableId);
                userInfo.setDoubtable(data.doubtable);
                userInfo.setIsVerified(data.isVerified);
                userInfo.setPollTime(data.pollTime);
                userInfo.setAuthImTips(data.authImTips);

                userInfo.setMemberLevel(data.memberLevel);
                userInfo.setMemberPin(data.memberPin);
                userInfo.setMemberPoint(data.memberPoint);

                userInfo.setPayTimes(data.payTimes);
                userInfo.setPayAmount(data.payAmount);

            } else if ("U_014".equals(userInfo.getCode())) {
                userInfo.setService(data.service);
                userInfo.setVerifyExpire(data.verifyExpire);
            }
        }
        return userInfo;
    }

    /**
     * Asks for the mini-game page address without a progress view. `type` is written only when it
     * is 1, which is the refresh after the web dialog closes; `afterLogin` passes 0 and leaves the
     * field at its default. A failure or an empty url keeps the previous `miniGameUrl`.
     */
    private void requestMiniGameUrl(final Context context, final UserInfo userInfo, int type) {
        CmdMiniGameUrl.Params params = new CmdMiniGameUrl.Params();
        CommonUtils.copyFields(CommonParams.create(context), params);
        params.coreUser = userInfo.getCoreUser();
        params.sessionId = userInfo.getSessionId();
        if (type == 1) {
            params.type = type;
        }
        BaseRequestCommand<CommonParams, CmdMiniGameUrl.Results> cmd = new CmdMiniGameUrl();
        cmd.setShowProgressView(false);
        cmd.setPassthrough(params.packageId);
        cmd.execute(context, params, new LoadCallback() {
            public void handleResult(CmdMiniGameUrl.Results results, String passthrough) {
                // A non-null `miniGameUrl` is set only from a successful reply with a non-empty
                // url. `showLoginWebDialog` also requires it to start with "http".
                if ("0".equals(results.code) && results.data != null && !TextUtils.isEmpty(results.data.url)) {
                    miniGameUrl = results.data.url;
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, String passthrough) {

            }

            @Override
            public void onSuccess(Object o, String passthrough) {
                handleResult((CmdMiniGameUrl.Results) o, passthrough);
            }
        });
    }

    /**
     * Swaps a null parameter for a default `SDKLoginParam`, so the stored `loginParam` is never
     * null after the first call. The context argument is not used.
     */
    private void setLoginParam(Context context, SDKLoginParam param) {
        loginParam = param == null ? new SDKLoginParam() : param;
    }

    /**
     * `context` must be an `Activity`, because it is cast for both the dialog and the finishing
     * check. For a notice shown straight from `requestNotice` (`isCountdown` false), closing it
     * continues the chain with `showNextPopup`. A notice that pops after a countdown leaves the
     * chain alone, because the chain has already moved on.
     */
    private void showNoticeDialog(final Context context, final ArrayList<CmdSendMsg.ContentData> contentDatas, final UserInfo userInfo, final boolean isCountdown) {
        BulletinDialog controler = new BulletinDialog((Activity) context, contentDatas);
        controler.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isCountdown) {
                    showNextPopup(context, userInfo);
                }
            }
        });
        // If the activity is finishing, the dialog is not shown and its dismiss listener never
        // runs, so the chain does not continue from this point.
        if (!((Activity) context).isFinishing()) {
            controler.show();
        }
    }

    /**
     * Sends the register event only for new accounts, then always sends the login event together
     * with the stored device-collection result (0 if none was stored).
     */
    public static void reportLogin(Context context, boolean isRegister, final String loginAccount,
                                   final String coreUser, final String openId) {
        if (isRegister) {
            TjUtils.register(context, loginAccount, coreUser, openId);
        }
        int statusCode = LocalStorageMain.getInstance(context).getInt("smsdk_device_collected_result", 0);
        TjUtils.login(context, loginAccount, coreUser, openId, statusCode);
    }

    /**
     * Runs when the server returns a retrieved media package id. The id is written through
     * `PackageIdResolver` first, then copied into `loginParam.packetId` and the cached
     * `device_info`. A non-numeric id throws at the parse after the resolver write, so the two
     * later updates are skipped.
     */
    private void saveMediaPackageId(CmdFindSdkInfo.Results result, Context context) {
        try {
            PackageIdResolver.writeChannelInfo(context, result.data.mediaData.packageId, true);
            // 把packageId 重新保存到loginParam
            SDKLoginParam param = getLoginParam(context);
            // For example, "123456" becomes `packetId` 123456; `setLoginParam` then stores the
            // same object again, which matters when `getLoginParam` returned a fresh default.
            int packetId = Integer.parseInt(result.data.mediaData.packageId);
            param.packetId = packetId;
            setLoginParam(context, param);

            // 重新把packageId 保存到设备信息
            DeviceInfo deviceInfo = LocalStorageMain.getInstance(context).getObject("device_info", DeviceInfo.class);
            if (deviceInfo != null) {
                deviceInfo.setPackageId(Integer.parseInt(result.data.mediaData.packageId));
                LocalStorageMain.getInstance(context).putObject("device_info", deviceInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores `toRegister` under `sdk_need_new_register`, then starts `LoginActivity` from
     * `activity`. The `param` argument is not read.
     */
    private void jumpToLogin(SDKLoginParam param, boolean toRegister) {
        LocalStorageMain.getInstance(context).putBoolean("sdk_need_new_register", toRegister);
        Intent intent = new Intent(context, LoginActivity.class);
        PackageIdResolver.startActivity(activity, intent);
    }

    private LoginManager(Context context) {
        this.context = context;
    }


    /**
     * 检查跑马灯
     */
    private void startLampCountDown(CmdLampMsg.Results msgResult) {
        if (!"0".equals(msgResult.code) || msgResult.data == null || msgResult.data.configData == null || msgResult.data.configData.cycleInterval <= 0) {
            return;
        }
        DebugLog.toLogInside("跑马灯检查轮询，倒计时：" + msgResult.data.configData.cycleInterval);
        countDownTimer = new PausableCountDownTimer(msgResult.data.configData.cycleInterval * 1000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                DebugLog.toLogInside("跑马灯轮询，倒计时结束");
                cancelCountDown();
                requestLampMsg();
            }
        }.start();
    }

    /**
     * 检查公告
     *
     * @param data
     * @param initSurplusTime
     * @param userInfo
     */
    private void startNoticeCountDown(final ArrayList<CmdSendMsg.ContentData> data, long initSurplusTime, final UserInfo userInfo) {
        DebugLog.toLogInside("check2CountDown initSurplusTime = " + initSurplusTime);
        // 开始倒计时
        NoticeManager.getInstance().startCountdown(initSurplusTime, 1000, new NoticeManager.NoticeFinishCallback() {
            @Override
            public void finish() {
                NoticeManager.getInstance().clear(activity);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date overTime = null;
                try {
                    overTime = format.parse(data.get(0).overtime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (overTime != null && overTime.getTime() > System.currentTimeMillis()) {
                    if (!TextUtils.isEmpty(data.get(0).title) && !TextUtils.isEmpty(data.get(0).content)) {
                        // `isCountdown` is true here, so closing this notice does not restart the
                        // popup chain.
                        showNoticeDialog(activity, data, userInfo, true);
                    }
                }
            }
        });
    }

    /**
     * 检查是否执行过失效的缓存的公告
     */
    private boolean checkCachedNotice(final Context context, UserInfo userInfo) {
        DebugLog.toLogInside("checkFailureDoing");

        // 获取缓存的公告
        String str = NoticeManager.getNoticeResult(context);
        DebugLog.toLogInside("checkFailureDoing NewNoticeControler.getData(activity) = " + str);
        CmdSendMsg.Results data_result = CmdSendMsg.Results.getDataResults(str);
        DebugLog.toLogInside("checkFailureDoing dataResults = " + data_result);


        if (data_result != null && data_result.data != null && data_result.data.size() > 0) {
            // Only mode "3" notices are cached with a remaining play time, by `requestNotice`;
            // other modes are shown at once and are never resumed here.
            if ("3".equals(data_result.data.get(0).popUpmode)) {
                DebugLog.toLogInside("checkFailureDoing NewNoticeControler.getSurplusTime(activity) = " + NoticeManager.getNoticePlayTime(activity));
                if (NoticeManager.getNoticePlayTime(context) > 0) {
                    startNoticeCountDown(data_result.data, NoticeManager.getNoticePlayTime(context), userInfo);
                }
            }
        }
        return false;
    }

    /**
     * Same shape as `reportLogin`, but sends the media register and login events; `afterLogin`
     * calls it once for each completed login.
     */
    public static void mediaLogin(Context context, boolean isRegister, final String loginAccount,
                                  final String coreUser, final String openId) {
        if (isRegister) {
            TjUtils.mediaRegister(context, loginAccount, coreUser, openId);
        }
        int statusCode = LocalStorageMain.getInstance(context).getInt("smsdk_device_collected_result", 0);
        TjUtils.mediaLogin(context, loginAccount, coreUser, openId, statusCode);
    }

    /**
     * Shows the real-name dialog on `activity` through the singleton, which is this instance. The
     * WeChat login success path uses it to skip the auto-login switch view.
     */
    private void checkRealName(UserInfo UserInfo) {
        getInstance(activity).showRealNameDialog(activity, UserInfo);
    }

    /**
     * 顺序弹出 登录弹窗 --> 激活码窗口 --> 绑定手机 --> 绑定提示 --> 小游戏网页 --> 跑马灯
     *
     * @param context
     * @param userInfo
     */
    private void showNextPopup(final Context context, final UserInfo userInfo) {

        if ("1".equals(getLoginParam(context).loginPicWindow)) {    //是否显示登录窗口
            requestLoginPop(context, userInfo);
        } else {
            checkActivateCode(context, userInfo);
        }
    }

    /**
     * Removes the blank background and `LoginActivity` first. Then, on the UI thread, it starts
     * the marquee request before handing the user to `onLoginSuccess`.
     */
    private void finishLogin(final UserInfo userInfo) {
        BlankBackgroundDialog.destroyInstance();
        LoginActivity.finishInstance();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 请求跑马灯
                requestLampMsg();
                // 完成登录
                onLoginSuccess(userInfo);
            }
        });
    }

    /**
     * Starts online reporting with the stored user from `UserInfoManager`, which the login
     * callbacks saved earlier. It then caches the account, reports pending virtual payments and
     * fetches web inject data. The game callback and `PreventManager.start` run only when a
     * listener exists, and the cast needs the singleton's context to be an `Activity`.
     */
    private void onLoginSuccess(final UserInfo userInfo) {
        TjUtils.startOnline(context, getLoginParam(context).deviceId, UserInfoManager.getUserInfo(context).getLoginAccount(), UserInfoManager.getUserInfo(context).getCoreUser());
        DebugLog.toLog("登录回调成功");
        cacheUserInfo(userInfo);
        VirtualReportHelper.reportVirtualPayment(activity);

        WebInjectHelper.fetchWebInject(activity);

        // 回调登录结果
        if (gameLoginListener != null) {
            gameLoginListener.onLoginSuccess(userInfo);
            PreventManager.start((Activity) context);
        } else {
            DebugLog.toLog("gameSDKLoginListener is null !!!!");
        }
    }

    /**
     * Goes straight to the web page step unless `bindPopup` is "1" and the server asked for the
     * bind hint. Users flagged `needContact` get hint type 2, which leads to account binding.
     * Otherwise users with no mobile get hint type 1, which leads to phone binding, and users who
     * already have a mobile skip the hint.
     */
    private void checkBindDialog(final Context context, final UserInfo userInfo) {
        if (!"1".equals(getLoginParam(context).bindPopup) || !userInfo.isShowBindDialog()) {
            showLoginWebDialog(context, userInfo);
            return;
        }

        BindHintDialog bindHintDialog;
        DialogInterface.OnDismissListener dismissListener;
        if (userInfo.getNeedContact()) {
            bindHintDialog = new BindHintDialog(context, 2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BindAccountDialog bindAccountDialog = new BindAccountDialog(context);
                    bindAccountDialog.setCallback(new BindAccountDialog.BindCallback() {
                        @Override
                        public void onSuccess() {
                            // A successful bind dismisses the hint, which fires its dismiss
                            // listener and so moves on to `showLoginWebDialog`.
                            bindDialog.dismiss();
                        }
                    });
                    bindAccountDialog.show();
                }
            });
            bindDialog = bindHintDialog;

            dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showLoginWebDialog(context, userInfo);
                }
            };
        } else {
            if (TextUtils.isEmpty(userInfo.getMobile())) {
                bindDialog = new BindHintDialog(context, 1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(context, new BindPhoneDialog.OnBindSuccessListener() {
                            @Override
                            public void onBindSuccess() {
                                bindDialog.dismiss();
                            }
                        });
                        bindPhoneDialog.show();
                    }
                });
            } else {
                // 已绑定手机，无需提示
                showLoginWebDialog(context, userInfo);
                return;
            }
            // Both branches end up with the hint dialog in `bindHintDialog` and `bindDialog`, so
            // the single `setOnDismissListener` call below serves either branch.
            bindHintDialog = bindDialog;
            dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showLoginWebDialog(context, userInfo);
                }
            };
        }
        // Whether the user closes the hint directly or a successful bind closes it, the same
        // listener continues to the web page step.
        bindHintDialog.setOnDismissListener(dismissListener);
        bindDialog.show();
    }

    // 缓存登录成功的用户信息，最近登录的排在最前
    private void cacheUserInfo(UserInfo userInfo) {
        try {
            String json = LocalStorageMain.getInstance(context).getString("user_openid_and_coreuser_caches");
            ArrayList<UserInfo> userInfoCaches;
            if (!TextUtils.isEmpty(json)) {
                userInfoCaches = UserInfoManager.string2List(json);
            } else {
                userInfoCaches = new ArrayList<>();
            }
            int deleteIndex = -1;
            for (int i = 0; i < userInfoCaches.size(); i++) {
                UserInfo mUserInfo = userInfoCaches.get(i);
                // A cached entry with a null `openId` throws here. The outer catch then leaves the
                // stored cache unchanged for this login.
                if (mUserInfo.getOpenId().equals(userInfo.getOpenId())) {
                    deleteIndex = i;
                }
            }
            if (deleteIndex != -1) {
                userInfoCaches.remove(deleteIndex);
            }
            userInfoCaches.add(0, userInfo);
            String cache = UserInfoManager.list2String(userInfoCaches);
            if (!TextUtils.isEmpty(cache)) {
                LocalStorageMain.getInstance(context).putString("user_openid_and_coreuser_caches", cache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped when `activateCode` is not "1" or when `_is_activate` is already stored. A result
     * code of 1 records activation and continues. A code of -1 tears down the login UI, sets
     * `logout_autologin` so the next launch will not auto-login, and reports logout. Any other
     * code does nothing here.
     */
    private void checkActivateCode(final Context context, final UserInfo userInfo) {
        if (!"1".equals(getLoginParam(context).activateCode) || LocalStorageMain.getInstance(context).getBoolean("_is_activate", false)) {
            checkPhoneBind(context, userInfo);
            return;
        }

        activateDialog = new ActivationCodeDialog((Activity) context, new ActivationCodeDialog.ResultListener() {
            @Override
            public void onActivateResult(int retCode) {
                if (retCode == 1) { //激活成功
                    LocalStorageMain.getInstance(context).putBoolean("_is_activate", true);
                    checkPhoneBind(context, userInfo);
                } else if (retCode == -1) {
                    BlankBackgroundDialog.destroyInstance();
                    LoginActivity.finishInstance();
                    LocalStorageMain.getInstance(context).putString("logout_autologin", "true");
                    if (gameLoginListener != null) {
                        gameLoginListener.onLogout();
                    }
                }
            }
        });
        activateDialog.isFullScreen(true);
        activateDialog.show();
    }

    /**
     * Opens the mini-game page only for an http(s) address. The activity's `onPause` and
     * `onResume` are called by reflection. `getDeclaredMethod` only finds methods the concrete
     * activity class declares itself, so an activity that does not override them just logs the
     * exception. When the dialog shows, the method returns, and `finishLogin` then runs from the
     * dialog's close callback instead.
     */
    private void showLoginWebDialog(final Context context, final UserInfo userInfo) {
        if (miniGameUrl != null && miniGameUrl.startsWith("http")) {
            try {
                Method method = ((Activity) context).getClass().getDeclaredMethod("onPause");
                method.setAccessible(true);
                method.invoke(((Activity) context));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cancels `BackgroundWatcher` 30 ms after the `onPause` call above, on the
            // `ThreadHelper` handler rather than at once.
            ThreadHelper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BackgroundWatcher.getInstance().cancel();
                }
            }, 30);

            WebDialog dialog = new WebDialog((Activity) context, miniGameUrl, new WebDialog.WebDialogCallback() {
                @Override
                public void onClose(Dialog dialog) {
                    dialog.dismiss();
                    try {
                        Method method = ((Activity) context).getClass().getDeclaredMethod("onResume");
                        method.setAccessible(true);
                        method.invoke(((Activity) context));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finishLogin(userInfo);
                    // Asks for the address again with type 1, so `miniGameUrl` holds the server's
                    // newer answer for a later login.
                    requestMiniGameUrl(context, userInfo, 1);
                }
            });
            try {
                dialog.show();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Method method = ((Activity) context).getClass().getDeclaredMethod("onResume");
                    method.setAccessible(true);
                    method.invoke(((Activity) context));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Reached when there is no usable address or `show` threw. In both cases the chain ends
        // here without a web page.
        finishLogin(userInfo);
    }

    private void checkPhoneBind(final Context context, final UserInfo userInfo) {
        // Device collection result stored by other SDK code, default 0; the forced bind below
        // needs it to equal 1.
        int statusCode = LocalStorageMain.getInstance(context).getInt("smsdk_device_collected_result", 0);
        // 强制绑定手机号判断
        if (UserInfoManager.getUserInfo(context).getForceRelationPhoneNumber()
                && statusCode == 1
                && "1".equals(getLoginParam(context).simulatorLimit)
                && TextUtils.isEmpty(UserInfoManager.getUserInfo(context).getMobile())) {
            // All four checks must hold: the stored user requires phone binding, the collection
            // result is 1, `simulatorLimit` is "1`, and the stored user has no mobile. The
            // dialog's dismiss then moves the chain on to `checkBindDialog`.
            phoneBindDialog = new LoginDialog(context, false);
            phoneBindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    checkBindDialog(context, userInfo);
                }
            });
            phoneBindDialog.show();
            return;
        }
        checkBindDialog(context, userInfo);
    }

    /**
     * 登录后查询媒体渠道信息并更新统计参数
     *
     * @param context
     * @param userInfo
     */
    private void reportMediaParams(final Context context, final UserInfo userInfo) {
        BaseRequestCommand<CommonParams, CmdFindSdkInfo.Results> cmd = new CmdFindSdkInfo();
        cmd.setShowProgressView(false);
        CmdFindSdkInfo.Params params = new CmdFindSdkInfo.Params();
        CommonUtils.copyFields(CommonParams.create(context), params);
        params.type = "2";
        params.coreUser = userInfo.getCoreUser();
        cmd.setPassthrough(params.packageId);
        cmd.execute(context, params, new LoadCallback() {

            public void handleResult(CmdFindSdkInfo.Results result, String passthrough) {
                if ("0".equals(result.code) && result.data != null) {
                    if (result.data.mediaData.isOpenRetrieve == 1) {
                        boolean hasSavedId = false;
                        // A package id is saved only when it is non-empty and does not end in
                        // "0000"; `hasSavedId` records whether that happened.
                        if (!TextUtils.isEmpty(result.data.mediaData.packageId) && !result.data.mediaData.packageId.endsWith("0000")) {
                            saveMediaPackageId(result, context);
                            hasSavedId = true;
                        }
                        // When media parameters came back, they are stored under
                        // `sdk_get_back_media_params` and sent with the login update type together
                        // with the user's register flag. Otherwise, if only the package id
                        // changed, an init-type update is sent with empty parameters.
                        if (result.data.mediaData.params != null
                                && result.data.mediaData.params.getJson() != null
                                && result.data.mediaData.params.hasMediaParams()) {
                            DebugLog.toLog("after login 保存媒体数据并设置统计插件媒体参数");
                            DebugLog.toLog("after login result.data.params.getJson().toString() = " + result.data.mediaData.params.getJson().toString());
                            LocalStorageMain.getInstance(context).putString("sdk_get_back_media_params",
                                    result.data.mediaData.params.getJson().toString());
                            TjUtils.updateTjInfo(GameApplication.mApplication, "tj_update_type_login",
                                    PackageIdResolver.resolvePackageId(context, true),
                                    result.data.mediaData.params.getJson().toString(),
                                    userInfo.getCoreUser(),
                                    "true".equals(userInfo.getIsRegister()));
                        } else if (hasSavedId) {
                            TjUtils.updateTjInfo(GameApplication.mApplication, "tj_update_type_init",
                                    PackageIdResolver.resolvePackageId(context, true),
                                    "",
                                    "",
                                    false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, String passthrough) {

            }

            @Override
            public void onSuccess(Object body, String passthrough) {
                handleResult((CmdFindSdkInfo.Results) body, passthrough);
            }
        });
    }

    /**
     * 更新会员信息
     *
     * @param context
     * @param userInfo
     */
    private void updateClubInfo(final Context context, final UserInfo userInfo) {
        CmdUpdataUserClubInfo.Params params = new CmdUpdataUserClubInfo.Params();
        CommonUtils.copyFields(CommonParams.create(context), params);
        params.coreUser = userInfo.getCoreUser();
        params.sessionId = userInfo.getSessionId();
        BaseRequestCommand<CommonParams, CmdUpdataUserClubInfo.Results> cmd = new CmdUpdataUserClubInfo();
        cmd.setShowProgressView(false);
        cmd.setPassthrough(params.packageId);
        cmd.execute(context, params, new LoadCallback() {

            public void handleResult(CmdUpdataUserClubInfo.Results results, String passthrough) {
                if ("0".equals(results.code) && results.data != null) {
                    if (!TextUtils.isEmpty(results.data.memberLevel)) {
                        userInfo.setMemberLevel(results.data.memberLevel);
                    }
                    if (!TextUtils.isEmpty(results.data.memberPin)) {
                        userInfo.setMemberPin(results.data.memberPin);
                    }
                    if (!TextUtils.isEmpty(results.data.memberPoint)) {
                        userInfo.setMemberPoint(results.data.memberPoint);
                    } else {
                        userInfo.setMemberPoint("0");
                    }
                    UserInfoManager.setUserInfo(context, userInfo);
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, String passthrough) {

            }

            @Override
            public void onSuccess(Object body, String passthrough) {
                handleResult((CmdUpdataUserClubInfo.Results) body, passthrough);
            }
        });
    }


    /**
     * The context is not used. While `loginParam` is null, each call returns a new default object,
     * so changes made to it are lost unless they go through `setLoginParam`.
     */
    public SDKLoginParam getLoginParam(Context context) {
        if (loginParam != null) {
            return loginParam;
        }

        return new SDKLoginParam();
    }


    /**
     * 登录失败
     */
    public void onLoginFailure(int type, int status, String msg, String passthrough) {
        String[] s = null;
        if (!TextUtils.isEmpty(passthrough)) {
            s = passthrough.split(",");
        }
        if (type == AUTO_LOGIN_TYPE) {
            // 一键登录方式下清除缓存的登录凭证
            if (LocalStorageMain.getInstance(context).getInt("login_view", 0) == 2) {
                LocalStorageMain.getInstance(context).clear("one_key_encode_str");
                LocalStorageMain.getInstance(context).clear("one_key_login_auth");
            }
            BlankBackgroundDialog.destroyInstance();
            TjUtils.clickActionEventFailure(activity, "sdk_user_auto_login", "点击“自动登录”按钮", msg);
            // 自动登录失败，跳转到登录界面
            Intent intent = new Intent(context, LoginActivity.class);
            PackageIdResolver.startActivity(activity, intent);
        } else if (type == ACCOUNT_LOGIN_TYPE) {
            ToastUtils.toast(context, msg);
            TjUtils.clickActionEventFailure(context, "sdk_user_login", "点击“登录”按钮", msg);
        } else if (type == KEY_REGISTER_TYPE) {
            ToastUtils.toast(context, msg);
            TjUtils.clickActionEventFailure(context, "sdk_user_key_reg", "点击“登录”按钮", msg);
        } else if (type == PHONE_LOGIN_TYPE) {
            DebugLog.toLogInside("PHONE_LOGIN 111");
            DebugLog.toLogInside("passthrough = " + passthrough);
            DebugLog.toLogInside("strs[2] = " + (s != null && s.length > 2 ? s[2] : null));
            // Phone failures are reported only when the passthrough has exactly three parts. A
            // third part of "true" counts as a login failure; anything else counts as a one-key
            // register failure.
            if (s != null && s.length == 3) {
                if ("true".equals(s[2])) {
                    TjUtils.clickActionEventFailure(context, "sdk_user_login", "点击“登录”按钮", msg);
                } else {
                    TjUtils.clickActionEventFailure(context, "sdk_user_key_reg", "点击“登录”按钮", msg);
                }
            }
            ToastUtils.toast(context, msg);
        } else if (type == RESET_PASSWORD_TYPE) {
            // Only the text before the first "-" is shown. For example, "Code wrong-(loginAccount
            // = x)" shows "Code wrong", while the full message is still reported.
            String[] accName = msg.split("-");
            TjUtils.clickActionEventFailure(context, "sdk_login_retrieve_password", "点击“重置并登录”按钮", msg);
            ToastUtils.toast(context, accName[0]);
        }
    }

    /**
     * 登录SDK
     *
     * @param listener
     */
    public void login(final Activity activity, final SDKLoginParam param, LoginFacade.LoginCallback listener) {
        this.activity = activity;
        LocalStorageMain.getInstance(context).clear("lamp_msg_id");
        setLoginParam(activity, param);
        if ("1".equals(getLoginParam(activity).login)) {
            boolean toRegister = false;
            gameLoginListener = listener;
            loginTime = CommonUtils.getNowTime();
            final String savedLoginAccount = LoginStorage.getLoginAccount(context);
            DebugLog.toLogInside("savedLoginAccount = " + savedLoginAccount);
            Map<String, String> accountInfo = null;
            if (!TextUtils.isEmpty(savedLoginAccount)) {
                accountInfo = AccountStore.getInstance().getAccountInfo(context, savedLoginAccount);
            }
            boolean isAutoLoginMode = false;
            String username = "";
            String savedPassword = "";
            // The stored `login_view` decides where the saved credentials come from: 0 is the
            // account store, 1 the phone login info, and 2 the one-key strings. 100 is decrypted
            // WeChat data and applies only when a WeChat app id is set. Any other value leaves
            // both null, which rules out auto-login.
            if (LocalStorageMain.getInstance(context).getInt("login_view", 0) == 0) {
                isAutoLoginMode = false;
                if (accountInfo != null) {
                    username = accountInfo.get("name");
                    savedPassword = accountInfo.get("password");
                }
            } else if (LocalStorageMain.getInstance(context).getInt("login_view", 0) == 1) {// 手机号自动登录
                isAutoLoginMode = false;
                DebugLog.toLog("手机号自动登录");
                Map<String, String> loginInfo = LoginInfoStore.loadLoginInfo(context);
                if (loginInfo != null) {
                    username = loginInfo.get("phone");
                    savedPassword = loginInfo.get("loginAuth");
                }
            } else if (LocalStorageMain.getInstance(context).getInt("login_view", 0) == 2) {
                // 一键登录（快速注册登录）
                isAutoLoginMode = false;
                DebugLog.toLog("一键自动登录");
                username = LocalStorageMain.getInstance(context).getString("one_key_encode_str");
                savedPassword = LocalStorageMain.getInstance(context).getString("one_key_login_auth");
            } else if (LocalStorageMain.getInstance(context).getInt("login_view", 0) == 100
                    && !TextUtils.isEmpty(getInstance(context).getLoginParam(context).wxAppId)) {// 微信登录
                // True only for the WeChat view, which sends auto-login through `loginByWechat`
                // instead of `loginByAccount`.
                isAutoLoginMode = true;
                DebugLog.toLog("微信自动登录");
                username = LoginStorage.getDecryptedString(context, "wx_login_account", "");
                savedPassword = LoginStorage.getDecryptedString(context, "wx_login_auth", "");
            } else {
                username = null;
                savedPassword = null;
            }
            DebugLog.toLogInside("username = " + username);
            DebugLog.toLogInside("savedPassword = " + (TextUtils.isEmpty(savedPassword) ? "" : "******"));
            // `crash_if_first` defaults to "true", so a launch that has never completed a login
            // never auto-logs in. The register, WeChat and `onLoginResult` success paths set both
            // flags to "false". Switching account, cancelling activation, a frozen account and a
            // real-name logout set `logout_autologin` back to "true".
            String isNeedAutoLogin = LocalStorageMain.getInstance(context).getString("crash_if_first", "true");
            String isLogoutNotAutologin = LocalStorageMain.getInstance(context).getString("logout_autologin", "false");
            // All four conditions must hold; otherwise the branch below opens the login screen.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(savedPassword) && "false".equals(isNeedAutoLogin) && "false".equals(isLogoutNotAutologin)) { // 自动登录
                BlankBackgroundDialog.getInstance(activity).show();
                // The blank background stays up until a later step destroys it, either the failure
                // handler or `finishLogin`.
                if (isAutoLoginMode) {
                    loginByWechat(activity, username, savedPassword, "1", true);
                } else {
                    final String account = username;
                    final String password = savedPassword;
                    loginByAccount(activity, username, savedPassword, new AccountLoginListener() {
                        @Override
                        public void onSuccess(UserInfo userInfo, String passthrough) {
                            if (LocalStorageMain.getInstance(context).getInt("login_view", 0) == 0) {
                                LoginStorage.saveLoginCredentials(context, account, password);
                            }
                            TjUtils.clickActionEvent(context, "sdk_user_auto_login", "点击“自动登录”按钮");
                            // Uses the activity saved by `login` rather than the callback's
                            // context, because the switch view and real-name dialog need an
                            // `Activity`.
                            onLoginResult(LoginManager.this.activity, AUTO_LOGIN_TYPE, userInfo, passthrough);
                        }

                        @Override
                        public void onFailure(int statusCode, String msg, String passthrough) {
                            onLoginFailure(AUTO_LOGIN_TYPE, statusCode, msg, passthrough);
                        }
                    }, "", true);
                }
            } else { // 正常登录
                DebugLog.toLog("正常登陆－－＞");
                // With no account saved for the last login, falls back to the first stored account
                // so that the register screen is only chosen when no account exists at all.
                if (accountInfo == null) {
                    accountInfo = AccountStore.getInstance().getFirstAccount(context);
                }
                if (accountInfo == null || TextUtils.isEmpty(accountInfo.get("name"))) {
                    Map<String, String> loginInfo = LoginInfoStore.loadLoginInfo(context);
                    if (loginInfo != null) {
                        String phoneNumber = loginInfo.get("phone");
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            // A stored phone number switches the saved view to phone login and
                            // opens the login screen without the register flag, ending `login`
                            // early.
                            LocalStorageMain.getInstance(context).putInt("login_view", 1);
                            jumpToLogin(param, toRegister);
                            DebugLog.toLog("手机号界面登录：" + phoneNumber);
                            return;
                        }
                    }
                    // No usable account or phone: the register screen is requested only when the
                    // `register` switch is "1"; otherwise the flag stays false.
                    if ("1".equals(getLoginParam(context).register)) {
                        toRegister = true;
                    } else {
                        DebugLog.toLog("注册功能已被关闭");
                    }
                } else {
                    toRegister = false;
                }
                jumpToLogin(param, toRegister);
            }
        } else {
            // The dialog's flag is true only for "3"; an exception while showing it is printed and
            // no listener is notified.
            if ("2".equals(getLoginParam(context).login) || "3".equals(getLoginParam(context).login)) {
                try {
                    new MaintenanceDialog(LoginManager.this.activity, "3".equals(getLoginParam(context).login)).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 自动登录弹框开关
     */
    public void onLoginResult(final Context context, int type, final UserInfo userInfo, String passthrough) {
        LocalStorageMain.getInstance(context).putString("logout_autologin", "false");
        LocalStorageMain.getInstance(context).putString("crash_if_first", "false");
        String name = StringUtil.isEmpty(userInfo.getMobile()) ? username : userInfo.getMobile();
        new AutoLoginSwitchView(context, name, type == AUTO_LOGIN_TYPE, new AutoLoginSwitchView.SwitchCallback() {
            @Override
            public void onClose() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRealNameDialog(context, userInfo);
                    }
                });
            }

            @Override
            public void onSwitchAccount() {
                BlankBackgroundDialog.destroyInstance();
                LocalStorageMain.getInstance(context).putString("logout_autologin", "true");
                jumpToLogin(getLoginParam(context), false);
            }
        }).show();
    }

    /**
     * 登录以后处理后续操作：上报，更新会员信息，获取小游戏地址，检查公告
     *
     * @param context
     * @param userInfo
     */
    public void afterLogin(Context context, final UserInfo userInfo) {
        // Sends the media login event first, with the register flag taken from the server's "true"
        // string.
        mediaLogin(context, "true".equals(userInfo.getIsRegister()), userInfo.getLoginAccount(), userInfo.getCoreUser(), userInfo.getOpenId());
        final String packageId = PackageIdResolver.resolvePackageId(this.context, true) + "";
        // Media parameters are requested only when the resolved package id ends in "0900".
        if (packageId.endsWith("0900")) {
            reportMediaParams(this.context, userInfo);
        }
        // These two requests run in the background and are not awaited; the popup chain below
        // starts at once.
        updateClubInfo(this.context, userInfo);
        requestMiniGameUrl(this.context, userInfo, 0);
        try {
            // With notices on, `requestNotice` continues the chain itself; otherwise the chain
            // starts at `showNextPopup`. An exception here is only printed, so the chain would
            // stop.
            if ("1".equals(getLoginParam(this.context).loginMsgWindow)) {    // 是否显示公告
                requestNotice(context, userInfo);
            } else {
                showNextPopup(context, userInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过手机号登录
     */
    public void loginByMobile(Context context, String phone, String veriCode, final AccountLoginListener listener, String passthrough) {
        try {
            this.username = phone;
            final CmdLoginMobile.Params params = new CmdLoginMobile.Params();
            CommonUtils.copyFields(CommonParams.create(context), params);
            params.phone = phone;
            // 返回的用户信息可控制屏蔽哪些字段，屏蔽不需要的提高速度
            params.inputField = "qq,email,birth,phone,coin,id_num,user_real_name,is_verified,coin_pwd,mobile,password,pay_times,pay_amount";
            // The emulator flag stored by other SDK code is sent as is; an empty string is sent
            // when none is stored.
            String flag = LocalStorageMain.getInstance(context).getString("emulator_flag", "");
            params.emulatorFlag = flag;
            params.verifyCode = veriCode;

            CmdLoginMobile cmd = new CmdLoginMobile();
            cmd.setShowProgressView(true);
            cmd.setProgressTips("登录中...");
            cmd.setPassthrough(passthrough);
            cmd.execute(context, params, new LoginCallback(context, listener, phone));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.toast(context, "登录失败，请稍后再试！");
        }
    }

    /**
     * 通过账号登录
     *
     * @param account
     * @param inputPass
     * @param listener
     */
    public void loginByAccount(Context context, String account, String inputPass, final AccountLoginListener listener, String passthrough, boolean isAutoLogin) {
        try {
            this.username = account;
            final CmdLogin.Params params = new CmdLogin.Params();
            CommonUtils.copyFields(CommonParams.create(context), params);
            // 返回的用户信息可控制屏蔽哪些字段，屏蔽不需要的提高速度
            params.inputField = "qq,email,birth,phone,coin,id_num,user_real_name,is_verified,coin_pwd,mobile,password,pay_times,pay_amount";
            String flag = LocalStorageMain.getInstance(context).getString("emulator_flag", "");
            params.emulatorFlag = flag;
            params.isAuto = isAutoLogin;
            if (isAutoLogin) {
                if (LocalStorageMain.getInstance(context).getInt("login_view", 0) == 0) {
                    params.loginAccount = account;
                    params.password = inputPass;
                }
                if (LocalStorageMain.getInstance(context).getInt("login_view", 0) == 1) {
                    params.loginAccount = account;
                    params.loginAuth = inputPass;
                }
                if (LocalStorageMain.getInstance(context).getInt("login_view", 0) == 2) {
                    params.flashAuth = account;
                    params.loginAuth = inputPass;
                }
            } else {
                params.loginAccount = account;
                params.password = inputPass;
            }

            CmdLogin cmd = new CmdLogin();
            cmd.setShowProgressView(true);
            cmd.setProgressTips("登录中...");
            cmd.setPassthrough(passthrough);
            cmd.execute(context, params, new LoginCallback(context, listener, account));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.toast(context, "登录失败，请稍后再试！");
        }
    }

    /**
     * Handles the register reply. It is static and holds its own context, listener and requested
     * account name. Failure messages carry the suffix "-(loginAccount = name)", which
     * `onLoginFailure` cuts off for the reset-password toast.
     */
    private static class RegisterCallback implements LoadCallback {
        private Context context;
        private ThirdPartyLoginListener listener;
        private String loginAccount;

        private RegisterCallback(Context context, ThirdPartyLoginListener listener, String loginAccount) {
            this.context = context;
            this.listener = listener;
            this.loginAccount = loginAccount;
        }

        public void handleResult(UserInfoResult result, String passthrough) {
            if ("0".equals(result.code) && result.data != null) {
                // The requested name fills in a missing `loginAccount` before conversion, so the
                // stored user and the register report always carry an account.
                if (TextUtils.isEmpty(result.data.loginAccount)) {
                    result.data.loginAccount = loginAccount;
                }
                UserInfo user = toUserInfo(result);
                UserInfoManager.setUserInfo(context, user);
                // Always reported as a registration, since this reply comes from the register
                // command.
                LoginManager.reportLogin(context, true, result.data.loginAccount, result.data.coreUser, result.data.openId);

                LocalStorageMain.getInstance(context).putString("logout_autologin", "false");
                LocalStorageMain.getInstance(context).putString("crash_if_first", "false");
                listener.onSuccess(user, passthrough);
                DeviceInfo2.saveSuspiciousIdentity(context, result.data.doubtableId);
            } else if ("U_014".equals(result.code) || "U_035".equals(result.code)) {
                // These two codes fail with -2; every other unsuccessful code fails with -1.
                listener.onFailure(-2, result.message + "-(loginAccount = " + loginAccount + ")", passthrough);
            } else {
                listener.onFailure(-1, result.message + "-(loginAccount = " + loginAccount + ")", passthrough);
            }
        }

        @Override
        public void onFailure(int statusCode, String msg, String passthrough) {
            listener.onFailure(statusCode, msg + "-(loginAccount = " + loginAccount + ")", passthrough);
        }

        @Override
        public void onSuccess(Object body, String passthrough) {
            handleResult((UserInfoResult) body, passthrough);
        }
    }

    /**
     * Handles the account and phone login replies. It is an inner class because the frozen-account
     * path needs `jumpToLogin` and `getLoginParam`. On success it fills a missing account, stores
     * the user, reports the login and day-stay data, and then calls the listener.
     */
    private class LoginCallback implements LoadCallback {
        private Context context;
        private AccountLoginListener listener;
        private String loginAccount;

        private LoginCallback(Context context, AccountLoginListener listener, String loginAccount) {
            this.context = context;
            this.listener = listener;
            this.loginAccount = loginAccount;
        }

        public void handleResult(UserInfoResult result, String passthrough) {
            if ("0".equals(result.code) && result.data != null) {
                if (TextUtils.isEmpty(result.data.loginAccount)) {
                    result.data.loginAccount = loginAccount;
                }
                UserInfo user = toUserInfo(result);
                UserInfoManager.setUserInfo(context, user);
                // The register flag comes from the server's "true" string, so a phone login that
                // creates a new account also sends the register event.
                LoginManager.reportLogin(context, "true".equals(result.data.isRegister), result.data.loginAccount, result.data.coreUser, result.data.openId);
                // 天数间隔
                TjUtils.dayStay(context, result.data.coreUser, result.data.registerTime, result.data.lastLoginTime);
                listener.onSuccess(user, passthrough);
                DeviceInfo2.saveSuspiciousIdentity(context, result.data.doubtableId);
            } else if ("U_024".equals(result.code)) {
                // This code is turned into a fixed account/password message instead of the server
                // text.
                listener.onFailure(-1, "账号/密码错误", passthrough);
            } else if ("U_052".equals(result.code)) {
                AccountFrozenDialog accountFrozenDialog = new AccountFrozenDialog(context);
                accountFrozenDialog.show();
                accountFrozenDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Acts only while `logout_autologin` is still "false". It then tears down
                        // the login UI, blocks the next auto-login and reopens the login screen.
                        if ("false".equals(LocalStorageMain.getInstance(context).getString("logout_autologin", "false"))) {
                            BlankBackgroundDialog.destroyInstance();
                            LoginActivity.finishInstance();
                            LocalStorageMain.getInstance(context).putString("logout_autologin", "true");
                            jumpToLogin(getLoginParam(context), false);
                        }
                    }
                });
            } else {
                listener.onFailure(-1, result.message, passthrough);
            }
        }

        @Override
        public void onFailure(int statusCode, String msg, String passthrough) {
            listener.onFailure(statusCode, msg, passthrough);
        }

        @Override
        public void onSuccess(Object body, String passthrough) {
            handleResult((UserInfoResult) body, passthrough);
        }
    }

    /**
     * 通过账号注册
     *
     * @param context
     * @param username
     * @param savedPassword
     * @param listener
     */
    public void register(Context context, String username, String savedPassword, String phoneNumber, ThirdPartyLoginListener listener, String passthrough) {
        try {
            phoneNumber = !TextUtils.isEmpty(phoneNumber) ? phoneNumber : null;
            CmdRegister cmd = new CmdRegister();
            cmd.setShowProgressView(true);
            cmd.setProgressTips("注册中...");
            cmd.setPassthrough(passthrough);
            cmd.execute(context, cmd.buildRequestBody(context, "1", "1", null, null, username,
                    "qq,email,birth,phone,coin,id_num,user_real_name,is_verified,coin_pwd,mobile,password,pay_times,pay_amount",
                    savedPassword, phoneNumber), new RegisterCallback(context, listener, username));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.toast(context, "注册失败，请稍后再试！");
        }
    }

    /**
     * 通过微信登录
     *
     * @param context
     * @param loginAccount
     * @param loginAuth
     * @param loginType
     * @param isBinded    false 使用微信授权码登录，true 使用保存的账号凭证登录
     */
    public void loginByWechat(final Context context, String loginAccount, String loginAuth, String loginType, final boolean isBinded) {
        try {
            final CmdWxLogin.Params params = new CmdWxLogin.Params();
            CommonUtils.copyFields(CommonParams.create(context), params);
            // 返回的用户信息可控制屏蔽哪些字段，屏蔽不需要的提高速度
            params.inputField = "qq,email,birth,phone,coin,id_num,user_real_name,is_verified,coin_pwd,mobile,password,pay_times,pay_amount";
            String flag = LocalStorageMain.getInstance(context).getString("emulator_flag", "");
            params.emulatorFlag = flag;
            params.loginType = loginType;
            // With a WeChat code the first two arguments are the code and the app id; with saved
            // credentials they are the account and login auth.
            if (!isBinded) {
                params.wxCode = loginAccount;
                params.wxAppId = loginAuth;
            } else {
                params.loginAccount = loginAccount;
                params.loginAuth = loginAuth;
            }

            CmdWxLogin cmd = new CmdWxLogin();
            cmd.setShowProgressView(true);
            cmd.setProgressTips("登录中...");
            cmd.setPassthrough(String.valueOf(System.currentTimeMillis()));
            cmd.execute(context, params, new LoadCallback() {

                public void handleResult(UserInfoResult result, String passthrough) {
                    if ("0".equals(result.code) && result.data != null) {
                        // Stores view 100 and the encrypted channel openid and auth, which `login`
                        // reads for the next WeChat auto-login.
                        LocalStorageMain.getInstance(context).putInt("login_view", 100);
                        LoginStorage.saveEncryptedValue(context, "wx_login_account", result.data.channelOpenid);
                        LoginStorage.saveEncryptedValue(context, "wx_login_auth", result.data.loginAuth);
                        reportLogin(context, "true".equals(result.data.isRegister), result.data.loginAccount, result.data.coreUser, result.data.openId);
                        LocalStorageMain.getInstance(context).putString("logout_autologin", "false");
                        LocalStorageMain.getInstance(context).putString("crash_if_first", "false");
                        UserInfo user = toUserInfo(result);
                        UserInfoManager.setUserInfo(context, user);
                        // Saves the account with an empty password.
                        LoginStorage.saveLoginCredentials(context, user.getLoginAccount(), "");
                        // Goes straight to the real-name check, skipping the auto-login switch
                        // view that the account flow shows.
                        checkRealName(user);
                    } else {
                        showLoginError(context, result.message, isBinded);
                    }
                }

                @Override
                public void onFailure(int statusCode, String msg, String passthrough) {
                    showLoginError(context, msg, isBinded);
                }

                @Override
                public void onSuccess(Object body, String passthrough) {
                    handleResult((UserInfoResult) body, passthrough);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.toast(context, "登录失败，请稍后再试！");
        }
    }

    /**
     * 通知游戏客户端登录已取消（登录窗口被关闭）
     */
    public void notifyListenerShow() {
        if (gameLoginListener != null) {
            gameLoginListener.onCancel();
        }
    }


    /**
     * 取消跑马灯定时轮询
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Exceptions from dismissing, such as a window that is already gone, are printed and not
     * rethrown.
     */
    public void dismissPhoneBind() {
        if (phoneBindDialog != null) {
            try {
                phoneBindDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跑马灯
     */
    public void requestLampMsg() {
        // 停止轮询
        cancelCountDown();
        final UserInfo userInfo = UserInfoManager.getUserInfo(context);
        CmdLampMsg.Params params = new CmdLampMsg.Params();
        CommonUtils.copyFields(CommonParams.create(context), params);
        params.coreUser = userInfo.getCoreUser();
        params.sessionId = userInfo.getSessionId();
        params.postType = "3";

        new CmdLampMsg().execute(context, params, new LoadCallback() {

            public void handleResult(CmdLampMsg.Results results, String passthrough) {
                if ("0".equals(results.code) && results.data != null && results.data.values != null && results.data.values.size() >= 4) {
                    // The next poll is scheduled before the duplicate check, so polling continues
                    // even when the same marquee id comes back and is skipped.
                    String lampMsgId = LocalStorageMain.getInstance(context).getString("lamp_msg_id");
                    // 如果后台设置了要重复轮询，那么轮询的每一次请求结果都要走这个判断和设置
                    startLampCountDown(results);
                    if (!TextUtils.isEmpty(lampMsgId) && lampMsgId.equals(results.data.id)) {
                        DebugLog.toLogInside("重复获取跑马灯数据，则不更新");
                        return;
                    }
                    LocalStorageMain.getInstance(context).putString("lamp_msg_id", results.data.id);

                    final MarqueeInfo info = new MarqueeInfo();
                    String text;
                    try {
                        text = Html.fromHtml(results.data.content).toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        text = "";
                    }
                    info.id = results.data.id;
                    info.content = text;
                    info.url = results.data.url;
                    // 跑马灯首次弹出间隔时间 单位分钟
                    int delayTimeMinute = parseIntSafe(results.data.values.get(0));
                    // Minutes to milliseconds; for example "2" gives 120000 ms, and 0 or text that
                    // cannot be parsed gives no delay.
                    info.delayTime = delayTimeMinute > 0 ? delayTimeMinute * 60 * 1000 : 0;
                    // 每次轮播次数
                    info.rotationCount = parseIntSafe(results.data.values.get(1));
                    // 轮播间隔时间
                    int marqueeIntervalMinute = parseIntSafe(results.data.values.get(2));
                    // Same conversion for the rotation interval; "10" gives 600000 ms.
                    info.marqueeInterval = marqueeIntervalMinute > 0 ? marqueeIntervalMinute * 60 * 1000 : 0;
                    // 关闭次数
                    info.colseCountInToday = parseIntSafe(results.data.values.get(3));
                    // 看下是否超过了今天可以关闭的次数
                    int todayUserCount = MarqueeManager.getInstance().getTodayCount(context, userInfo.getCoreUser(), info.id);
                    // The marquee is skipped when the user has already closed it as many times
                    // today as the limit allows. For example, a limit of 1 with one close today
                    // means it is not shown.
                    if (todayUserCount >= info.colseCountInToday) {
                        return;
                    }
                    // After the first delay, with 5 s ticks, the marquee is shown on the activity
                    // saved by `login`, using the landscape flag from the login parameters.
                    DebugLog.toLogInside("marqueeInfo = " + info.toString());

                    // 开始播放跑马灯
                    MarqueeManager.getInstance().startCountdown(info.delayTime, 5 * 1000, new MarqueeManager.MarqueeFinishCallback() {
                        @Override
                        public void finish() {
                            MarqueeManager.getInstance().showMarquee(activity, getLoginParam(activity).isLandscapeMode, false, navigationShow, info);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, String passthrough) {
            }

            @Override
            public void onSuccess(Object body, String passthrough) {
                handleResult((CmdLampMsg.Results) body, passthrough);
            }
        });
    }

    /**
     * 获取公告信息
     *
     * @param context
     * @param userInfo
     */
    public void requestNotice(final Context context, final UserInfo userInfo) {
        CmdSendMsg.Params params = new CmdSendMsg.Params();
        CommonUtils.copyFields(CommonParams.create(context), params);
        params.coreUser = UserInfoManager.getUserInfo(context).getCoreUser();
        params.sessionId = UserInfoManager.getUserInfo(context).getSessionId();
        params.postType = "2";
        params.isRegister = "true".equals(userInfo.getIsRegister());

        CmdSendMsg cmd = new CmdSendMsg();
        cmd.setShowProgressView(true);
        cmd.setProgressTips("加载中...");
        cmd.execute(context, params, new LoadCallback() {

            public void handleResult(CmdSendMsg.Results results, String passthrough) {
                if ("0".equals(results.code) && results.data != null && results.data.size() > 0) {
                    if ("1".equals(results.data.get(0).popUpmode)
                            || "4".equals(results.data.get(0).popUpmode)
                            || "2".equals(results.data.get(0).popUpmode)) {

                        showNoticeDialog(context, results.data, userInfo, false);
                        return;
                    } else if ("3".equals(results.data.get(0).popUpmode)) {
                        // 获取缓存的公告
                        String str = NoticeManager.getNoticeResult(context);
                        DebugLog.toLogInside("POP_UP_MODE_3  NewNoticeControler.getData(activity) = " + str);
                        CmdSendMsg.Results data_result = CmdSendMsg.Results.getDataResults(str);
                        DebugLog.toLogInside("POP_UP_MODE_3  dataResults = " + data_result);

                        // A new countdown starts when nothing is cached, or when the cached first
                        // id differs from the new one. For example, cached id 7 and new id 8
                        // restarts it. The same id, or cached text that cannot be parsed, goes to
                        // the resume path instead.
                        if (TextUtils.isEmpty(str) || (data_result != null && data_result.data.size() > 0
                                && !results.data.get(0).id.equals(data_result.data.get(0).id))) {
                            long initSurplusTime;
                            if (results.data.get(0).delayTime > 0) {
                                // Minutes to milliseconds; a `delayTime` of 5 gives 300000 ms, and
                                // 0 or less falls back to 20 minutes, which is 1200000 ms.
                                initSurplusTime = results.data.get(0).delayTime * 60L * 1000L;
                            } else {
                                initSurplusTime = 20 * 60 * 1000L;
                            }

                            DebugLog.toLogInside("POP_UP_MODE_3  initSurplusTime = " + initSurplusTime);
                            // The play time and the reply JSON are saved so that
                            // `checkCachedNotice` can resume this countdown on a later login with
                            // the same notice id.
                            NoticeManager.saveNoticePlayTime(context, initSurplusTime);

                            NoticeManager.saveNoticeResult(context, results.getJson().toString());

                            startNoticeCountDown(results.data, initSurplusTime, userInfo);
                        } else {

                            boolean flag = checkCachedNotice(context, userInfo);
                            if (flag) {
                                return;
                            }
                        }
                    } else {
                        showNoticeDialog(context, results.data, userInfo, false);
                        return;
                    }

                } else {
                    boolean flag = checkCachedNotice(context, userInfo);
                    if (flag) {
                        return;
                    }
                }
                // Reached after a mode "3" notice or an empty reply; shown notices return earlier
                // and continue from their dismiss listener.
                showNextPopup(context, userInfo);
            }

            @Override
            public void onFailure(int statusCode, String msg, String passthrough) {
                DebugLog.toLog("公告-登录结束onFailure：" + statusCode + "-" + msg);
                if (checkCachedNotice(context, userInfo)) return;
                showNextPopup(context, userInfo);
            }

            @Override
            public void onSuccess(Object body, String passthrough) {
                handleResult((CmdSendMsg.Results) body, passthrough);
            }
        });
    }

    /**
     * Always shows the message. Only for a saved-credential WeChat login does it clear the stored
     * WeChat keys, remove the blank background and reopen the login screen, so a failed WeChat
     * auto-login does not repeat on the next launch.
     */
    public void showLoginError(Context context, String msg, boolean isBinded) {
        ToastUtils.toast(context, msg);
        if (isBinded) {
            LocalStorageMain.getInstance(context).clear("wx_login_account");
            LocalStorageMain.getInstance(context).clear("wx_login_auth");
            BlankBackgroundDialog.destroyInstance();
            PackageIdResolver.startActivity(context, new Intent(context, LoginActivity.class));
        }
    }

    /**
     * 点击关闭后再继续检查
     *
     * @param userInfo
     */
    public void requestLoginPop(final Context context, final UserInfo userInfo) {

        CmdLoginPop.Params params = new CmdLoginPop.Params();
        CommonUtils.copyFields(CommonParams.create(context), params);
        params.coreUser = userInfo.getCoreUser();
        params.sessionId = userInfo.getSessionId();

        CmdLoginPop cmd = new CmdLoginPop();
        cmd.setShowProgressView(true);
        cmd.setProgressTips("加载中...");
        cmd.execute(context, params, new LoadCallback() {

            public void handleResult(final CmdLoginPop.Results results, String passthrough) {
                if ("0".equals(results.code) && results.data != null && results.data.imageUrlArr != null) {
                    // 下载图片，失败则继续后续流程
                    BitmapLoader loader = new BitmapLoader();
                    loader.load(activity, results.data.imageUrlArr.imageUrlImg, null, new LoadCallback() {
                        public void handleResult(Bitmap bitmap, String passthrough) {
                            if (bitmap != null) {
                                // `linkTaxomony` is parsed as an integer for the dialog's link
                                // type.
                                final AdImageDialog adDialog = new AdImageDialog((Activity) context, Integer.parseInt(results.data.linkTaxomony), results.data.link, bitmap, results.data.title);
                                adDialog.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        adDialog.dismiss();
                                        if (userInfo != null) {
                                            checkActivateCode(context, userInfo);
                                        }
                                    }
                                });
                                // When the activity is finishing, the image is not shown and the
                                // code falls through to the activation check below.
                                if (!((Activity) context).isFinishing()) {
                                    adDialog.show();
                                    return;
                                }
                            } else if (userInfo == null) {
                                return;
                            }
                            checkActivateCode(context, userInfo);
                        }

                        @Override
                        public void onFailure(int statusCode, String msg, String passthrough) {
                            DebugLog.toLog(msg);
                            if (userInfo != null) {
                                checkActivateCode(context, userInfo);
                            }
                        }

                        @Override
                        public void onSuccess(Object body, String passthrough) {
                            handleResult((Bitmap) body, passthrough);
                        }
                    });
                } else if (userInfo != null) {
                    checkActivateCode(context, userInfo);
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, String passthrough) {
                if (userInfo != null) {
                    checkActivateCode(context, userInfo);
                }
            }

            @Override
            public void onSuccess(Object body, String passthrough) {
                handleResult((CmdLoginPop.Results) body, passthrough);
            }
        });
    }

    /********************************************生命周期start*****************************************************/

    public void destroy() {
        cancelCountDown();
        miniGameUrl = null;
    }

    /**
     * `onVerify` logs the user out: it tears down the login UI, blocks auto-login, clears the
     * saved one-key or WeChat credentials for the current view, reports the logout and reopens the
     * login screen. `onClose` and `onSuccess` tell the red-point listener to show or hide and then
     * both continue with `afterLogin`.
     */
    public void showRealNameDialog(final Context context, final UserInfo userInfo) {
        PreventManager.showRealNameDialog((Activity) context, new RealNameValidationDialog.ResultListener() {
            @Override
            public void onVerify() {
                BlankBackgroundDialog.destroyInstance();
                LoginActivity.finishInstance();
                LocalStorageMain.getInstance(context).putString("logout_autologin", "true");
                if (LocalStorageMain.getInstance(context).getInt("login_view", 0) == 2) {
                    LocalStorageMain.getInstance(context).clear("one_key_encode_str");
                    LocalStorageMain.getInstance(context).clear("one_key_login_auth");
                }
                if (LocalStorageMain.getInstance(context).getInt("login_view", 0) == 100) {
                    LocalStorageMain.getInstance(context).clear("wx_login_account");
                    LocalStorageMain.getInstance(context).clear("wx_login_auth");
                }
                TjUtils.logout(context, userInfo.getLoginAccount(), userInfo.getCoreUser());
                jumpToLogin(getLoginParam(context), false);
            }

            @Override
            public void onClose() {
                if (getLoginParam(context).onCertifitionRedPoitListener != null) {
                    getLoginParam(context).onCertifitionRedPoitListener.onShow();
                }
                afterLogin(context, userInfo);
            }

            @Override
            public void onSuccess() {
                if (getLoginParam(context).onCertifitionRedPoitListener != null) {
                    getLoginParam(context).onCertifitionRedPoitListener.onHide();
                }
                afterLogin(context, userInfo);
            }
        }, 1);
    }


    /**
     * Both lifecycle hooks ignore their activity argument and do nothing while no marquee poll is
     * scheduled.
     */
    public void resumeCountDown(Activity activity) {
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }

    /**
     * Stops the pending poll timer; `resumeCountDown` calls the same timer's `resume`.
     */
    public void pauseCountDown(Activity activity) {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }


    /********************************************生命周期end*****************************************************/
}
