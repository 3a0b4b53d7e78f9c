package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.LoginInfoStore;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdDiceAccount;
import com.veldezo.zendanix.sdk.game.login.dialog.WebLoginDialog;
import com.veldezo.zendanix.sdk.game.login.view.info.LogoTitleBar;

import java.util.Map;

/**
 * 登录界面主体：logo 标题栏 + 登录/注册切换，内容为账号密码登录、手机验证码登录（或短信注册）、账号注册三者之一。
 * 各子界面的操作经 LoginViewListener 交给 LoginActivity。
 */
public class LoginSwitchLayout extends LinearLayout {

    /**
     * LoginActivity 实现
     */
    public interface LoginViewListener {
        /** 找回密码（重置）成功后用新密码登录 */
        void onAccountLogin(String account, String password, String extra, String registerType);

        /** 手机号 + 短信验证码登录 */
        void onPhoneLogin(String phone, String code, int postId, String registerType);

        /** 账号密码登录 */
        void onCodeLogin(String account, String password, int type, String passType);

        /** 账号注册 */
        void onRegisterSubmit(String account, String password, String code, String registerType, BaseRegisterLayout.ResultCallback callback);

        /** 本机一键登录 */
        void onFlashLogin(String tips, LoginActivity.LoginFailureListener failureListener);

        /** 微信登录 */
        void onBackRequested();

        void onDialogClosed();

        void onDialogOpened();
    }

    private final Context context;
    private final LoginViewListener listener;

    private TextView loginTab;
    private TextView registerTab;
    private FrameLayout content;
    private PasswordLoginView passwordLoginView;
    private PhoneLoginLayout phoneLoginLayout;
    private RegisterView registerView;

    public LoginSwitchLayout(Context context, LoginViewListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        setOrientation(VERTICAL);
        int padding = DrawableUtils.getDip(context, 20);
        setPadding(padding, DrawableUtils.getDip(context, 10), padding, 0);
        initView();
        showInitialView();
    }

    private void initView() {
        LogoTitleBar titleBar = new LogoTitleBar(context);
        titleBar.setGravity(Gravity.CENTER);
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 40)));

        LinearLayout tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        tabLayout.setBackground(DrawableUtils.draw(context, Color.WHITE, 13));
        tabLayout.setElevation(DrawableUtils.getDip(context, 2));
        LayoutParams tabParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 26));
        tabParams.setMargins(DrawableUtils.getDip(context, 4), DrawableUtils.getDip(context, 4), DrawableUtils.getDip(context, 4), DrawableUtils.getDip(context, 4));
        addView(tabLayout, tabParams);
        loginTab = createTab("账号登录");
        loginTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLoginTab();
                showPasswordLogin();
            }
        });
        tabLayout.addView(loginTab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        registerTab = createTab("快速注册");
        registerTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegister();
            }
        });
        tabLayout.addView(registerTab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // 注册开关：1 账号注册，2 仅手机注册，其它值关闭注册
        if (!isRegisterOpen()) {
            registerTab.setVisibility(View.GONE);
        }

        content = new FrameLayout(context);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    private TextView createTab(String text) {
        TextView tab = new TextView(context);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(13);
        tab.setText(text);
        return tab;
    }

    /**
     * 初始界面：需要新注册时为注册页；上次手机号登录时为手机登录；否则账号密码登录。
     * 一键登录可用（已取得本机号码信息）时直接拉起一键登录。
     */
    private void showInitialView() {
        LocalStorageMain storage = LocalStorageMain.getInstance(context);
        if (storage.getBoolean("sdk_need_new_register", false) && isRegisterOpen()) {
            showRegister();
        } else if (storage.getInt("login_view", 0) == 1) {
            selectLoginTab();
            showPhoneMode(true);
            Map<String, String> loginInfo = LoginInfoStore.loadLoginInfo(context);
            if (loginInfo != null && !TextUtils.isEmpty(loginInfo.get("phone"))) {
                phoneLoginLayout.setLoginPhone(loginInfo.get("phone"));
            }
        } else {
            selectLoginTab();
            showPasswordLogin();
        }
        if (isFlashLoginOpen() && storage.getBoolean("one_key_login_phone_info_status", false)) {
            // 等登录框挂到界面上后再拉起
            post(new Runnable() {
                @Override
                public void run() {
                    startFlashLogin("");
                }
            });
        }
    }

    private boolean isRegisterOpen() {
        String register = LoginManager.getInstance(context).getLoginParam(context).register;
        return "1".equals(register) || "2".equals(register);
    }

    private boolean isFlashLoginOpen() {
        return !TextUtils.isEmpty(LocalStorageMain.getInstance(context).getString("flash_app_id"))
                && "1".equals(LoginManager.getInstance(context).getLoginParam(context).flashLogin);
    }

    private void setTabSelected(boolean login) {
        TextView selected = login ? loginTab : registerTab;
        TextView other = login ? registerTab : loginTab;
        selected.setTextColor(Color.WHITE);
        selected.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), 13));
        other.setTextColor(Color.DKGRAY);
        other.setBackground(DrawableUtils.draw(context, Color.WHITE, 13));
    }

    private void showContent(View view) {
        content.removeAllViews();
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 选中“账号登录”标签
     */
    public void selectLoginTab() {
        setTabSelected(true);
    }

    /**
     * 显示账号密码登录
     */
    public void showPasswordLogin() {
        if (passwordLoginView == null) {
            passwordLoginView = new PasswordLoginView(context);
            passwordLoginView.setCallback(new AccountLoginLayout.LoginCallback() {
                @Override
                public void onWeChatLogin() {
                    listener.onBackRequested();
                }

                @Override
                public void onRegisterClick() {
                    showRegister();
                }

                @Override
                public void onForgotPasswordClick() {
                    openForgetPassword();
                }

                @Override
                public void onSwitchAccount() {
                }

                @Override
                public void onLogin(String account, String password, int type, String uid) {
                    listener.onCodeLogin(account, password, type, uid);
                }

                @Override
                public void onPhoneLogin(String phone) {
                    showPhoneMode(true);
                }

                @Override
                public void onGuestLogin(String guestId) {
                }

                @Override
                public void onForgetPassword(String account) {
                    openForgetPassword();
                }

                @Override
                public void onFlashLogin(String tips) {
                    startFlashLogin(tips);
                }

                @Override
                public void onSmsLogin() {
                    showPhoneMode(true);
                }
            });
        }
        showContent(passwordLoginView);
    }

    /**
     * 显示手机号验证码界面
     *
     * @param isLoginMode true 短信登录，false 短信注册
     */
    public void showPhoneMode(boolean isLoginMode) {
        if (phoneLoginLayout == null) {
            phoneLoginLayout = new PhoneLoginLayout(context);
            phoneLoginLayout.setLoginListener(new PhoneLoginLayout.LoginListener() {
                @Override
                public void onLoginSubmit(String phone, String sms, int type, String extra) {
                    listener.onPhoneLogin(phone, sms, type, extra);
                }

                @Override
                public void onError(String text) {
                    // 页面上的“本机一键登录”链接
                    startFlashLogin(text);
                }
            });
            phoneLoginLayout.setModeListener(new PhoneLoginLayout.ModeListener() {
                @Override
                public void onModeChanged(boolean isLoginMode) {
                    if (isLoginMode) {
                        selectLoginTab();
                        showPasswordLogin();
                    } else {
                        setTabSelected(false);
                        showAccountRegister();
                    }
                }
            });
        }
        if (!isLoginMode) {
            setTabSelected(false);
        }
        phoneLoginLayout.setLoginMode(isLoginMode);
        phoneLoginLayout.resetFocusLock();
        showContent(phoneLoginLayout);
    }

    /**
     * 注册标签：注册开关为 2 时只允许手机注册
     */
    private void showRegister() {
        setTabSelected(false);
        if ("2".equals(LoginManager.getInstance(context).getLoginParam(context).register)) {
            showPhoneMode(false);
        } else {
            showAccountRegister();
        }
    }

    private void showAccountRegister() {
        if (registerView == null) {
            registerView = new RegisterView(context);
            registerView.setListener(new BaseRegisterLayout.RegisterListener() {
                @Override
                public void register(String account, String password, String extra, String day, BaseRegisterLayout.ResultCallback callback) {
                    listener.onRegisterSubmit(account, password, extra, day, callback);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtils.toast(context, errorMsg);
                }

                @Override
                public void onFlashLogin(String tips) {
                    startFlashLogin(tips);
                }

                @Override
                public void onRecommendAccount() {
                    requestRecommendAccount();
                }
            });
            registerView.setListener(new RegisterView.SmsRegisterListener() {
                @Override
                public void onSmsRegister() {
                    showPhoneMode(false);
                }
            });
        }
        registerView.clearInputFocused();
        showContent(registerView);
    }

    /**
     * 系统推荐账号（骰子）
     */
    private void requestRecommendAccount() {
        CmdDiceAccount cmd = new CmdDiceAccount();
        cmd.setShowProgressView(false);
        cmd.execute(context, CommonParams.create(context), new LoadCallback() {
            @Override
            public void onSuccess(Object o, String passthrough) {
                CmdDiceAccount.Results results = (CmdDiceAccount.Results) o;
                if ("0".equals(results.code) && results.data != null && !TextUtils.isEmpty(results.data.loginAccount)) {
                    registerView.setLoginAccount(results.data.loginAccount);
                } else {
                    ToastUtils.toast(context, results.message);
                }
            }

            @Override
            public void onFailure(int error, String msg, String passthrough) {
                DebugLog.toLog("recommend account failed: " + error + "-" + msg);
                ToastUtils.toast(context, msg);
            }
        });
    }

    /**
     * 忘记密码：找回密码对话框，重置成功后用新密码登录
     */
    private void openForgetPassword() {
        WebLoginDialog dialog = new WebLoginDialog(context, null);
        dialog.setCallback(new WebLoginDialog.WebLoginCallback() {
            @Override
            public void onResetSuccess(String account, String pwd, String verifyCode, String token) {
                listener.onAccountLogin(account, pwd, verifyCode, token);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onDialogClosed();
            }
        });
        listener.onDialogOpened();
        dialog.show();
    }

    /**
     * 一键登录：登录框先隐藏，失败或取消后重新显示当前页
     */
    private void startFlashLogin(String tips) {
        setVisibility(View.INVISIBLE);
        listener.onFlashLogin(tips, new LoginActivity.LoginFailureListener() {
            @Override
            public void onLoginFailed(int type) {
                setVisibility(View.VISIBLE);
            }
        });
    }
}
