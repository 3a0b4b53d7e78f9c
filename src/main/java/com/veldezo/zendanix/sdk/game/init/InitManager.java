/*
 * Runs the SDK's startup handshake and the exit popup from a lazily created singleton. init stores
 * the activity and listener, uploads stats through TjUtils and sends SdkInitCmd, and InitCallback
 * routes the reply to handleActivateResult. A code "0" reply becomes an SdkConfig for the
 * listener, while any other code or a transport failure opens InitFailDialog, whose retry button
 * resends the request and whose exit button calls onCancel. showPopup shows an exit dialog built
 * from cached ad fields, then fetches fresh ones with CmdExitPop, pushes them into the open dialog
 * and keeps them for the next popup. Both flows share the stored activity, so the latest init or
 * showPopup call decides which activity later requests and dialogs use.
 */
package com.veldezo.zendanix.sdk.game.init;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.veldezo.zendanix.sdk.base.SmException;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.crypto.AesCipher;
import com.veldezo.zendanix.sdk.base.http.BitmapLoader;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.game.init.cmd.CmdExitPop;
import com.veldezo.zendanix.sdk.game.init.cmd.SdkInitCmd;
import com.veldezo.zendanix.sdk.game.init.dialog.ExitAdDialog;
import com.veldezo.zendanix.sdk.game.init.dialog.ExitConfirmDialog;
import com.veldezo.zendanix.sdk.game.init.dialog.InitFailDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InitManager {

    private static InitManager instance;
    private Activity activity;
    private GameInit.InitListener2 listener;
    /**
     * type, link, title and bitmap cache the last exit-ad reply. They start empty, so the first
     * popup opens without ad content and is filled in when requestExitPop answers.
     */
    private int type = 0;
    /**
     * Passed to ExitAdDialog unchanged, since nothing in this class reassigns it.
     */
    private int popupStyle = 2; // 弹窗类型
    private String link = "";
    private String title = "";
    private Bitmap bitmap;
    /**
     * Kept so a later success can dismiss it and so its own buttons can close it, and each failure
     * replaces it with a new dialog.
     */
    private InitFailDialog failureDialog;
    private ExitAdDialog popupDialog;

    private InitManager() {
    }

    public static InitManager getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (InitManager.class) {
                if (instance == null) {
                    instance = new InitManager();
                }
            }
        }
        return instance;
    }

    /**
     * SDK初始化
     */
    public void init(Activity activity, GameInit.GameInitParams paramsList, GameInit.InitListener2 listener) {
        if (listener == null) {
            // Thrown before any state changes, so a rejected call leaves an earlier activity and
            // listener in place.
            throw new SmException("GameSDKInitListener can not be null!");
        }

        this.activity = activity;
        this.listener = listener;
        // initialize reads this.activity and this.listener, so both assignments above must happen
        // before it runs.
        TjUtils.upLoad(activity);
        initialize();
    }

    private class InitCallback implements LoadCallback<String> {

        /**
         * Kept so the raw reply string is parsed by the same SdkInitCmd that sent it.
         */
        private SdkInitCmd command;

        public InitCallback(SdkInitCmd command) {
            this.command = command;
        }

        @Override
        public void onFailure(int status, String errMsg, String serialNumber) {
            // 激活失败
            handleActivateFailure(status, errMsg);

        }

        @Override
        public void onSuccess(String data, String serialNumber) {
            SdkInitCmd.SdkInitResult result = command.parseResponse(data);
            // A parsed reply still goes through the code check, because only code "0" counts as
            // success.
            handleActivateResult(result);
        }
    }

    /**
     * 显示弹窗
     */
    public void showPopup(Activity activity, GameInit.PopupListener listener) {
        this.activity = activity;
        // Theme 5 shows a plain confirmation dialog and skips the ad request entirely, so the
        // cached ad fields are not refreshed on that path.
        if (SdkThemeColors.typeThemeColors == 5) {
            ExitConfirmDialog mDialog = new ExitConfirmDialog(activity, listener);
            mDialog.show();
        } else {
            // Built from the cached values of the previous requestExitPop reply, which on the
            // first call means type 0, an empty link and title, and a null bitmap.
            popupDialog = new ExitAdDialog(activity, bitmap, type, popupStyle, link, title, link, listener);
            popupDialog.show();
            // Requested after show() so the reply updates the already open dialog through its
            // setters rather than delaying it.
            requestExitPop();
        }
    }

    private GameInit.SdkConfig toSdkConfig(SdkInitCmd.SdkInitData data) {
        GameInit.SdkConfig sdkConfig = new GameInit.SdkConfig();
        sdkConfig.articlesAndGames = data.articlesAndGames;
        sdkConfig.authorizationSwitch = data.authorizationSwitch;
        sdkConfig.authGetDeviceInfo = data.authGetDeviceInfo;
        sdkConfig.customerService = data.customerService;
        sdkConfig.deviceCode = data.deviceCode;
        sdkConfig.forum = data.forum;
        // gameName stays null when the reply has no game data.
        if (data.gameData != null) {
            sdkConfig.gameName = data.gameData.name;
        }

        sdkConfig.wallets = data.wallets;
        sdkConfig.activitys = data.activitys;
        sdkConfig.gameRecord = data.gameRecord;
        sdkConfig.giftPackage = data.giftPackage;
        sdkConfig.login = data.login;
        sdkConfig.wxAppId = data.wxAppId;
        sdkConfig.flashLogin = data.flashLogin;
        sdkConfig.activateCode = data.activateCode;
        sdkConfig.loginMsgWindow = data.loginMsgWindow;
        sdkConfig.loginPicWindow = data.loginPicWindow;
        sdkConfig.messages = data.messages;
        sdkConfig.webIncreasePopup = data.webIncreasePopup;
        sdkConfig.clubs = data.clubs;
        sdkConfig.clubs_url = data.clubs_url;
        sdkConfig.welfareTitleTips = data.welfareTitleTips;
        // A null server list is only logged and leaves an empty list, so callers can iterate
        // payWays without a null check.
        List<GameInit.SdkConfig.PayWay> payWays = new ArrayList<GameInit.SdkConfig.PayWay>();
        if (data.payways == null) {
            DebugLog.toLog("data.payways\u4e3a\u7a7a");
        } else {
            for (SdkInitCmd.PayWay p : data.payways) {
                GameInit.SdkConfig.PayWay pw = new GameInit.SdkConfig.PayWay();
                pw.code = p.code;
                pw.id = p.id;
                pw.name = p.name;
                pw.rank = p.rank;
                pw.tag = p.tag;
                payWays.add(pw);
            }
        }
        sdkConfig.payWays = payWays;

        sdkConfig.points = data.points;
        sdkConfig.realName = data.realName;
        sdkConfig.bindPopup = data.bindPopup;

        sdkConfig.recharge = data.recharge;
        // Several targets take differently named source fields, so agreementTips comes from
        // rechargeRecord here. Change such pairs together with SdkInitData.
        sdkConfig.agreementTips = data.rechargeRecord;
        sdkConfig.register = data.register;
        sdkConfig.serviceEmail = data.serviceEmail;
        sdkConfig.servicePhone = data.servicePhone;
        sdkConfig.shareSwitch = data.serviceQq;
        sdkConfig.rewardSwitch = data.serviceWx;
        sdkConfig.serviceTime = data.serviceTime;
        sdkConfig.showUser = data.showUser;
        sdkConfig.subject = data.subject;
        sdkConfig.policyUrl = data.policyUrl;
        sdkConfig.thirdPartyList = data.thirdPartyList;
        sdkConfig.userAgreementUrl = data.userAgreementUrl;
        sdkConfig.skipRealName = data.skipRealName;
        sdkConfig.realNameCertifyingStatus = data.realNameCertifyingStatus;
        // These three URLs are filled from the realName* fields of the reply.
        sdkConfig.loginBannerUrl = data.realNameSurface;
        sdkConfig.bannerUrl = data.realNameBgSrc;
        sdkConfig.popupUrl = data.realNamePopLoginChange;
        sdkConfig.webIncreasePyPopup = data.webIncreasePyPopup;
        sdkConfig.floatHeight = data.floatHeight;
        sdkConfig.floatPosition = data.floatPosition;
        sdkConfig.vouchers = data.vouchers;
        sdkConfig.wangyoubi = data.wangyoubi;
        sdkConfig.welfare = data.welfare;
        sdkConfig.community = data.community;
        sdkConfig.gameCommunityUrl = data.gameCommunityUrl;
        // The next fields map from differently named reply fields: ageWarning, guestMode,
        // juvenilePlayTime, juvenileOrderLimit, company and simulatorPhoneBan, in that order.
        sdkConfig.loginTips = data.ageWarning;
        sdkConfig.loginSwitch = data.guestMode;
        sdkConfig.logoutSwitch = data.juvenilePlayTime;
        sdkConfig.exitSwitch = data.juvenileOrderLimit;
        sdkConfig.pushSwitch = data.company;
        sdkConfig.bindSwitch = data.simulatorPhoneBan;
        sdkConfig.payPassword = data.payPassword;
        sdkConfig.welfareOfficer = data.welfareOfficer;
        sdkConfig.virtualReportingSwitch = data.virtualReportingSwitch;
        sdkConfig.virtualReportingPollTime = data.virtualReportingPollTime;

        sdkConfig.customerServiceUrl = data.customerServiceUrl;
        sdkConfig.floatWebviewSwitch = data.floatWebviewSwitch;
        sdkConfig.floatWebviewUrl = data.floatWebviewUrl;
        sdkConfig.ballIcon = data.ballIcon;
        sdkConfig.ballIconRed = data.ballIconRed;
        sdkConfig.topViewBackGround = data.topViewBackGround;
        sdkConfig.targetLevel = data.targetLevel;

        return sdkConfig;
    }

    /**
     * 设备信息的MD5摘要
     */
    private String getDeviceHash(JSONObject object) {
        // optString returns an empty string for a missing key, so the digest covers whichever of
        // imei, android_id and android_serial_number are present, joined in that order without
        // separators. A null object yields an empty string instead of a hash.
        return object != null
                ? AesCipher.md5(object.optString("imei") + object.optString("android_id")
                + object.optString("android_serial_number")) : "";
    }

    private void initialize() {
        // Each attempt builds a fresh command, so a retry repeats the whole request with a
        // progress view and parameters rebuilt from the stored activity.
        SdkInitCmd cmd = new SdkInitCmd();
        cmd.setShowProgressView(true);
        cmd.setProgressTips("");
        cmd.execute(activity, cmd.buildParamsJson(activity), new InitCallback(cmd));
    }

    /**
     * 弹窗接口
     */
    private void requestExitPop() {
        // The reply fills the ad cache shared with showPopup, and also the dialog that showPopup
        // just opened.
        BaseRequestCommand<CommonParams, CmdExitPop.Results> cmd = new CmdExitPop();
        cmd.execute(activity, CommonParams.create(activity), new LoadCallback<CmdExitPop.Results>() {
            @Override
            public void onSuccess(CmdExitPop.Results obj, String serialNumber) {
                handleExitPop(obj, serialNumber);
            }

            public void handleExitPop(CmdExitPop.Results results, String serialNumber) {
                // Any code other than "0", or a missing data block, leaves every cached ad field
                // untouched.
                if ("0".equals(results.code)) {
                    if (results.data != null) {
                        link = results.data.link;
                        if (!TextUtils.isEmpty(results.data.linkTaxomony)) {
                            // linkTaxomony is parsed only when non-empty, and otherwise the
                            // previous type is kept.
                            type = Integer.parseInt(results.data.linkTaxomony);
                        }
                        // The open dialog receives link and type at once, while title is only
                        // stored and reaches the next dialog built by showPopup.
                        if (null != popupDialog) {
                            popupDialog.setAdLink(link);
                            popupDialog.setType(type);
                        }
                        title = results.data.title;
                        // 加载图片
                        BitmapLoader loder = new BitmapLoader();
                        // The image loads after the text fields are set, so the dialog receives
                        // the picture later, and only if loading succeeds.
                        loder.load(activity, results.data.imageUrlArr.imageUrlImg, null, new LoadCallback() {
                            @Override
                            public void onSuccess(Object body, String serialNumber) {
                                onBitmapLoaded((Bitmap) body, serialNumber);
                            }

                            @Override
                            public void onFailure(int statusCode, String message,
                                                  String body) {
                                DebugLog.toLog(message);
                            }

                            public void onBitmapLoaded(Bitmap bitmap,
                                                       String serialNumber) {
                                // A null result keeps the previously cached image and leaves the
                                // dialog's picture as it was.
                                if (bitmap != null) {
                                    try {
                                        InitManager.this.bitmap = bitmap;
                                        DebugLog.toLog(bitmap + "");
                                        if (null != popupDialog) {
                                            popupDialog.setBitmap(bitmap);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        });

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String message, String serialNumber) {
                // Failures are only logged, so the dialog keeps the cached content it was built
                // with.
                DebugLog.toLog(message);
            }
        });
    }

    /**
     * 激活结果处理
     */
    private void handleActivateResult(SdkInitCmd.SdkInitResult result) {
        // Only code "0" counts as success, and any other code leads to the same retry dialog as a
        // transport failure.
        if ("0".equals(result.code)) {
            // 激活成功
            if (failureDialog != null) {
                // Closes a failure dialog still referenced from an earlier attempt when a later
                // attempt succeeds.
                failureDialog.dismiss();
            }
            if (result.data == null) {
                // A missing data block is replaced with an empty SdkInitData so toSdkConfig can
                // read its fields, and the listener then gets that object's defaults.
                result.data = new SdkInitCmd.SdkInitData();
            }
            listener.onInitSuccess(toSdkConfig(result.data));
        } else {
            // 激活失败，显示激活失败对话框
            showRetryDialog();
        }
    }

    /**
     * 显示激活失败对话框
     */
    private void showRetryDialog() {
        // Each failure replaces the field with a new dialog, so the retry and exit handlers below
        // dismiss the latest one.
        failureDialog = new InitFailDialog(activity);
        failureDialog.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failureDialog.dismiss();
                // Retry reruns the whole request with the stored activity and listener, and a new
                // failure opens another dialog.
                initialize();
            }
        });
        failureDialog.setExitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                failureDialog.dismiss();
                // Exit is the only path in this class that calls onCancel.
                listener.onCancel();
            }
        });
        failureDialog.show();
    }

    /**
     * 处理激活失败
     */
    private void handleActivateFailure(int status, String errMsg) {
        // Only errMsg is logged, and status plays no part in the outcome.
        DebugLog.toLog("handleActivateFailure\uff1a" + errMsg);
        // 直接显示激活失败对话框
        showRetryDialog();
    }
}
