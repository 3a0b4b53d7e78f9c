/*
 * Lets a logged-in user set a new login password after confirming an SMS code sent to the bound
 * mobile number, which is shown read-only. The code button goes through requestSmsCode, which
 * throttles and then calls sendSms. If the server asks for an image challenge, sendSms opens
 * ImageVerifyCodeDialog and calls itself again with the typed code. The confirm button calls
 * submit, which throttles, validates locally and sends CmdChangePasswordFromPhone with the
 * session's coreUser and sessionId. On success it stores the new password through LoginStorage and
 * shows a tip whose button closes both that tip and the host dialog.
 */
package com.veldezo.zendanix.sdk.game.floatview.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CmdSmsResult;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.base.view.ImageVerifyCodeDialog;
import com.veldezo.zendanix.sdk.base.view.PasswordInputView;
import com.veldezo.zendanix.sdk.base.view.PhoneInputView;
import com.veldezo.zendanix.sdk.base.view.SMSInputView;
import com.veldezo.zendanix.sdk.game.floatview.cmd.CmdChangePasswordFromPhone;
import com.veldezo.zendanix.sdk.game.floatview.home.ConfirmTipsDialog;
import com.veldezo.zendanix.sdk.game.login.util.LoginStorage;

/**
 * 修改密码
 */
public class PasswordChangeView extends LinearLayout implements View.OnClickListener {

    /**
     * Sent as the service both when requesting the SMS and when submitting the change. A failed
     * SMS reply whose data.service equals this value is treated as a demand for an image code.
     */
    private static final int SMS_SERVICE_CODE = 8;

    private Context context;

    /**
     * Host dialog. It is dismissed only from the success tip's confirm button.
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
     * 密码输入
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

    /**
     * Kept as a field because the asynchronous success callback reads it to save credentials. It
     * is overwritten on each submit that passes the throttle.
     */
    private String password;
    /**
     * 获取短信接口最后访问时间
     */
    private long lastSmsRequestTime = 0;
    /**
     * 提交最后访问时间
     */
    private long lastSubmitTime = 0;

    private boolean isBusy = false;

    public PasswordChangeView(Context context, Dialog dialog) {
        super(context);
        this.context = context;
        this.dialog = dialog;
        initView();
    }


    /**
     * 请求短信验证码
     */
    private void requestSmsCode() {
        // While the SMS field's countdown runs, taps return silently before the throttle check, so
        // they don't move lastSmsRequestTime.
        if (smsInput.isCountDown()){
            return;
        }

        long current = System.currentTimeMillis();
        // Refuses taps within 3000 ms of the last accepted one. For example, last at 10000 and a
        // tap at 12500 gives 2500 < 3000, so it toasts and returns. The time is stamped before the
        // network call, so a failed request still opens the 3-second window.
        if (current - lastSmsRequestTime < 3000) {
            ToastUtils.toast(context, "请勿频繁操作");
            return;
        }
        lastSmsRequestTime = current;
        // The first attempt goes out with an empty image code. The same timestamp later builds the
        // TjUtils passthrough string.
        sendSms("", current);

    }

    /**
     * 发送短信验证码
     */
    private void sendSms(String imgcode, final long time) {
        // The last argument is TjUtils.combinationString built from the time the request was
        // started.
        PackageIdResolver.requestSmsCode(context, 0, SMS_SERVICE_CODE, "",
                UserInfoManager.getUserInfo(context).getCoreUser(),
                UserInfoManager.getUserInfo(context).getSessionId(), "", imgcode,
                new LoadCallback<CmdSmsResult.Results>() {
                    @Override
                    public void onSuccess(CmdSmsResult.Results value, String msg) {
                        // Code "0" means the SMS was sent: start the field's countdown and show
                        // the server's message.
                        if ("0".equals(value.code)) {
                            smsInput.startCountDown();
                            ToastUtils.toast(getContext(), value.message);
                        } else if (value.data != null && String.valueOf(SMS_SERVICE_CODE).equals(value.data.service)) {
                            if (TextUtils.isEmpty(imgcode)) {
                                ToastUtils.toast(context, "请输入图片验证码");
                            } else {
                                ToastUtils.toast(context, "验证失败，请输入正确验证码");
                            }

                            // The dialog is given the service value from the reply.
                            final ImageVerifyCodeDialog imageDialog = new ImageVerifyCodeDialog(context, "", value.data.service);
                            imageDialog.setVerifyImageCodeListener(new ImageVerifyCodeDialog.VerifyImageCodeListener() {
                                @Override
                                public void verify(String imageCode) {
                                    imageDialog.dismiss();
                                    // Retries take a fresh timestamp and call sendSms directly,
                                    // skipping requestSmsCode's countdown and 3-second checks.
                                    long current = System.currentTimeMillis();
                                    sendSms(imageCode, current);

                                }

                                @Override
                                public void notify(String msg) {
                                    // Ignores the incoming msg and always shows the fixed
                                    // empty-code toast.
                                    ToastUtils.toast(context, "验证码不能为空");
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
                }, TjUtils.combinationString(context, time));
    }


    /**
     * 提交
     */
    private void submit() {
        long current = System.currentTimeMillis();
        // Same 3-second window. It is stamped before validation, so a submit rejected for an empty
        // code still blocks another submit for 3 seconds.
        if (current - lastSubmitTime < 3000) {
            ToastUtils.toast(context, "请勿频繁操作");
            return;
        }
        lastSubmitTime = current;
        final String sms = smsInput.getSMS();
        password = passwordInput.getPassword();

        // Checks run in order: empty code, empty password, length, then characters. The first
        // failure toasts and returns without a request.
        if (TextUtils.isEmpty(sms)) {
            ToastUtils.toast(context, "请输入4位数字的验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.toast(context, "请输入密码");
            return;
        }

        // The bounds are inclusive. For example, 5 characters fail, 6 and 20 pass, and 21 fail.
        if (password.length() < 6 || password.length() > 20) {
            ToastUtils.toast(context, "密码格式错误");
            return;
        }

        // Requires at least one character, each a letter, a digit or one of the listed ASCII
        // symbols. Spaces and non-ASCII characters fail the match.
        if (!password.matches("[A-Za-z0-9`~!@#$%^&*()_\\-+={}|\\[\\]\\\\:]+")) {
            ToastUtils.toast(context, "密码不能包含英文半角` ~ ! @ # $ % ^ & * ( ) _ + - = { } | [ ] \\ : 以外的符号");
            return;
        }

        CmdChangePasswordFromPhone.Params params = new CmdChangePasswordFromPhone.Params();
        // Shared parameters are copied first. The assignments below then win over any value the
        // copy put into the same fields.
        CommonUtils.copyFields(CommonParams.create(context), params);
        params.password = password;
        params.verifyCode = sms;
        params.coreUser = UserInfoManager.getUserInfo(context).getCoreUser();
        params.sessionId = UserInfoManager.getUserInfo(context).getSessionId();
        params.service = SMS_SERVICE_CODE + "";

        BaseRequestCommand<CmdChangePasswordFromPhone.Params, BaseRequestCommand.ResponseStatus> request = new CmdChangePasswordFromPhone();
        request.setShowProgressView(true);
        request.setProgressTips("加载中...");
        // The passthrough is built from the submit timestamp taken at the top of this method.
        request.setPassthrough(TjUtils.combinationString(context, current));
        request.execute(context, params, new LoadCallback<BaseRequestCommand.ResponseStatus>() {
            @Override
            public void onSuccess(BaseRequestCommand.ResponseStatus value, String tips) {
                // Only code "0" counts as success. Any other code shows the server's message and
                // leaves the dialog open.
                if ("0".equals(value.code)) {
                    final ConfirmTipsDialog tipsDialog = new ConfirmTipsDialog(context, "密码修改成功", "确定");
                    tipsDialog.setConfirmListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipsDialog.dismiss();
                            // Dismissing the host dialog closes the whole page along with the tip.
                            dialog.dismiss();
                        }
                    });
                    tipsDialog.show();
                    // Runs immediately after the tip is shown, not on confirm. It pairs the cached
                    // login account with the new password.
                    LoginStorage.saveLoginCredentials(context, UserInfoManager.getUserInfo(context).getLoginAccount(), password);
                } else {
                    ToastUtils.toast(context, value.message);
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
        // The container fills this view below a 16dp top gap. It holds the phone, SMS, password
        // and button rows in order.
        containerParams.setMargins(0, DrawableUtils.getDip(context, 16), 0, 0);
        addView(container, containerParams);


        //手机号输入
        phoneInput = new PhoneInputView(context, DrawableUtils.draw(context, 0xFFF0F0F0, 22));
        phoneInput.setTextSize(12);
        phoneInput.setPhone(UserInfoManager.getUserInfo(context).getMobile());
        // Prefilled from the cached user info and locked, so the number is display-only and is not
        // sent by submit.
        phoneInput.setEditTextEnabled(false);
        LayoutParams phoneInputParams = new LayoutParams(-1, DrawableUtils.getDip(context, 44));
        phoneInputParams.setMargins(0, 0, 0, 0);
        container.addView(phoneInput, phoneInputParams);

        //短信验证码
        smsInput = new SMSInputView(context, DrawableUtils.draw(context, 0xFFF0F0F0, 22), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS field's button goes through requestSmsCode, so the countdown and
                // throttle apply to the first request.
                requestSmsCode();
            }
        });
        smsInput.setTextSize(12);
        LayoutParams smsInputParams = new LayoutParams(-1, DrawableUtils.getDip(context, 44));
        smsInputParams.setMargins(0, DrawableUtils.getDip(context, 16), 0, DrawableUtils.getDip(context, 16));
        container.addView(smsInput, smsInputParams);

        //密码输入
        passwordInput = new PasswordInputView(context, DrawableUtils.draw(context, 0xFFF0F0F0, 22));
        passwordInput.setPasswordHint("请输入新密码");
        LayoutParams passwordInputParams = new LayoutParams(-1, DrawableUtils.getDip(context, 44));
        passwordInputParams.setMargins(0, 0, 0, DrawableUtils.getDip(context, 20));
        container.addView(passwordInput, passwordInputParams);

        //确认按钮
        confirmButton = new Button(context);
        confirmButton.setText("确认");
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(14);
        confirmButton.setTextColor(0xFFFFFFFF);
        confirmButton.setOnClickListener(this);
        confirmButton.setPadding(0, 0, 0, 0);
        confirmButton.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), 20));
        LayoutParams buttonParams = new LayoutParams(-1, DrawableUtils.getDip(context, 40));
        container.addView(confirmButton, buttonParams);

    }


    @Override
    public void onClick(View v) {
        // Only the confirm button is wired to this listener.
        if (v == confirmButton) {
            submit();
        }
    }

}
