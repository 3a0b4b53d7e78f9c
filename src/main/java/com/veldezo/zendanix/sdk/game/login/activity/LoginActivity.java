/*
 * Hosts the SDK's login screen: a centered LoginSwitchLayout card, sized from the screen, whose
 * callbacks route account, SMS, registration, one-key and WeChat logins either into LoginManager
 * or into server commands run here. On success, each path sets loginFinished and hides the card
 * while the activity stays open. One-key, registration and WeChat logins then call
 * notifyLoginResult directly; account and phone logins go through saveLoginState and
 * LoginManager.onLoginResult. The login_view integer in LocalStorageMain records the method that
 * succeeded (0 account, 1 phone, 2 one-key, 100 WeChat), and saveLoginState reads it back to
 * decide what to store. The static instance lets other code close the screen, and onDestroy
 * reports an unfinished login back to LoginManager.
 */
package com.veldezo.zendanix.sdk.game.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.PricacyOnClickListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.veldezo.zendanix.sdk.base.activity.BaseActivity;
import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.dialog.NewLoadingProgressDialog;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.share.ViewCloseCallback;
import com.veldezo.zendanix.sdk.base.util.ActivityUtils;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.ImageUtil;
import com.veldezo.zendanix.sdk.base.util.LoginInfoStore;
import com.veldezo.zendanix.sdk.base.util.MediaStoreUtils;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.game.floatview.FloatBoxUtils;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.callback.AccountLoginListener;
import com.veldezo.zendanix.sdk.game.login.callback.ThirdPartyLoginListener;
import com.veldezo.zendanix.sdk.game.login.dialog.BlankBackgroundDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.SaveAccountDialog;
import com.veldezo.zendanix.sdk.game.login.dialog2.BaseRegisterLayout;
import com.veldezo.zendanix.sdk.game.login.dialog2.LoginSwitchLayout;
import com.veldezo.zendanix.sdk.game.login.util.LoginStorage;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdOneKeyLogin;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdWxLogin;
import com.veldezo.zendanix.sdk.game.login.cmd.UserInfoResult;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录/注册/切换登录 页面:
 */
public class LoginActivity extends BaseActivity {

    /**
     * Set in onCreate to the latest created activity and not cleared in onDestroy, so
     * finishInstance checks isFinishing and isDestroyed before using it.
     */
    public static LoginActivity instance;
    /**
     * Set true on every path that completes login or deliberately leaves the screen (success or
     * back press); onDestroy treats false as an abnormal teardown and calls notifyListenerShow.
     */
    private boolean loginFinished = false;
    private Context context;
    /**
     * Created in initContentView, which is why showLoginView and hideLoginView check for null
     * before touching it.
     */
    private LoginSwitchLayout loginView;
    /**
     * Callback handed over by the register form in onRegisterSubmit; keyRegisterListener passes
     * the raw message to it when registration fails with error code -2 instead of showing a toast.
     */
    private BaseRegisterLayout.ResultCallback keyLoginCallback;
    /**
     * Becomes true only in onAccountLogin and is not reset in this class; while true,
     * saveLoginState stores userAccount and userPassword instead of choosing by login_view.
     */
    private boolean accountLogin = false;
    /**
     * Pair typed into the account form, captured in onAccountLogin and read back by saveLoginState
     * after a successful login.
     */
    private String userAccount;
    private String userPassword;
    /**
     * Account and password of the pending registration, set in onRegisterSubmit before register is
     * called; keyRegisterListener stores them and writes them onto the saved image.
     */
    private String loginAccount;
    private String password;
    /**
     * Full-screen container used as the content view; the keyboard listener translates it
     * vertically to keep the card above the soft keyboard.
     */
    private RelativeLayout rootLayout;
    private RelativeLayout.LayoutParams loginLayoutParams;

    /**
     * Card height in pixels, derived from dialogWidth in initContentView and reused to size the
     * one-key dialog and its login button.
     */
    private int height;
    /**
     * 一键注册回调
     */
    private ThirdPartyLoginListener keyRegisterListener = new ThirdPartyLoginListener() {

        // Success path of LoginManager.register. On API 29 (Q) and above, a SaveAccountDialog
        // appears first and login completes only when that dialog is closed or confirmed. Below Q,
        // login completes at once. Both branches end with the same three steps: set loginFinished,
        // hide the card, notifyLoginResult.
        @Override
        public void onSuccess(final UserInfo userInfo, String payDiscount) {

            // 0 marks account/password as the last login method, the same value that account login
            // writes in startLogin.
            LocalStorageMain.getInstance(context).putInt("login_view", 0);
            TjUtils.clickActionEvent(context, "sdk_user_key_reg", "点击“进入游戏”按钮");
            //账号密码登录需要保存数据
            LoginStorage.savePassword(context, password);
            // Uses loginAccount and password as captured by onRegisterSubmit, so a second
            // registration overwrites the stored pair with the latest one.
            LoginStorage.saveLoginCredentials(context, loginAccount, password);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                SaveAccountDialog dialog = new SaveAccountDialog(LoginActivity.this);
                // Closing the dialog without confirming skips the image and just completes login.
                dialog.setViewCloseCallback(() -> {
                    loginFinished = true;
                    hideLoginView();
                    notifyLoginResult(userInfo);
                });
                // Confirm action: renders the registration lines onto a theme background, saves
                // the result to the gallery, then completes login. If no background drawable is
                // found, the image step is skipped but login still completes.
                dialog.setListener(() -> {
                    //组成文字
                    List<String> list = new ArrayList<>();
                    list.add("账号注册信息");
                    // The list holds a header, the current local time, the account and the
                    // password, and is passed in that order to ImageUtil.drawTextOnBitmap.
                    String format = "yyyy-MM-dd HH:mm:ss";
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
                    // 使用SimpleDateFormat的format()方法将Date转换为文本

                    list.add("注册时间 : " + simpleDateFormat.format(new Date()));
                    list.add("帐号 : " + loginAccount);
                    list.add("密码 : " + password);
                    BitmapDrawable drawable;
                    String folderName;
                    // Theme type 5 selects the alternate background and folder name; every other
                    // theme value uses the default pair.
                    if (SdkThemeColors.typeThemeColors == 5) {
                        drawable = (BitmapDrawable) DrawableUtils.getBitmapDrawable("chuanjian_register_account_info_bg.png");
                        folderName = "CJZhangHao";
                    } else {
                        drawable = (BitmapDrawable) DrawableUtils.getBitmapDrawable("register_account_info_bg.png");
                        folderName = "SMZhangHao";
                    }
                    if (drawable != null) {
                        //合成图片
                        Bitmap bitmap = ImageUtil.drawTextOnBitmap(drawable.getBitmap(), list, folderName);
                        //图片存储到相册
                        String relativeLocation = Environment.DIRECTORY_PICTURES + "/" + folderName;
                        // File name is the current time in whole seconds plus .png under
                        // Pictures/folderName, so two saves within the same second produce the
                        // same name.
                        long currentTimeMillis = System.currentTimeMillis() / 1000;
                        MediaStoreUtils.saveBitmapToPictures(context, bitmap, relativeLocation, currentTimeMillis + ".png");
                    }
                    loginFinished = true;
                    hideLoginView();
                    notifyLoginResult(userInfo);
                });
                dialog.show();
            } else {
                loginFinished = true;
                hideLoginView();
                notifyLoginResult(userInfo);
            }
        }

        // Error -2 goes back to the register form through keyLoginCallback with the full message.
        // Any other error is tracked and toasted using only the text before the first '-'; for
        // example, "Account exists-1001" shows "Account exists".
        @Override
        public void onFailure(int errorCode, String msg, String cmd) {
            String[] split = cmd.split(",");
            String[] split1 = msg.split("-");
            if (errorCode == -2) {
                if (keyLoginCallback != null) {
                    keyLoginCallback.onResult(msg);
                }
            } else {
                TjUtils.clickActionEventFailure(context, "sdk_user_key_reg", "点击“进入游戏”按钮", split1[0]);
                ToastUtils.toast(context, split1[0]);
            }
        }
    };
    /**
     * Last value reported to onWindowFocusChanged; the keyboard listener shifts the layout only
     * while the window has focus.
     */
    private boolean hasFocus;
    /**
     * Card width in pixels: 80% of the screen width in portrait, or of the screen height in
     * landscape.
     */
    private int dialogWidth;

    /**
     * Opens the one-key authorization page as a dialog with the same size as the card, showing a
     * loading dialog until the page reports whether it opened. Failures reach failureListener with
     * type 0 (page did not open), 2 (result code 1011) or 3 (login failed, via showLoginFailure).
     */
    private void openOneKeyLoginDialog(String tips, LoginFailureListener failureListener) {
        DebugLog.toLogInside("openOneKeyLoginDialog tips = " + tips);
        NewLoadingProgressDialog loadingProgressDialog = NewLoadingProgressDialog.getInstance(context);
        loadingProgressDialog.setContent("加载中...");
        loadingProgressDialog.setShowCancel(false);
        loadingProgressDialog.show();
        OneKeyLoginManager.getInstance().setDebug(true);
        // Taps on privacy links in the auth page are routed to FloatBoxUtils.openPage with the
        // link's name and url.
        OneKeyLoginManager.getInstance().setPrivacyOnClickListener(new PricacyOnClickListener() {
            @Override
            public void onClick(String url, String name) {
                DebugLog.toLogInside("name = " + name + ", url = " + url);

                FloatBoxUtils.openPage(context, name, url);
            }
        });
        // Used only for event tracking: type 2 reports the consent checkbox being unticked (status
        // 0) or ticked (status 1), and type 3 with status 0 records a failed tap on the login
        // button along with the result text.
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int type, int status, String result) {
                if (type == 2 && status == 0) {
                    TjUtils.clickActionEvent(context, "sdk_user_onekey_login", "取消勾选隐私协议同意项");
                } else if (type == 2 && status == 1) {
                    TjUtils.clickActionEvent(context, "sdk_user_onekey_login", "勾选隐私协议同意项");
                } else if (type == 3 && status == 0) {
                    TjUtils.clickActionEventFailure(context, "sdk_user_onekey_login", "点击本机一键登录", result);
                }

            }
        });
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();
        // Card pixel sizes are converted with pixelsToDip before being passed as the dialog size,
        // with zero offsets.
        builder.setDialogTheme(true, (int) DrawableUtils.pixelsToDip(context, dialogWidth), (int) DrawableUtils.pixelsToDip(context, height), 0, 0, false);
        builder.setAuthBGImgPath(DrawableUtils.draw(context, Color.WHITE, 10));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        builder.setStatusBarHidden(true);
        builder.setNavText("");
        builder.setNavReturnImgHidden(true);
        // Adds the logo and customer-service bar built by createServiceBar to the page.
        builder.addCustomView(createServiceBar(), false, true, null);
        builder.setLogoHidden(true);
        builder.setNumberBold(true);
        builder.setNumberSize(20);
        // Vertical layout in the builder's offsets: number at 40, slogan at 74, login button at
        // 110, and privacy text 10 above the bottom.
        builder.setNumFieldOffsetY(40);
        builder.setSloganTextSize(10);
        builder.setSloganOffsetY(74);
        builder.setLogBtnText("本机一键登录");
        builder.setLogBtnImgPath(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), 20));
        // Same ratio as input_view_height in initContentView, so the button matches the card's
        // input rows; for example, height 902 gives 902 / 116.33 * 13.33 ≈ 103 px before
        // conversion.
        int logBtnHeight = (int) (height / 116.33 * 13.33);

        builder.setLogBtnHeight((int) DrawableUtils.pixelsToDip(context, logBtnHeight));
        // Subtracts 52 passed through getDip from the pixel width, then converts the result with
        // pixelsToDip.
        builder.setLogBtnWidth((int) DrawableUtils.pixelsToDip(context, (dialogWidth - DrawableUtils.getDip(context, 52))));
        builder.setLogBtnOffsetY(110);

        // Places the account-password and SMS links from createLoginOptionsView as a relative
        // custom view.
        builder.setRelativeCustomView(createLoginOptionsView(), false, 0, 0, 0, 0, null);
        builder.setPrivacyOffsetBottomY(10);
        builder.setPrivacyOffsetX(10);
        builder.setPrivacyOffsetGravityLeft(true);
        builder.setAppPrivacyColor(0XFF666666, SdkThemeColors.getTextColor());
        // Both agreement links come from the login parameters held by LoginManager.
        builder.setAppPrivacyOne("隐私政策", LoginManager.getInstance(context).getLoginParam(context).policyUrl);
        builder.setAppPrivacyTwo("游戏用户协议", LoginManager.getInstance(context).getLoginParam(context).userAgreementUrl);
        // The consent checkbox starts unticked; the ActionListener above tracks each toggle.
        builder.setPrivacyState(false);//复选框式授权
        builder.setCheckBoxMargin(5, 5, 5, 5);
        builder.setcheckBoxOffsetXY(16, 6);
        builder.setPrivacyActivityEnabled(false);
        Drawable bitmapDrawable = DrawableUtils.getBitmapDrawable("zendanix_sdk_unselected_icon.png");
        builder.setUncheckedImgPath(bitmapDrawable);
        Drawable bitmapDrawable1 = DrawableUtils.getBitmapDrawable("zendanix_sdk_selected_other_icon.png");
        builder.setCheckedImgPath(bitmapDrawable1);
        builder.setPrivacyText("同意", "和", "、", "", "并授权闪验获取本机号码");
        builder.setPrivacyGravityHorizontalCenter(true);
        // The same settings are built twice and passed as both theme configurations.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(builder.build(), builder.build());
        // Reports twice: OpenLoginAuthListener says whether the page opened (and closes the
        // loading dialog), then OneKeyLoginListener delivers the login outcome.
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                loadingProgressDialog.close();
                DebugLog.toLogInside("getOpenLoginAuthStatus code + " + code + ", result = " + result);
                // 1000 is treated as the page opening. Any other code shows tips as a toast when
                // non-empty and reports failure type 0.
                if (code == 1000) {
                    TjUtils.showViewEvent(context, "一键登录授权界面");
                } else {
                    if (!TextUtils.isEmpty(tips)) {
                        ToastUtils.toast(context, tips);
                    }
                    if (failureListener != null) {
                        failureListener.onLoginFailed(0);
                    }
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                DebugLog.toLogInside("getOneKeyLoginStatus code + " + code + ", result = " + result);
                // On 1000, the token field of the result JSON is exchanged with the server through
                // CmdOneKeyLogin. Malformed JSON or a missing token leaves token null or empty and
                // is reported as a parse failure.
                if (code == 1000) {
                    String token = null;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        token = jsonObject.optString("token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(token)) {
                        showLoginFailure(failureListener, "token解析失败，请使用短信验证登录");
                    } else {
                        CmdOneKeyLogin.Params param = new CmdOneKeyLogin.Params();
                        CommonUtils.copyFields(CommonParams.create(context), param);
                        // Comma-separated list of user fields requested in the response;
                        // startWxLogin sends the same list.
                        param.inputField = "qq,email,birth,phone,coin,id_num,user_real_name," + "is_verified,coin_pwd,mobile,password,pay_times,pay_amount";

                        //模拟器标记
                        param.emulatorFlag = LocalStorageMain.getInstance(context).getString("emulator_flag", "");
                        //闪验token
                        param.flashLoginToken = token;
                        // The command shows its own progress view with the text below while the
                        // request runs.
                        CmdOneKeyLogin cmdOneKeyLogin = new CmdOneKeyLogin();
                        cmdOneKeyLogin.setShowProgressView(true);
                        cmdOneKeyLogin.setProgressTips("登录中...");
                        cmdOneKeyLogin.execute(context, param, new LoadCallback() {
                            public void handleResult(UserInfoResult result, String payDiscount) {
                                // Success needs code "0" and non-null data; anything else reports
                                // result.message through showLoginFailure as type 3.
                                if ("0".equals(result.code) && result.data != null) {
                                    // 2 marks one-key as the last login method; flashAuth and
                                    // loginAuth from the response are stored under the one_key_*
                                    // keys.
                                    LocalStorageMain.getInstance(context).putInt("login_view", 2);
                                    LocalStorageMain.getInstance(context).putString("one_key_encode_str", result.data.flashAuth);
                                    LocalStorageMain.getInstance(context).putString("one_key_login_auth", result.data.loginAuth);
                                    // Only the exact string "true" in isRegister counts as a
                                    // first-time login for reportLogin; any other value, including
                                    // null, counts as returning.
                                    boolean isFirstLogin = "true".equals(result.data.isRegister);
                                    LoginManager.reportLogin(context, isFirstLogin, result.data.loginAccount, result.data.coreUser, result.data.openId);
                                    TjUtils.clickActionEvent(context, "sdk_user_onekey_login", "点击本机一键登录");

                                    // Sets logout_autologin and crash_if_first to "false" after a
                                    // successful login, as the WeChat path also does.
                                    LocalStorageMain.getInstance(context).putString("logout_autologin", "false");
                                    //把是否第一次以后都设置为false
                                    LocalStorageMain.getInstance(context).putString("crash_if_first", "false");

                                    UserInfo userInfo = LoginManager.toUserInfo(result);

                                    // The user is stored in UserInfoManager before loginFinished
                                    // is set and the real-name step is requested.
                                    UserInfoManager.setUserInfo(context, userInfo);
                                    //发送通知
                                    loginFinished = true;
                                    hideLoginView();
                                    notifyLoginResult(userInfo);
                                } else {
                                    showLoginFailure(failureListener, result.message);
                                }
                            }

                            @Override
                            public void onSuccess(Object userInfoResult, String payDiscount) {
                                handleResult((UserInfoResult) userInfoResult, payDiscount);
                            }

                            @Override
                            public void onFailure(int errorCode, String msg, String cmd) {
                                showLoginFailure(failureListener, msg);
                            }
                        });
                    }
                } else if (code == 1011) {
                    // Result code 1011 reports type 2 with no toast or failure event. Every other
                    // non-1000 code goes through showLoginFailure with a fixed message.
                    if (failureListener != null) {
                        failureListener.onLoginFailed(2);
                    }

                } else {
                    showLoginFailure(failureListener, "一键登录失败，请使用短信验证登录");
                }
            }
        });
    }

    /**
     * Shared one-key failure path: records a failure event with msg, toasts it, and reports type 3
     * if a listener was given.
     */
    private void showLoginFailure(LoginFailureListener failureListener, String msg) {
        TjUtils.clickActionEventFailure(context, "sdk_user_onekey_login", "点击本机一键登录", msg);
        ToastUtils.toast(context, msg);
        if (failureListener != null) {
            failureListener.onLoginFailed(3);
        }
    }

    /**
     * 创建登录选择
     */
    private View createLoginOptionsView() {
        // Builds the row of two links under the login button. Each link closes the auth page,
        // switches loginView to the matching form (password or SMS) and makes the card visible
        // again.
        LinearLayout tipLayout = new LinearLayout(context);
        tipLayout.setOrientation(LinearLayout.HORIZONTAL);
        tipLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tipLayout.setLayoutParams(layoutParams);
        SpannableString mUserProtocol = new SpannableString("账号密码登录");
        // The clickable span covers all 6 characters of the label; LinkMovementMethod on the
        // TextView is what routes taps to the span.
        mUserProtocol.setSpan(new ClickableSpan() {
            public void onClick(View view) {
                TjUtils.clickActionEvent(context, "sdk_user_onekey_login", "点击“账号密码登录”按钮");
                // The auth page is closed before the card's form is switched and shown again.
                OneKeyLoginManager.getInstance().finishAuthActivity();
                loginView.selectLoginTab();
                loginView.showPasswordLogin();
                showLoginView();
            }
        }, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mUserProtocol.setSpan(new ForegroundColorSpan(SdkThemeColors.getTextColor()), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView mToast = new TextView(context);
        mToast.setMovementMethod(LinkMovementMethod.getInstance());
        //去除点击时间后的背景色
        mToast.setHighlightColor(Color.TRANSPARENT);
        mToast.setTextColor(SdkThemeColors.getTextColor());
        mToast.setTextSize(12);
        mToast.setGravity(Gravity.CENTER);
        mToast.setText(mUserProtocol);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLayout.addView(mToast, layoutParams1);
        // A 1×8 dp bar in the theme color, with 10 dp side margins, separates the two links.
        TextView view = new TextView(context);
        view.setTextColor(SdkThemeColors.getTextColor());
        view.setBackgroundColor(SdkThemeColors.getViewBgColor());
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(DrawableUtils.getDip(context, 1), DrawableUtils.getDip(context, 8));
        layoutParams2.setMargins(DrawableUtils.getDip(context, 10), 0, DrawableUtils.getDip(context, 10), 0);
        tipLayout.addView(view, layoutParams2);
        String s = "短信验证登录";
        SpannableString mUserProtocol1 = new SpannableString(s);
        mUserProtocol1.setSpan(new ClickableSpan() {
            public void onClick(View view) {
                TjUtils.clickActionEvent(context, "sdk_user_onekey_login", "点击短信验证登录");
                OneKeyLoginManager.getInstance().finishAuthActivity();
                loginView.selectLoginTab();
                loginView.showPhoneMode(true);
                showLoginView();
            }
        }, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mUserProtocol1.setSpan(new ForegroundColorSpan(SdkThemeColors.getTextColor()), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView mToast1 = new TextView(context);
        mToast1.setText(mUserProtocol1);
        mToast1.setMovementMethod(LinkMovementMethod.getInstance());
        mToast1.setHighlightColor(Color.TRANSPARENT);
        mToast1.setTextColor(SdkThemeColors.getTextColor());
        mToast1.setTextSize(12);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLayout.addView(mToast1, layoutParams3);

        return tipLayout;
    }

    /**
     * 创建客服提示
     */
    private View createServiceBar() {
        // Builds a 30 dp high bar with the theme logo vertically centered at the left and a
        // customer-service link at the right; tapping the link runs onShowOnlineServiceCenter from
        // the login parameters.
        RelativeLayout rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 30));
        rootLayout.setLayoutParams(rootParams);
        ImageView logoImg = new ImageView(context);
        logoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Drawable drawable = null;
        if (SdkThemeColors.typeThemeColors == 5) {
            drawable = DrawableUtils.getBitmapDrawable("chuanjian_logo.png");
        } else {
            drawable = DrawableUtils.getBitmapDrawable("zendanix_logo.png");
        }
        logoImg.setImageDrawable(drawable);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(DrawableUtils.getDip(context, 122.5f), DrawableUtils.getDip(context, 30));
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rootLayout.addView(logoImg, logoParams);
        // skd_model 1 (also the default when unset) selects the first service icon; any other
        // value selects the second.
        int serviceType = LocalStorageMain.getInstance(context).getInt("skd_model", 1);
        //客服中心
        SpannableString mUserProtocol = new SpannableString("请联系客服");
        BitmapDrawable bitmapDrawable;
        if (serviceType == 1) {
            bitmapDrawable = (BitmapDrawable) DrawableUtils.getBitmapDrawable("zendanix_sdk_customer_service_icon.png");
        } else {
            bitmapDrawable = (BitmapDrawable) DrawableUtils.getBitmapDrawable("zendanix_sdk_customer_service_icon2.png");
        }
        //缩放
        Bitmap scaledBitmap = DrawableUtils.scaleBitmap(bitmapDrawable.getBitmap(), DrawableUtils.getDip(context, 15), DrawableUtils.getDip(context, 15));
        ImageSpan imageSpan = new ImageSpan(context, scaledBitmap);
        // The 15 dp icon replaces the first character of the 5-character text, while the click and
        // color spans still cover all 5 characters, so the icon is tappable too.
        mUserProtocol.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mUserProtocol.setSpan(new ClickableSpan() {
            public void onClick(View view) {
                TjUtils.clickActionEvent(context, "sdk_user_onekey_login", "点击联系客服");
                LoginManager.getInstance(context).getLoginParam(context).onShowOnlineServiceCenter.show();
            }
        }, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mUserProtocol.setSpan(new ForegroundColorSpan(SdkThemeColors.getTextColor()), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView mToast = new TextView(context);
        mToast.setTextSize(12);
        mToast.setTextColor(SdkThemeColors.getTextColor());
        mToast.setText(mUserProtocol);
        mToast.setMovementMethod(LinkMovementMethod.getInstance());
        mToast.setHighlightColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams mTParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The 8 dp top margin and 24 dp right margin place the link inside the 30 dp bar.
        mTParams.setMargins(0, DrawableUtils.getDip(context, 8), DrawableUtils.getDip(context, 24), 0);
        rootLayout.addView(mToast, mTParams);
        return rootLayout;
    }

    /**
     * Builds the full-screen root, sizes the centered card, adds keyboard handling in portrait,
     * and wires loginView's callbacks to this class. It relies on context being set first in
     * onCreate.
     */
    private void initContentView() {

        rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(rootLayout, rootParams);

        int screenWidth = 0;
        boolean isLandscapeMode = LoginManager.getInstance(context).getLoginParam(context).isLandscapeMode;
        // In landscape the screen height is used as the base, in portrait the width.
        if (isLandscapeMode) {
            screenWidth = DeviceInfo2.getScreenHeight(this);
        } else {
            screenWidth = DeviceInfo2.getScreenWidth(this);
        }
        // Example: a 1080 px base gives dialogWidth 864 and height 864 / 111.33 * 116.33 ≈ 902, so
        // the card is slightly taller than it is wide.
        int dialogWidth = (int) (0.8 * screenWidth);
        this.dialogWidth = dialogWidth;
        height = (int) (dialogWidth / 111.33 * 116.33);

        DebugLog.toLogInside("wight = " + dialogWidth);
        DebugLog.toLogInside("height = " + height);
        // Stores the input-row height for other views to read (≈103 px for a 902 px card); the
        // one-key login button uses the same formula.
        LocalStorageMain.getInstance(context).putInt("input_view_height", (int) (height / 116.33 * 13.33));
        loginLayoutParams = new RelativeLayout.LayoutParams(dialogWidth, height);
        loginLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Only portrait gets keyboard handling. When the visible frame is more than 200 px shorter
        // than the screen, the root is shifted up by the amount the keyboard overlaps the centered
        // card; in every other case the shift is reset to 0.
        if (!LoginManager.getInstance(context).getLoginParam(context).isLandscapeMode) {
            View decorView = getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Rect rect = new Rect();
                            decorView.getWindowVisibleDisplayFrame(rect);
                            int visibleHeight = rect.height();
                            int screenHeight = DeviceInfo2.getScreenHeight(LoginActivity.this);
                            DebugLog.toLog("LoginActivity  visibleHeight = " + visibleHeight);
                            if (visibleHeight < screenHeight
                                    && screenHeight - visibleHeight > 200) {
                                DebugLog.toLog("LoginActivity  软件盘显示了 = ");
                                int scaledValue = screenHeight - visibleHeight;
                                // Example: screen 2340 and visible 1500 give an 840 px keyboard.
                                // The card's top gap is (2340 - 902) / 2 = 719, so yOffset = -121
                                // and the root moves up 121 px. A non-negative result means no
                                // overlap, and the shift is reset.
                                int yOffset = (screenHeight - height) / 2;
                                yOffset = yOffset - scaledValue;
                                // Without window focus, the shift is reset even while the keyboard
                                // is open.
                                if (yOffset < 0 && hasFocus) {
                                    rootLayout.setTranslationY(yOffset);
                                    return;
                                }
                            } else {
                                DebugLog.toLog("LoginActivity  软件盘隐藏了 = ");
                            }
                            rootLayout.setTranslationY(0);
                        }
                    });
        }
        loginView = new LoginSwitchLayout(context, new LoginSwitchLayout.LoginViewListener() {

            // Account-form submit: remembers the pair for saveLoginState, then logs in with postId
            // 3, the branch that reports RESET_PASSWORD_TYPE and the reset-password tracking
            // event.
            @Override
            public void onAccountLogin(String account, String password, String extra, String registerType) {

                accountLogin = true;
                userAccount = account;
                userPassword = password;

                startLogin(userAccount, userPassword, extra, 3, registerType);
            }

            // The SMS code is passed as smsCode with an empty password; the form's postId selects
            // the branch in startLogin.
            @Override
            public void onPhoneLogin(String phone, String code, int postId, String registerType) {
                startLogin(phone, "", code, postId, registerType);
            }

            // cmd goes into the password position with an empty SMS code, and type selects the
            // startLogin branch.
            @Override
            public void onCodeLogin(String phone, String cmd, int type, String passType) {
                startLogin(phone, cmd, "", type, passType);
            }

            // Saves the account and password before register runs, because keyRegisterListener
            // reads them on success; the form's callback is kept for error -2.
            @Override
            public void onRegisterSubmit(String account, String password, String code, String registerType, BaseRegisterLayout.ResultCallback callback) {
                loginAccount = account;
                LoginActivity.this.password = password;
                keyLoginCallback = callback;
                LoginManager.getInstance(context).register(LoginActivity.this, account, password, code, keyRegisterListener, registerType);
            }

            // The form's one-key request opens the auth dialog; the form supplies the toast text
            // and the listener that receives failure types.
            @Override
            public void onFlashLogin(String tips, LoginFailureListener failureListener) {
                openOneKeyLoginDialog(tips, failureListener);
            }

            // Sends a WeChat SendAuth request with scope snsapi_userinfo, using the app id from
            // the login parameters. The reply is not handled in this class; startWxLogin is the
            // method that sends a WeChat code to the server.
            @Override
            public void onBackRequested() {

                //打开原生微信登录
                String appid = LoginManager.getInstance(context).getLoginParam(context).wxAppId;
                IWXAPI api = WXAPIFactory.createWXAPI(context, appid, false);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wx_login_req_state";
                api.sendReq(req);
            }

            @Override
            public void onDialogClosed() {
            }

            @Override
            public void onDialogOpened() {

            }

        });
        // White background with radius 10 from DrawableUtils.draw, the same call used for the
        // one-key page background.
        loginView.setBackground(DrawableUtils.draw(context, Color.WHITE, 10));
        loginView.setGravity(Gravity.CENTER);
        rootLayout.addView(loginView, loginLayoutParams);
    }

    private void showLoginView() {
        if (loginView != null) {
            loginView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the card's space in the layout while it is hidden.
     */
    private void hideLoginView() {
        if (loginView != null) {
            loginView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Locks orientation to sensor landscape or portrait from the login parameters before building
     * views. If reading the parameters throws, the exception is printed, the orientation is left
     * as is, and initContentView still runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Set before the views are built so finishInstance can reach this activity.
        instance = this;
        try {
            boolean androidUseLandscapeMode = LoginManager.getInstance(this).getLoginParam(context).isLandscapeMode;
            if (androidUseLandscapeMode) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initContentView();
    }

    /**
     * Does nothing when no activity has been created, or when the tracked one is already finishing
     * or destroyed.
     */
    public static void finishInstance() {
        if (instance != null && !instance.isFinishing() && !instance.isDestroyed()) {
            DebugLog.toLog("LoginActivity !instance.isFinishing()");
            instance.finish();
        }
    }

    /**
     * Used by the WeChat path; it only forwards to notifyLoginResult.
     */
    private void finishLogin(UserInfo userInfo) {
        notifyLoginResult(userInfo);
    }

    /**
     * Being destroyed while loginFinished is still false means login neither succeeded nor was
     * left by back press, so LoginManager is told to show its listener again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!loginFinished) {
            DebugLog.toLog("LoginActivity被异常回收");
            LoginManager.getInstance(this).notifyListenerShow();
        }
    }

    /**
     * Chooses what to keep after an account or phone login. If the account form was never
     * submitted, login_view (just written by the caller) decides: 0 stores the response's account
     * with the password only when rememberPassword is set, 1 stores the phone and loginAuth, and
     * any other value stores nothing. After an account-form submit, the typed pair is stored under
     * the same rememberPassword rule.
     */
    private void saveLoginState(final UserInfo userInfo, String password) {
        if (!accountLogin) {
            if (LocalStorageMain.getInstance(context).getInt("login_view", 0) == 0) {
                if (LoginManager.rememberPassword) {
                    //支持密码的登录
                    LoginStorage.saveLoginCredentials(context, userInfo.getLoginAccount(), password);
                } else {
                    LoginStorage.saveLoginCredentials(context, userInfo.getLoginAccount(), "");
                }
            }
            if (LocalStorageMain.getInstance(context).getInt("login_view", 0) == 1) {
                LoginInfoStore.saveLoginInfo(context, userInfo.getLoginPhone(), userInfo.getLoginAuth());
            }
        } else {
            if (LoginManager.rememberPassword) {
                //支持密码的登录
                LoginStorage.saveLoginCredentials(context, userAccount, userPassword);
            } else {
                LoginStorage.saveLoginCredentials(context, userAccount, "");
            }
        }
        loginFinished = true;
        hideLoginView();
    }

    /**
     * loginFinished is set before finish so onDestroy does not report again; notifyListenerShow is
     * called once here instead.
     */
    @Override
    public void onBackPressed() {
        loginFinished = true;
        finish();
        LoginManager.getInstance(this).notifyListenerShow();
    }

    /**
     * Posts to the UI thread so callers on any thread can use it; LoginManager then shows the
     * real-name dialog for the user.
     */
    private void notifyLoginResult(UserInfo userInfo) {
        runOnUiThread(new Runnable() {
            public void run() {
                LoginManager.getInstance(LoginActivity.this).showRealNameDialog(LoginActivity.this, userInfo);
            }
        });
    }

    /**
     * Dispatches on postId: 0 account login, 1 SMS login, 3 account login reported as a password
     * reset; any other value does nothing. Each success records login_view, logs an event, runs
     * saveLoginState and passes the result to onLoginResult; each failure goes to onLoginFailure
     * with the matching type.
     */
    public void startLogin(String phoneAccount, String password, String smsCode, int postId, String registerType) {
        if (postId == 0) {
            LoginManager.getInstance(context).loginByAccount(this, phoneAccount, password, new AccountLoginListener() {
                @Override
                public void onSuccess(UserInfo userInfo, String cmd) {
                    LocalStorageMain.getInstance(context).putInt("login_view", 0);
                    TjUtils.clickActionEvent(LoginActivity.this, "sdk_user_login", "点击“登录”按钮");
                    saveLoginState(userInfo,password);
                    LoginManager.getInstance(LoginActivity.this).onLoginResult(LoginActivity.this, LoginManager.ACCOUNT_LOGIN_TYPE, userInfo, cmd);
                }

                @Override
                public void onFailure(int errorCode, String msg, String cmd) {
                    LoginManager.getInstance(LoginActivity.this).onLoginFailure(LoginManager.ACCOUNT_LOGIN_TYPE, errorCode, msg, cmd);
                }
            }, registerType, false);
        } else if (postId == 1) {
            LoginManager.getInstance(context).loginByMobile(this, phoneAccount, smsCode, new AccountLoginListener() {
                @Override
                public void onSuccess(UserInfo userInfo, String cmd) {
                    LocalStorageMain.getInstance(context).putInt("login_view", 1);
                    // cmd is read as three comma-separated parts, e.g. "a,b,true". A third part of
                    // "true" logs a login event, anything else a registration event. An empty cmd
                    // or a different part count logs no event, but login still proceeds.
                    String[] split = null;
                    if (!TextUtils.isEmpty(cmd)){
                        split = cmd.split(",");
                    }
                    if (split != null && split.length==3){
                        if ("true".equals(split[2])) {
                            TjUtils.clickActionEvent(LoginActivity.this, "sdk_user_login", "点击“登录”按钮");
                        } else {
                            TjUtils.clickActionEvent(LoginActivity.this, "sdk_user_key_reg", "点击“登录”按钮");
                        }
                    }

                    // password is startLogin's argument, which is empty for SMS login.
                    saveLoginState(userInfo,password);
                    LoginManager.getInstance(LoginActivity.this).onLoginResult(LoginActivity.this, LoginManager.PHONE_LOGIN_TYPE, userInfo, cmd);
                }

                @Override
                public void onFailure(int errorCode, String msg, String cmd) {
                    LoginManager.getInstance(LoginActivity.this).onLoginFailure(LoginManager.PHONE_LOGIN_TYPE, errorCode, msg, cmd);
                }
            }, registerType);
        } else if (postId == 3) {
            LoginManager.getInstance(context).loginByAccount(this, phoneAccount, password, new AccountLoginListener() {
                @Override
                public void onSuccess(UserInfo userInfo, String cmd) {
                    LocalStorageMain.getInstance(context).putInt("login_view", 0);
                    TjUtils.clickActionEvent(context, "sdk_login_retrieve_password", "点击“重置并登录”按钮");
                    saveLoginState(userInfo,password);
                    LoginManager.getInstance(LoginActivity.this).onLoginResult(LoginActivity.this, LoginManager.RESET_PASSWORD_TYPE, userInfo, cmd);
                }

                @Override
                public void onFailure(int errorCode, String msg, String cmd) {
                    LoginManager.getInstance(LoginActivity.this).onLoginFailure(LoginManager.RESET_PASSWORD_TYPE, errorCode, msg, cmd);
                }
            }, registerType, false);
        }
    }

    /**
     * 微信登录
     */
    public void startWxLogin(String wxCode, String wxAppId, String loginType, boolean isReset) {
        // Sends a WeChat login to the server. With isReset false, the two arguments are sent as
        // the WeChat code and app id; with isReset true, the same arguments carry a stored login
        // account and auth. Any exception while building or sending the request is shown as a
        // generic error.
        try {
            CmdWxLogin.Params param = new CmdWxLogin.Params();
            CommonUtils.copyFields(CommonParams.create(context), param);
            param.inputField = "qq,email,birth,phone,coin,id_num,user_real_name,is_verified," + "coin_pwd,mobile,password,pay_times,pay_amount";
            //模拟器标记
            param.emulatorFlag = LocalStorageMain.getInstance(context).getString("emulator_flag", "");
            param.loginType = loginType;
            if (!isReset) {
                //code
                param.wxCode = wxCode;
                //appid
                param.wxAppId = wxAppId;
            }else {
                param.loginAccount = wxCode;
                param.loginAuth = wxAppId;
            }
            CmdWxLogin cmdA = new CmdWxLogin();
            cmdA.setShowProgressView(true);
            cmdA.setProgressTips("登录中...");
            // The current time in milliseconds is passed through with the request.
            cmdA.setPassthrough(String.valueOf(System.currentTimeMillis()));
            cmdA.execute(context, param, new LoadCallback() {
                public void handleResult(UserInfoResult result, String payDiscount) {
                    // On success, 100 marks WeChat as the last login method, channelOpenid and
                    // loginAuth are saved encrypted under the wx_login_* keys, and credentials are
                    // stored with an empty password.
                    if ("0".equals(result.code) && result.data != null) {
                        LocalStorageMain.getInstance(context).putInt("login_view", 100);
                        LoginStorage.saveEncryptedValue(context, "wx_login_account", result.data.channelOpenid);
                        LoginStorage.saveEncryptedValue(context, "wx_login_auth", result.data.loginAuth);
                        boolean firstLogin = "true".equals(result.data.isRegister);
                        LoginManager.reportLogin(context, firstLogin, result.data.loginAccount, result.data.coreUser, result.data.openId);
                        LocalStorageMain.getInstance(context).putString("logout_autologin", "false");
                        //把是否第一次以后都设置为false
                        LocalStorageMain.getInstance(context).putString("crash_if_first", "false");
                        UserInfo userInfo = LoginManager.toUserInfo(result);
                        UserInfoManager.setUserInfo(context, userInfo);
                        LoginStorage.saveLoginCredentials(context, userInfo.getLoginAccount(), "");
                        loginFinished = true;
                        hideLoginView();
                        finishLogin(userInfo);
                    } else {
                        // When isReset is true, failure also clears stored WeChat keys and
                        // relaunches this activity (see showWxLoginError).
                        showWxLoginError(result.message, isReset);
                    }

                }

                @Override
                public void onSuccess(Object userInfoResult, String payDiscount) {
                    handleResult((UserInfoResult) userInfoResult, payDiscount);
                }

                @Override
                public void onFailure(int errorCode, String msg, String cmd) {
                    showWxLoginError(msg, isReset);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            showWxLoginError("登录失败，请稍后再试！", isReset);
        }
    }

    /**
     * 微信登陆失败处理
     */
    public void showWxLoginError(final String error, final boolean isReset) {
        // On the UI thread: toasts the error and destroys BlankBackgroundDialog. For a reset
        // attempt, it also clears wx_login_account and wx_login_auth in LocalStorageMain and
        // starts a new LoginActivity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.toast(context, error);
                BlankBackgroundDialog.destroyInstance();
                if (isReset) {
                    //重置微信码
                    LocalStorageMain.getInstance(context).clear("wx_login_account");
                    LocalStorageMain.getInstance(context).clear("wx_login_auth");
                    Intent intent = new Intent(context, LoginActivity.class);
                    ActivityUtils.startActivity(context,intent);
                    return;
                }
            }
        });
    }

    /**
     * 一键登录回调listener
     */
    public interface LoginFailureListener {

        /**
         * Types passed here: 0 when the auth page did not open, 2 for one-key result 1011, 3 when
         * one-key login failed.
         */
        void onLoginFailed(int type);
    }

    /**
     * Keeps hasFocus current for the keyboard listener in initContentView.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        DebugLog.toLog("LoginActivity hasFocus = " + hasFocus);
        this.hasFocus = hasFocus;
    }


}
