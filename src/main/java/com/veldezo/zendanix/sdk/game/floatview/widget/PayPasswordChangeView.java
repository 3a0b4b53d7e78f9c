/*
 * Lets a logged-in user change the payment password after confirming an SMS code sent to the bound
 * mobile number, which is shown read-only. The constructor reads a stored input height before
 * initView, and every row and the button are sized with it. The code button calls sendSms, which
 * may open an image challenge and call itself again. submit validates locally and sends
 * CmdChangePayPassword. When the reply carries a coinPwd, a tip's confirm button writes it into
 * the cached UserInfo and closes the host dialog. refreshPhone re-reads the mobile number into the
 * read-only field.
 */
package com.veldezo.zendanix.sdk.game.floatview.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CmdSmsResult;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.base.view.ImageVerifyCodeDialog;
import com.veldezo.zendanix.sdk.base.view.PasswordInputView;
import com.veldezo.zendanix.sdk.base.view.PhoneInputView;
import com.veldezo.zendanix.sdk.base.view.SMSInputView;
import com.veldezo.zendanix.sdk.game.floatview.cmd.CmdChangePayPassword;
import com.veldezo.zendanix.sdk.game.floatview.home.ConfirmTipsDialog;

import mobi.zendanix.sdk.util.StringUtil;

/**
 * 支付密码修改页面
 */
public class PayPasswordChangeView extends LinearLayout implements View.OnClickListener {

    private Context context;
    /**
     * 输入组件高度
     */
    private int inputHeight;

    /**
     * Host dialog. It is dismissed from the success tip's confirm button.
     */
    private Dialog dialog;

    /**
     * 手机号输入框
     */
    private PhoneInputView phoneInput;
    /**
     * 验证码输入
     */
    private SMSInputView smsInput;
    /**
     * 能输入密码的输入框
     */
    private PasswordInputView passwordInput;
    /**
     * 确认按钮
     */
    private Button confirmButton;

    /**
     * 根布局
     */
    private LinearLayout container;

    public PayPasswordChangeView(Context context, Dialog dialog) {
        super(context);
        this.context = context;
        this.dialog = dialog;
        // Must be read before initView, which uses it for every row. Defaults to 0 when the key is
        // absent. The value is used directly as a pixel height in LayoutParams and as the
        // background corner argument.
        inputHeight = LocalStorageMain.getInstance(context).getInt("input_view_height", 0);
        initView();
    }

    /**
     * 执行修改密码
     */
    private void submit() {
        // There is no time throttle here: every confirm tap that passes validation sends a
        // request.
        final String sms = smsInput.getSMS();
        final String password = passwordInput.getPassword();

        if (TextUtils.isEmpty(sms)) {
            ToastUtils.toast(context, "请输入4位数字的短信验证码");
            return;
        }

        // One message covers both empty and out-of-range passwords. For example, "abc12" (5
        // characters) fails, while 6 to 20 characters pass.
        if (StringUtil.isEmpty(password) || password.length() < 6 || password.length() > 20) {
            ToastUtils.toast(getContext(), "密码需为6-20位字符");
            return;
        }

        // At least one character, each a letter, a digit or one of the listed ASCII symbols.
        // Spaces and non-ASCII characters fail.
        if (!password.matches("[A-Za-z0-9`~!@#$%^&*()_\\-+={}|\\[\\]\\\\:]+")) {
            ToastUtils.toast(getContext(), "新密码不能包含英文半角` ~ ! @ # $ % ^ & * ( ) _ + - = { } | [ ] \\ : 以外的符号");
            return;
        }

        CmdChangePayPassword.Params params = new CmdChangePayPassword.Params();
        CommonUtils.copyFields(CommonParams.create(context), params);
        // These assignments follow the shared-parameter copy, so they win over any copied value in
        // the same fields.
        params.coreUser = UserInfoManager.getUserInfo(context).getCoreUser();
        params.sessionId = UserInfoManager.getUserInfo(context).getSessionId();
        params.verifyCode = sms;
        params.wjyPwd = password;
        // The new password travels in wjyPwd, and inputField labels it as "coin_pwd".
        params.inputField = "coin_pwd";

        BaseRequestCommand<CmdChangePayPassword.Params, CmdChangePayPassword.Results> request = new CmdChangePayPassword();
        request.setShowProgressView(true);
        request.setProgressTips("加载中...");
        request.execute(context, params, new LoadCallback<CmdChangePayPassword.Results>() {
            @Override
            public void onSuccess(CmdChangePayPassword.Results value, String tips) {
                // Code "0" alone is not treated as success. The reply must also carry a non-empty
                // coinPwd before the tip appears.
                if ("0".equals(value.code)) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using this view's window token.
                    imm.hideSoftInputFromWindow(PayPasswordChangeView.this.getWindowToken(), 0);
                    if (TextUtils.isEmpty(value.data.coinPwd)) {
                        ToastUtils.toast(getContext(), "设置密码失败，请稍后重试!");
                    } else {
                        final ConfirmTipsDialog tipsDialog = new ConfirmTipsDialog(context, "支付密码修改成功", "确定");
                        tipsDialog.setConfirmListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The returned coinPwd is written into the cached UserInfo and
                                // saved back only inside this confirm handler. Then the tip and
                                // the host dialog close.
                                UserInfo userInfo = UserInfoManager.getUserInfo(context);
                                userInfo.setCoinPassword(value.data.coinPwd);
                                UserInfoManager.setUserInfo(context, userInfo);
                                tipsDialog.dismiss();
                                dialog.dismiss();
                            }
                        });
                        tipsDialog.show();
                    }
                } else {
                    ToastUtils.toast(getContext(), value.message);
                }
            }

            @Override
            public void onFailure(int errorType, String msg, String report) {
                ToastUtils.toast(context, msg);
            }
        });
    }

    private void initView() {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LayoutParams containerParams = new LayoutParams(-1, -1);
        containerParams.setMargins(0, DrawableUtils.getDip(context, 16), 0, 0);
        addView(container, containerParams);

        //手机号输入
        phoneInput = new PhoneInputView(context, DrawableUtils.draw(context, 0xFFF0F0F0, inputHeight));
        phoneInput.setTextSize(12);
        phoneInput.setPhone(UserInfoManager.getUserInfo(context).getMobile());
        // Prefilled from the cached user info and locked. submit never reads it.
        phoneInput.setEditTextEnabled(false);
        // Height is inputHeight pixels, the same value used for every row and the button.
        LayoutParams phoneInputParams = new LayoutParams(-1, inputHeight);
        phoneInputParams.setMargins(0, 0, 0, 0);
        container.addView(phoneInput, phoneInputParams);

        //短信验证码
        smsInput = new SMSInputView(context, DrawableUtils.draw(context, 0xFFF0F0F0, inputHeight), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls sendSms directly with an empty image code. This view does no countdown or
                // timing check before the request.
                sendSms("");
            }
        });
        smsInput.setTextSize(12);
        LayoutParams smsInputParams = new LayoutParams(-1, inputHeight);
        // Margins of 17dp above and below separate the SMS row from the phone and password rows.
        smsInputParams.setMargins(0, DrawableUtils.getDip(context, 17), 0, DrawableUtils.getDip(context, 17));
        container.addView(smsInput, smsInputParams);

        //密码输入
        passwordInput = new PasswordInputView(context, DrawableUtils.draw(context, 0xFFF0F0F0, inputHeight));
        passwordInput.setPasswordHint("请输入新密码");
        LayoutParams passwordInputParams = new LayoutParams(-1, inputHeight);
        passwordInputParams.setMargins(0, 0, 0, DrawableUtils.getDip(context, 26));
        container.addView(passwordInput, passwordInputParams);

        //确认按钮
        confirmButton = new Button(context);
        confirmButton.setText("确认");
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(14);
        confirmButton.setTextColor(0xFFFFFFFF);
        confirmButton.setOnClickListener(this);
        confirmButton.setPadding(0, 0, 0, 0);
        // Background uses the theme's view color, with inputHeight as the corner argument.
        confirmButton.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), inputHeight));
        LayoutParams buttonParams = new LayoutParams(-1, inputHeight);
        container.addView(confirmButton, buttonParams);

    }

    /**
     * 发送短信验证码
     */
    private void sendSms(String imgcode) {
        // Uses service 4 and passes the login account, unlike the other arguments, which come from
        // the session. The final passthrough argument is an empty string.
        PackageIdResolver.requestSmsCode(context, 0, 4, UserInfoManager.getUserInfo(context).getLoginAccount(),
                UserInfoManager.getUserInfo(context).getCoreUser(),
                UserInfoManager.getUserInfo(context).getSessionId(), "", imgcode,
                new LoadCallback<CmdSmsResult.Results>() {
                    @Override
                    public void onSuccess(CmdSmsResult.Results value, String msg) {
                        // Code "0" means the SMS was sent: start the countdown, show the server's
                        // message and hide the keyboard.
                        if ("0".equals(value.code)) {
                            smsInput.startCountDown();
                            ToastUtils.toast(getContext(), value.message);
                            InputMethodManager imm =
                                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindowToken(), 0);
                        } else if (value.data != null && "4".equals(value.data.service)) {
                            if (TextUtils.isEmpty(imgcode)) {
                                ToastUtils.toast(context, "请输入图片验证码");
                            } else {
                                ToastUtils.toast(context, "验证失败，请输入正确验证码");
                            }

                            // The challenge dialog is always opened with service "4", matching the
                            // request above.
                            final ImageVerifyCodeDialog imageDialog = new ImageVerifyCodeDialog(context, "", "4");
                            imageDialog.setVerifyImageCodeListener(new ImageVerifyCodeDialog.VerifyImageCodeListener() {
                                @Override
                                public void verify(String imageCode) {
                                    imageDialog.dismiss();
                                    // The retry goes straight back through sendSms with the typed
                                    // image code.
                                    sendSms(imageCode);
                                }

                                @Override
                                public void notify(String msg) {
                                    // Shows whatever message the dialog passes in.
                                    ToastUtils.toast(context, msg);
                                }
                            });
                            imageDialog.show();
                        } else {
                            ToastUtils.toast(context, value.message);
                        }
                    }

                    @Override
                    public void onFailure(int errorType, String msg, String report) {
                        ToastUtils.toast(context, msg);
                    }
                }, "");
    }


    /**
     * 刷新手机号信息
     */
    public void refreshPhone() {
        // Reads the current mobile number on each call, so a changed binding appears without
        // rebuilding the view.
        if (phoneInput != null) {
            phoneInput.setPhone(UserInfoManager.getUserInfo(context).getMobile());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is wired to this listener.
        if (v == confirmButton) {
            submit();
        }
    }
}
