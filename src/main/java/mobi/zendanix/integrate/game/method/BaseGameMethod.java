/*
 * Connects the game's generic calls to ZendaNixSDKManager and BindPhoneSDKManager. Requests go to
 * the SDK, and the SDK's integer result codes come back through one OnSDKListener that initSdk
 * registers, which turns them into calls on the listeners inherited from DefaultGameMethod.
 * applicationInit is expected to run before login, since it loads the decrypted config and stores
 * the context that the login callback hands to BindPhoneSDKManager. saveRoleInfo keeps server
 * name, role id and role name in fields that doPay reads later, so each payment carries the role
 * last reported. Several SDK calls are posted to the activity's UI thread. The bind-phone and
 * third-party-account methods relay SDK results to game listeners and skip null listeners.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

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
import com.veldezo.listener.OnPreventAddictionListener;
import com.veldezo.listener.OnSDKListener;
import com.veldezo.listener.OnThirdPartyAccountStateListener;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.corebase.BindPhoneSDKManager;
import com.veldezo.zendanix.sdk.corebase.OnBindPhoneWithoutUiListener;
import com.veldezo.zendanix.sdk.corebase.OnImageBitmapListener;
import com.veldezo.zendanix.sdk.corebase.OnPhoneStateListener;
import com.veldezo.zendanix.sdk.corebase.OnSmsListener;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.zendanix.integrate.crypto.AesCipher;
import mobi.zendanix.integrate.crypto.DebugLog;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.EventInfo;
import mobi.zendanix.integrate.game.GameCoinInfo;
import mobi.zendanix.integrate.game.GameSDKBindPhoneListener;
import mobi.zendanix.integrate.game.GameSDKBindPhoneWithoutUiListener;
import mobi.zendanix.integrate.game.GameSDKBindThirdPartyAccountListener;
import mobi.zendanix.integrate.game.GameSDKImageBitmapListener;
import mobi.zendanix.integrate.game.GameSDKPhoneStateListener;
import mobi.zendanix.integrate.game.GameSDKSmsListener;
import mobi.zendanix.integrate.game.GameSDKThirdPartyAccountStateListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;

import org.json.JSONObject;

/**
 * Adapts the generic game method calls to ZendaNixSDKManager and BindPhoneSDKManager, and turns
 * the SDK's integer result codes into game listener calls.
 */
public class BaseGameMethod extends DefaultGameMethod {

    /**
     * Set only by applicationInit. The login callback uses it to reach BindPhoneSDKManager, so it
     * stays null until applicationInit has run.
     */
    private Context appContext;
    /**
     * Server name, role id and role name are copied from the last RoleInfo passed to saveRoleInfo,
     * with serverName taken from getArea. They stay null until then, and doPay sends them with
     * every payment.
     */
    private String serverName;
    private String roleId;
    private String roleName;

    /**
     * Protected, so instances come from subclasses such as GameMethod and its getInstance.
     */
    protected BaseGameMethod(Context context) {
        super(context);
    }

    @Override
    public void pay(final Activity activity, final PayInfo payInfo) {
        // The payment request is built and sent on the UI thread, whatever thread pay was called
        // from.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doPay(activity, payInfo);
            }
        });
    }

    @Override
    public String getChannelLabel() {
        // Delegates to getInnerChannelLabel, so the label is the fixed string returned there.
        return getInnerChannelLabel();
    }

    @Override
    public void applicationInit(Context context) {
        this.appContext = context;
        try {
            // The config is an encrypted asset that AesCipher turns into JSON text. Any failure in
            // this block is caught below and only printed, including a missing asset, bad JSON or
            // a missing key, and the constants keep their previous values.
            String configTx = AesCipher.readAssetDecrypted(context, "data.sm");
            DebugLog.logDebug(configTx);
            jsonParams = new JSONObject(configTx);
            // getInt throws when the game id key is absent, which skips the packet id line. A
            // missing packet id on its own becomes 0.
            Constants.ZENDANIX_GAME_ID = jsonParams.getInt("ZENDANIX_GAME_ID");
            Constants.ZENDANIX_PACKET_ID = jsonParams.optInt("ZENDANIX_PACKET_ID", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * This one listener is registered in initSdk and receives the SDK's init, login, pay, logout
     * and exit results. A pay, login or exit code that is not listed below produces no game
     * callback.
     */
    private OnSDKListener gameSDKListener = new OnSDKListener() {
        @Override
        public void onInit(int errorCode) {
            // Zero means success. Any other code is passed to onInitFailed with an empty message.
            if (errorCode == 0) {
                initListener.onInitSuccess();
            } else {
                initListener.onInitFailed(errorCode, "");
            }
        }

        @Override
        public void onLogin(CallbackInfo result, int errorCode) {
            // Success needs both code 0 and a non-null result, so code 0 with a null result
            // reports nothing to the game. 201 maps to cancel and 203 to failure.
            if (errorCode == 0) {
                if (result != null) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setLoginAccount(result.getUserAccount());
                    // The channel label is read from the inherited instance field that
                    // GameMethod.getInstance fills.
                    userInfo.setChannelLabel(instance.getChannelLabel());
                    // The token serves as the session id the game receives, and the same token is
                    // stored in BindPhoneSDKManager below.
                    userInfo.setSessionId(result.getTokenInfo());

                    // The core user and token go to BindPhoneSDKManager before onLoginSuccess, so
                    // bind-phone calls made from inside that callback already see the user.
                    BindPhoneSDKManager.getInstance(appContext).setCoreUser(UserInfoManager.getUserInfo(GameApplication.mApplication).getCoreUser());
                    BindPhoneSDKManager.getInstance(appContext).setSessionId(result.getTokenInfo());
                    loginListener.onLoginSuccess(userInfo);
                }
            } else if (201 == errorCode) {
                loginListener.onLoginCancel();
            } else if (203 == errorCode) {
                loginListener.onLoginFailed(errorCode, "登录失败");
            }
        }

        @Override
        public void onPay(int errorCode) {
            // The codes map as follows: 0 paid, 402 finished but awaiting confirmation, 403
            // cancelled, 401 failed. For example, a 402 result reaches the game as
            // onPayFinished(402, ...) and not as a success.
            if (errorCode == 0) {
                logMessage("onPay支付结果：支付成功->" + errorCode);
                paymentListener.onPaySuccess();
            } else if (402 == errorCode) {
                logMessage("onPay支付结果：待确认->" + errorCode);
                paymentListener.onPayFinished(errorCode, "支付操作完成");
            } else if (403 == errorCode) {
                logMessage("onPay支付结果：取消支付->" + errorCode);
                paymentListener.onPayCancel();
            } else if (401 == errorCode) {
                logMessage("onPay支付结果：支付失败->" + errorCode);
                paymentListener.onPayFailed(errorCode, "支付失败");
            }
        }

        @Override
        public void onLogout(int errorCode) {
            // Zero means logged out. Any other code is reported as a logout failure carrying that
            // code.
            if (errorCode == 0) {
                logoutListener.onLogoutSuccess();
            } else {
                logoutListener.onLogoutFailed(errorCode, "登出失败");
            }

        }

        @Override
        public void onExit(int errorCode) {
            // The SDK codes are translated into the game's own: SDK 0 becomes onExit(0, "exit")
            // and SDK 201 becomes onCancel(1, "cancel"). Both cases are logged first, and the
            // callback happens only when an exit listener is set.
            if (errorCode == 0) {
                logMessage("确定退出");
                if (exitListener != null) {
                    exitListener.onExit(0, "exit");
                }
            } else if (201 == errorCode) {
                logMessage("退出取消");
                if (exitListener != null) {
                    exitListener.onCancel(1, "cancel");
                }
            }
        }
    };

    /**
     * Runs on the UI thread from onCreate. Registering gameSDKListener here is what routes all
     * later SDK results back to the game listeners.
     */
    private void initSdk(Activity activity) {
        SDKInitInfo initInfo = new SDKInitInfo();
        initInfo.setContext(activity);
        initInfo.setSdkListener(gameSDKListener);
        // The flag passed to setIslandspace is true only when Constants.SCREENT_ORIENT equals 2;
        // any other value gives false.
        if (Constants.SCREENT_ORIENT == 2) {
            initInfo.setIslandspace(true);
        } else {
            initInfo.setIslandspace(false);
        }
        ZendaNixSDKManager.getInstance(activity).sdkInit(initInfo);
    }


    /**
     * Only the activity is passed here. The outcome arrives later through gameSDKListener.onLogin.
     */
    private void loginSdk(Activity activity) {
        SDKLoginInfo loginInfo = new SDKLoginInfo();
        loginInfo.setActivity(activity);
        ZendaNixSDKManager.getInstance(activity).sdkLogin(loginInfo);
    }

    /**
     * Logout is posted to the UI thread, and its result comes back through
     * gameSDKListener.onLogout.
     */
    private void logoutSdk(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZendaNixSDKManager.getInstance(activity).sdkLogout();
            }
        });
    }

    private void setFloatVisible(Activity activity, boolean visible) {
        ZendaNixSDKManager.getInstance(activity).sdkFloat(visible);
    }

    @Override
    public void showFloatButton(Activity activity, boolean show) {
        // The inherited handling runs first, then the SDK float is shown or hidden to match.
        super.showFloatButton(activity, show);
        setFloatVisible(activity, show);
    }

    @Override
    public void onCreate(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initSdk(activity);
            }
        });

    }

    @Override
    public void onDestroy(Activity activity) {
        // This and the lifecycle methods below forward each activity event one-to-one to the SDK,
        // on the calling thread.
        ZendaNixSDKManager.getInstance(activity).sdkDestroy();
    }

    @Override
    public void onResume(Activity activity) {
        ZendaNixSDKManager.getInstance(activity).onSdkResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        ZendaNixSDKManager.getInstance(activity).onSdkPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        ZendaNixSDKManager.getInstance(activity).onSdkRestart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        ZendaNixSDKManager.getInstance(activity).onSdkStop(activity);
    }

    @Override
    public void login(Activity activity) {
        loginSdk(activity);

    }

    /**
     * Reached only through pay, on the UI thread. PayInfo fields map across directly, while role
     * id, role name and server name come from the last saveRoleInfo call.
     */
    private void doPay(Activity activity, PayInfo payInfo) {
        SDKPaymentInfo paymentInfo = new SDKPaymentInfo();
        paymentInfo.setCpOrderId(payInfo.getCpOrderId());
        paymentInfo.setGameGold(payInfo.getCoinName());
        paymentInfo.setMoney(payInfo.getTotalFee());
        paymentInfo.setRate(payInfo.getRatio());
        // payType is 0 when isChange() is true and 1 otherwise.
        paymentInfo.setPayType(payInfo.isChange() == true ? 0 : 1);
        paymentInfo.setRoleId(roleId);
        paymentInfo.setRoleName(roleName);
        // The numeric game server id is turned into text, so 12 becomes "12". The server name next
        // to it comes from the stored serverName, not from PayInfo.
        paymentInfo.setServerId(String.valueOf(payInfo.getGameServerId()));
        paymentInfo.setServerName(serverName);
        paymentInfo.setProductId(payInfo.getProductId());
        paymentInfo.setProductName(payInfo.getProductName());

        // The result arrives asynchronously through gameSDKListener.onPay.
        ZendaNixSDKManager.getInstance(activity).sdkPay(paymentInfo);
    }


    @Override
    public void logout(final Activity activity) {
        logoutSdk(activity);

    }

    @Override
    public void exit(final Activity activity) {
        // The SDK's exit flow starts on the UI thread, and the player's choice comes back through
        // gameSDKListener.onExit.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZendaNixSDKManager.getInstance(activity).exit(activity);
            }
        });
    }

    @Override
    public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {
        sendRoleInfo(activity, roleInfo);
    }

    /**
     * 提交角色信息
     */
    private void sendRoleInfo(Activity activity, RoleInfo roleInfo) {
        // A null activity or roleInfo is logged and ignored, leaving the stored role fields
        // unchanged.
        if (activity == null) {
            logDebug("saveRoleInfo() activty is null");
            return;
        }
        if (roleInfo == null) {
            logDebug("saveRoleInfo() roleInfo is null");
            return;
        }
        // These are stored before the role type check. A RoleInfo with an empty type therefore
        // still updates what later payments send, even though nothing is reported to the SDK.
        serverName = roleInfo.getArea();
        roleId = roleInfo.getRoleId();
        roleName = roleInfo.getRoleName();
        logDebug("saveRoleInfo():" + roleInfo.toString());

        String roleType = roleInfo.getRoleType();
        if (TextUtils.isEmpty(roleType)) {
            return;
        }

        // Every role field is copied into the SDK's GameRoleInfo, with server id from getAreaId
        // and server name from getArea.
        GameRoleInfo roleInfo1 = new GameRoleInfo();
        roleInfo1.setOpenid(roleInfo.getOpenId());
        roleInfo1.setServerId(roleInfo.getAreaId());
        roleInfo1.setServerName(roleInfo.getArea());
        roleInfo1.setRoleId(roleInfo.getRoleId());
        roleInfo1.setRoleName(roleInfo.getRoleName());
        roleInfo1.setRoleLevel(roleInfo.getLevel());
        roleInfo1.setVipLevel(roleInfo.getVip());
        roleInfo1.setCreationTime(roleInfo.getRoleCreateTime());
        roleInfo1.setLevelUpTime(roleInfo.getLevelChangeTime());
        roleInfo1.setTotalCoin(roleInfo.getTotalCoin());
        roleInfo1.setSociaty(roleInfo.getSociaty());
        roleInfo1.setBuildingLevel(roleInfo.getCastleRank());

        // Each known game role type maps to an SDK code: create "0", enter server "1", level up
        // "2", castle rank "3". A type that matches none of them sends nothing.
        if (roleType.equals(Constants.ROLE_TYPE_CREATE_ROLE)) {// 角色创建接口
            roleInfo1.setRoleType("0");
            ZendaNixSDKManager.getInstance(activity).sdkRoleInfo(roleInfo1);
            logMessage("角色创建接口已调用");
        } else if (roleType.equals(Constants.ROLE_TYPE_ENTER_SERVER)) {// 角色登录
            roleInfo1.setRoleType("1");
            ZendaNixSDKManager.getInstance(activity).sdkRoleInfo(roleInfo1);
            logMessage("角色登录接口已调用");
        } else if (roleType.equals(Constants.ROLE_TYPE_LEVEL_UP)) {// 角色升级接口
            roleInfo1.setRoleType("2");
            ZendaNixSDKManager.getInstance(activity).sdkRoleInfo(roleInfo1);
            logMessage("角色升级接口已调用");
        } else if (roleType.equals(Constants.ROLE_TYPE_CASTLE_RANK)) {// 城堡升级接口
            roleInfo1.setRoleType("3");
            ZendaNixSDKManager.getInstance(activity).sdkRoleInfo(roleInfo1);
            logMessage("城堡升级接口已调用");
        }
    }


    /**
     * 时间戳转字符串
     */
    public String getTime(long time) {
        // A new SimpleDateFormat is built on each call, formatting in the device's default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // time is in seconds and Date expects milliseconds, so 90 becomes 90000 ms. The formatted
        // text is also written to the error log.
        String s = format.format(new Date(time * 1000));
        Log.e("msg", s);
        return s;
    }


    @Override
    public void gainGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
        reportGainGameCoin(activity, gameCoinInfo);
    }

    /**
     * The coin time passes through getTime, so it must be in seconds. The report goes to
     * sdkGainGameGold with no result callback.
     */
    private void reportGainGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
        GainGameGold gainGameGold = new GainGameGold();
        gainGameGold.setGainGameGoldTime(getTime(gameCoinInfo.getCoinTime()));
        gainGameGold.setGainGameGoldnumber(gameCoinInfo.getCoinNumber());
        gainGameGold.setRoleName(gameCoinInfo.getRoleName());
        gainGameGold.setServerId(gameCoinInfo.getServerId());
        // The role level arrives as text: "15" becomes 15, while null or non-numeric text such as
        // "abc" makes parseInt throw and leaves the level at 0.
        int roleLevel = 0;
        try {
            roleLevel = Integer.parseInt(gameCoinInfo.getRoleLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        gainGameGold.setRoleLevel(roleLevel);
        ZendaNixSDKManager.getInstance(activity).sdkGainGameGold(gainGameGold);
    }

    @Override
    public void consumeGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
        reportConsumeGameCoin(activity, gameCoinInfo);
    }

    /**
     * Uses the same mapping as reportGainGameCoin, but fills ConsumptionGameGold and sends it
     * through sdkCsptGameGold.
     */
    private void reportConsumeGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
        ConsumptionGameGold consumptionGameGold = new ConsumptionGameGold();
        consumptionGameGold.setCsptGameGoldTime(getTime(gameCoinInfo.getCoinTime()));
        consumptionGameGold.setCsptGameGoldnumber(gameCoinInfo.getCoinNumber());
        consumptionGameGold.setRoleName(gameCoinInfo.getRoleName());
        consumptionGameGold.setServerId(gameCoinInfo.getServerId());
        // The same parse rule applies: a level that is not a valid integer is reported as 0.
        int roleLevel = 0;
        try {
            roleLevel = Integer.parseInt(gameCoinInfo.getRoleLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        consumptionGameGold.setRoleLevel(roleLevel);
        ZendaNixSDKManager.getInstance(activity).sdkCsptGameGold(consumptionGameGold);
    }

    @Override
    public void checkPreventAddiction(Activity activity, boolean showMinor) {
        // The SDK's yes/no answer is forwarded to the inherited preventAddictionListener. If that
        // listener is null, the answer is only logged.
        ZendaNixSDKManager.getInstance(activity).sdkPreventAddiction(new OnPreventAddictionListener() {

            @Override
            public void onResult(boolean flag) {
                if (preventAddictionListener != null) {
                    preventAddictionListener.onResult(flag);
                } else {
                    logMessage("gameSDKPreventAddictionListener is null");
                }
            }
        });
    }

    @Override
    public boolean checkCustomerService(Activity activity, boolean defaultRetrun) {
        logMessage("zendanix checkCustomerService return true");
        return true;
    }

    @Override
    public void showCustomerService(Activity activity) {
        logMessage("zendanix showCustomerService");
        ZendaNixSDKManager.getInstance(activity).sdkCustomerService(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Activity results are passed to the SDK unchanged; the activity is used only to look up
        // the SDK manager.
        ZendaNixSDKManager.getInstance(activity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean checkBindPhone(Activity activity, boolean defaultValue) {
        // Always returns true, regardless of defaultValue.
        return true;
    }

    @Override
    public void showBindPhone(Activity activity, boolean force, final GameSDKBindPhoneListener bindPhoneListener) {
        // The SDK dialog is shown without using force. Its boolean result is passed on only when a
        // listener is given.
        ZendaNixSDKManager.getInstance(activity).showBindPhoneDialog(activity, new OnBindPhoneListener() {

            @Override
            public void onBindResult(boolean result) {
                if (bindPhoneListener != null) {
                    bindPhoneListener.onResult(result);
                }
            }
        });
    }

    @Override
    public void reportEvent(Activity activity, EventInfo eventInfo) {
        // Each EventInfo field is copied one-to-one into SDKEventInfo, which is then sent through
        // the SDK's reportEvent.
        logMessage("BaseGameMethod reportEvent eventInfo = " + eventInfo);
        SDKEventInfo sdkEventInfo = new SDKEventInfo();
        sdkEventInfo.setCpGameId(eventInfo.getCpGameId());
        sdkEventInfo.setEventName(eventInfo.getEventName());
        sdkEventInfo.setEventTime(eventInfo.getEventTime());
        sdkEventInfo.setUserId(eventInfo.getUserId());
        sdkEventInfo.setRoleId(eventInfo.getRoleId());
        sdkEventInfo.setGameServerId(eventInfo.getGameServerId());
        sdkEventInfo.setIp(eventInfo.getIp());
        sdkEventInfo.setLanguage(eventInfo.getLanguage());
        sdkEventInfo.setHotfixVersion(eventInfo.getHotfixVersion());
        sdkEventInfo.setCpGameVersion(eventInfo.getCpGameVerson());
        sdkEventInfo.setGameKey(eventInfo.getGameKey());
        sdkEventInfo.setExtInfo(eventInfo.getExtInfo());
        ZendaNixSDKManager.getInstance(activity).reportEvent(activity, sdkEventInfo);
    }

    @Override
    public void hasBindPhone(Activity activity, String userId, final GameSDKPhoneStateListener phoneStateListener) {
        // Success with the bind state, or failure with an error text, is relayed. A null game
        // listener drops both.
        BindPhoneSDKManager.getInstance(activity).hasBindPhone(activity, userId, new OnPhoneStateListener() {
            @Override
            public void onSuccess(boolean hasBindPhone) {
                if (phoneStateListener != null) {
                    phoneStateListener.onSuccess(hasBindPhone);
                }
            }

            @Override
            public void onFailed(String error) {
                if (phoneStateListener != null) {
                    phoneStateListener.onFailed(error);
                }
            }
        });
    }

    @Override
    public void getSMS(Activity activity, String phone, String imageCode, final GameSDKSmsListener smsListener) {
        // Three outcomes are relayed: success, failure with an error text, or onImageVerify with a
        // code. None of them is sent when smsListener is null.
        BindPhoneSDKManager.getInstance(activity).getSMS(activity, phone, imageCode, new OnSmsListener() {
            @Override
            public void onSuccess() {
                if (smsListener != null) {
                    smsListener.onSuccess();
                }
            }

            @Override
            public void onFailed(String error) {
                if (smsListener != null) {
                    smsListener.onFailed(error);
                }
            }

            @Override
            public void onImageVerify(String code) {
                if (smsListener != null) {
                    smsListener.onImageVerify(code);
                }
            }
        });
    }

    @Override
    public void getImageBitmap(Activity activity, String phone, final GameSDKImageBitmapListener imageBitmapListener) {
        // The SDK's bitmap or error text is relayed as is.
        BindPhoneSDKManager.getInstance(activity).getImageBitmap(activity, phone, new OnImageBitmapListener() {

            @Override
            public void onSuccess(Bitmap bitmap) {
                if (imageBitmapListener != null) {
                    imageBitmapListener.onSuccess(bitmap);
                }
            }

            @Override
            public void onFailed(String error) {
                if (imageBitmapListener != null) {
                    imageBitmapListener.onFailed(error);
                }
            }
        });
    }

    @Override
    public void bindPhoneWithoutUi(final Activity activity, String userId, String phone, String smsCode, final GameSDKBindPhoneWithoutUiListener bindListener) {
        BindPhoneSDKManager.getInstance(activity).bindPhoneWithoutUi(activity, userId, phone, smsCode, new OnBindPhoneWithoutUiListener() {

            @Override
            public void onSuccess(String phone) {
                // The bound number is stored in ZendaNixSDKManager before the game is told, so the
                // SDK already holds it when bindListener.onSuccess runs. This store happens even
                // with no listener.
                ZendaNixSDKManager.getInstance(activity).setMobile(activity, phone);
                if (bindListener != null) {
                    bindListener.onSuccess();
                }
            }

            @Override
            public void onFailed(String error) {
                if (bindListener != null) {
                    bindListener.onFailed(error);
                }
            }

        });
    }

    @Override
    public boolean checkSupportBindPhoneWithoutUi(Activity activity) {
        // Always returns true, so the UI-less bind methods above are reported as supported.
        return true;
    }

    @Override
    public void hasBindThirdPartyAccount(Activity activity, String userId, int channelType, final GameSDKThirdPartyAccountStateListener stateListener) {
        // userId goes through coreUserOf before the SDK sees it.
        ZendaNixSDKManager.getInstance(activity).hasBindThirdPartyAccount(activity, coreUserOf(activity, userId), channelType, new OnThirdPartyAccountStateListener() {
            @Override
            public void onSuccess(boolean bind) {
                if (stateListener != null) {
                    stateListener.onSuccess(bind);
                }
            }

            @Override
            public void onFailed(String error) {
                if (stateListener != null) {
                    stateListener.onFailed(error);
                }
            }
        });
    }

    @Override
    public void bindThirdPartyAccount(Activity activity, String userId, final int channelType, final GameSDKBindThirdPartyAccountListener bindListener) {
        // As in hasBindThirdPartyAccount, the game's openId is swapped for the core user before
        // the SDK call.
        ZendaNixSDKManager.getInstance(activity).bindThirdPartyAccount(activity, coreUserOf(activity, userId), channelType, new OnBindThirdPartyAccountListener() {
            @Override
            public void onSuccess() {
                if (bindListener != null) {
                    bindListener.onSuccess();
                }
            }

            @Override
            public void onFailed(String error) {
                if (bindListener != null) {
                    bindListener.onFailed(error);
                }
            }
        });
    }


    /**
     * The game knows the player only by the loginAccount (openId) it got at login; the SDK's
     * third-party checks compare the core user of the signed-in user, so that openId is turned
     * into its core user (any other value is passed on and fails the SDK's check).
     */
    private static String coreUserOf(Context context, String openId) {
        // The stored user is read on every call. A null openId is returned as null without
        // comparing.
        com.veldezo.zendanix.sdk.base.bean.UserInfo user = UserInfoManager.getUserInfo(context);
        return openId != null && openId.equals(user.getOpenId()) ? user.getCoreUser() : openId;
    }

    @Override
    public String getInnerChannelLabel() {
        // Fixed label. getChannelLabel here and GameApplication.getChannelLabel both return it.
        return "zendanix";
    }

    @Override
    public String getVersion() {
        return "4.6.10";
    }

}
