/*
 * Runs a full-screen flow to unbind the phone number from the logged-in account. It shows the
 * account, the bound number (read-only), an SMS code field, a confirm button and a help link.
 * Asking for a code goes through requestSmsCode, which rejects repeat requests. Then sendSmsCode
 * may demand an image captcha and retry with it until the server accepts. Confirming sends the
 * typed SMS code through CmdUnbundingPhone. On success it clears the stored mobile and the cached
 * login phone, closes this dialog and its parent, and tells a parent UnbindPhoneDialog to update.
 */
package com.veldezo.zendanix.sdk.game.floatview.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CmdSmsResult;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.dialog.FullDialog;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.LoginInfoStore;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.base.view.DialogTitleView;
import com.veldezo.zendanix.sdk.base.view.ImageVerifyCodeDialog;
import com.veldezo.zendanix.sdk.base.view.PhoneInputView;
import com.veldezo.zendanix.sdk.base.view.SMSInputView;
import com.veldezo.zendanix.sdk.game.floatview.cmd.CmdUnbundingPhone;

/**
 * Title:UnbindPhoneDialog2
 * Description: 解除绑定
 */
public class UnbindPhoneDialog2 extends FullDialog implements View.OnClickListener {

    private Context context;
    /**
     * Read from local storage under "input_view_height", and 0 when the key is absent. It serves
     * as the row height of the phone field, SMS field and button, and as the corner radius of
     * their backgrounds.
     */
    private int inputHeight;

    /**
     * Only assigned through setParentDialog. A successful unbind dismisses it, so the setter has
     * to be called before the user can confirm.
     */
    private Dialog parentDialog;

    private LinearLayout rootLayout;

    private TextView currentAccountTv;

    private PhoneInputView phoneInputView;
    private SMSInputView smsInputView;

    private Button confirmButton;


    public UnbindPhoneDialog2(Context context) {
        super(context);
        this.context = context;
    }

    public void setParentDialog(Dialog parentDialog) {
        this.parentDialog = parentDialog;
    }

    @Override
    protected void initView() {
        super.initView();
        inputHeight = LocalStorageMain.getInstance(context).getInt("input_view_height", 0);

        rootLayout = new LinearLayout(context);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(rootLayout, contentLayoutParams);

        DialogTitleView titleView = new DialogTitleView(context, "解除绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 50));
        titleLayoutParams.setMargins(0, 0, 0, DrawableUtils.getDip(context, 30));

        rootLayout.addView(titleView, titleLayoutParams);


        currentAccountTv = new TextView(context);

        // Shows the login account, which may differ from the bound phone number shown in the field
        // below.
        currentAccountTv.setText("当前账号:" + UserInfoManager.getUserInfo(context).getLoginAccount());
        currentAccountTv.setTextSize(18);
        currentAccountTv.setTextColor(Color.DKGRAY);

        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        accountParams.setMargins(0, 0, 0, DrawableUtils.getDip(context, 26));

        rootLayout.addView(currentAccountTv, accountParams);

        initInputViews();

    }

    @Override
    protected void initWindow() {
        super.initWindow();
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    private void initInputViews() {
        //phone
        phoneInputView = new PhoneInputView(context, DrawableUtils.draw(context, 0xfff0f0f0, inputHeight));
        phoneInputView.setTextSize(12);
        phoneInputView.setPhone(UserInfoManager.getUserInfo(context).getMobile());

        // The number is prefilled from the stored mobile and cannot be edited. The keyboard action
        // still asks for a code, passing true so focus moves to the SMS field.
        phoneInputView.setEditTextEnabled(false);
        phoneInputView.setOnEditTextActionListener(new PhoneInputView.OnEditTextActionListener() {
            @Override
            public void onEditorAction(TextView v, int actionId, KeyEvent event) {
                requestSmsCode(true);
            }
        });

        LinearLayout.LayoutParams phoneLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, inputHeight);
        phoneLayoutParams.setMargins(DrawableUtils.getDip(context, 40), 0, DrawableUtils.getDip(context, 40), 0);
        rootLayout.addView(phoneInputView, phoneLayoutParams);

        //sms
        smsInputView = new SMSInputView(context, DrawableUtils.draw(context, 0xfff0f0f0, inputHeight), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS field's own button asks for a code without moving focus.
                requestSmsCode(false);
            }
        });
        smsInputView.setTextSize(12);
        LinearLayout.LayoutParams smsLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, inputHeight);
        smsLayoutParams.setMargins(DrawableUtils.getDip(context, 40), DrawableUtils.getDip(context, 17), DrawableUtils.getDip(context, 40), DrawableUtils.getDip(context, 26));
        rootLayout.addView(smsInputView, smsLayoutParams);

        //确认button
        confirmButton = new Button(context);
        confirmButton.setText("确认");

        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(14);
        confirmButton.setTextColor(Color.WHITE);
        // The radius equals the row height, so the button's ends are fully rounded to match the
        // input rows.
        Drawable bgDrawable = DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), inputHeight);
        confirmButton.setBackground(bgDrawable);
        // This dialog is the click listener; onClick acts only when the view is confirmButton.
        confirmButton.setOnClickListener(this);
        confirmButton.setPadding(0,0,0,0);

        LinearLayout.LayoutParams verifyLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, inputHeight);
        verifyLayoutParams.setMargins(DrawableUtils.getDip(context, 40), 0, DrawableUtils.getDip(context, 40), 0);

        rootLayout.addView(confirmButton, verifyLayoutParams);

        //tips
        String tips = "无法接收短信，查看其他帮助";
        SpannableString spanString = new SpannableString(tips);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // With inner debug on, the https scheme is swapped for http. Then "?type=2" is
                // appended before the page is opened with the user's token.
                String url = "https://api.game-sdk.example/appeal/index.html".replace("https://", (DebugLog.enableInnerDebug ? "http://" : "https://"));
                url = url + "?type=2";

                PackageIdResolver.openUrlWithToken(context, url);
            }
        };
        // Characters 7 to 12 are "查看其他帮助", the part after the comma, and they become the
        // clickable, theme-coloured link.
        spanString.setSpan(span, 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(SdkThemeColors.getTextColor()), 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        TextView tipsTv = new TextView(context);
        tipsTv.setGravity(Gravity.RIGHT);
        tipsTv.setText(spanString);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod. The
        // transparent highlight avoids a tint on the tapped text.
        tipsTv.setMovementMethod(LinkMovementMethod.getInstance());
        tipsTv.setHighlightColor(Color.TRANSPARENT);
        tipsTv.setTextColor(SdkThemeColors.getTextColor());
        tipsTv.setTextSize(12);

        LinearLayout.LayoutParams tipsLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(tipsTv, tipsLayoutParams);
    }

    /**
     * Time of the last request that passed the throttle. Starting at 0 lets the first request
     * through.
     */
    private long lastTime = 0;

    private void requestSmsCode(boolean showKeyboard) {
        // No new code is requested while the previous code's countdown is still running.
        if (smsInputView.isCountDown()) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Requests less than 3000 ms apart are dropped. For example, a request at 10000 ms
        // followed by one at 12500 ms gives a gap of 2500, so the second is ignored.
        if (currentTime - lastTime < 3000) {
            return;
        }

        lastTime = currentTime;

        // The first attempt carries an empty image code. A captcha is added only if the server
        // asks for one.
        sendSmsCode("", showKeyboard);
    }

    private void sendSmsCode(final String verifyImageCode, final boolean showKeyboard) {
        // The request identifies the user by login account, coreUser and session id, taken from
        // the stored user info on each call.
        PackageIdResolver.requestSmsCode(context, 0, 1, UserInfoManager.getUserInfo(getContext()).getLoginAccount(),
                UserInfoManager.getUserInfo(getContext()).getCoreUser(), UserInfoManager.getUserInfo(getContext()).getSessionId(), "", verifyImageCode, new LoadCallback<CmdSmsResult.Results>() {
                    @Override
                    public void onSuccess(CmdSmsResult.Results t, String responseResults) {
                        handleResults(t, responseResults);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg, String responseResults) {
                        ToastUtils.toast(context, strMsg);
                    }

                    void handleResults(final CmdSmsResult.Results results, String responseResults) {
                        // The response code "0" means the SMS was sent. The user is shown the
                        // server message, focus moves to the code field when requested, and the
                        // countdown starts and blocks further requests.
                        if ("0".equals(results.code)) {
                            ToastUtils.toast(getContext(), results.message);

                            if (showKeyboard && smsInputView.getEtSMS() != null) {
                                smsInputView.getEtSMS().requestFocus();
                            }

                            smsInputView.startCountDown();
                        } else if (results.data != null && "1".equals(results.data.service)) {
                            if (TextUtils.isEmpty(verifyImageCode)) {
                                ToastUtils.toast(context, "请输入图片验证码");
                            } else {
                                ToastUtils.toast(context, "验证失败，请输入正确验证码");
                            }


                            // Each submitted captcha dismisses the dialog and calls sendSmsCode
                            // again with that code and the same showKeyboard flag. This repeats
                            // until the server gives a different answer or the user leaves.
                            final ImageVerifyCodeDialog verifyDialog = new ImageVerifyCodeDialog(context, "", "1");
                            verifyDialog.setVerifyImageCodeListener(new ImageVerifyCodeDialog.VerifyImageCodeListener() {
                                @Override
                                public void verify(String code) {
                                    verifyDialog.dismiss();

                                    sendSmsCode(code, showKeyboard);
                                }

                                @Override
                                public void notify(String tips) {
                                   // An empty captcha entry only shows a toast and does not send a
                                   // request.
                                   ToastUtils.toast(context, "验证码不能为空");
                                }
                            });
                            verifyDialog.show();
                        } else {
                            ToastUtils.toast(context, results.message);
                        }
                    }
                }, "");
    }


    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            unbindPhone();
        }
    }

    private void unbindPhone() {
        // The unbind request carries the common fields, coreUser, session id and the code from the
        // SMS field as typed. The server's answer decides whether it is accepted.
        CmdUnbundingPhone.Params params = new CmdUnbundingPhone.Params();

        CommonUtils.copyFields(CommonParams.create(getContext()), params);
        params.coreUser = UserInfoManager.getUserInfo(getContext()).getCoreUser();
        params.sessionId = UserInfoManager.getUserInfo(getContext()).getSessionId();

        params.verifyCode = smsInputView.getSMS();

        BaseRequestCommand<CmdUnbundingPhone.Params, CmdUnbundingPhone.Results> cmd = new CmdUnbundingPhone();
        // Unlike the SMS request, this call shows a progress view while it runs.
        cmd.setShowProgressView(true);
        cmd.setProgressTips("加载中...");

        cmd.execute(context, params, new LoadCallback<CmdUnbundingPhone.Results>() {
            @Override
            public void onSuccess(CmdUnbundingPhone.Results t, String responseResults) {
                handleResults(t, responseResults);
            }

            @Override
            public void onFailure(int errorNo, String strMsg, String responseResults) {
                ToastUtils.toast(getContext(), strMsg);
            }

            void handleResults(final CmdUnbundingPhone.Results results, String responseResults) {
                // On code "0", the mobile is cleared in the stored user info so that later reads
                // see no bound phone.
                if ("0".equals(results.code)) {
                    ToastUtils.toast(getContext(), "手机号码解绑成功");

                    UserInfo userInfo = UserInfoManager.getUserInfo(context);
                    userInfo.setMobile("");

                    UserInfoManager.setUserInfo(context, userInfo);

                    // If a phone is cached in the saved login info, that entry is saved again with
                    // an empty second value, so the cache matches the unbound state.
                    String phone = LoginInfoStore.loadLoginInfo(context).get("phone");
                    if (!TextUtils.isEmpty(phone)) {
                        //需要更新缓存的登陆信息；
                        LoginInfoStore.saveLoginInfo(context, phone, "");
                    }


                    // Both this dialog and the parent are closed. The parent is then told to
                    // update its view, but only when it is an UnbindPhoneDialog.
                    dismiss();
                    parentDialog.dismiss();

                    //通知父dialog更新ui
                    if (parentDialog instanceof UnbindPhoneDialog) {
                        ((UnbindPhoneDialog) parentDialog).notifyUnbind();
                    }



                } else {
                    // Any non-zero code leaves the dialog open and shows the server's message.
                    ToastUtils.toast(context, results.message);
                }
            }
        });
    }


}
