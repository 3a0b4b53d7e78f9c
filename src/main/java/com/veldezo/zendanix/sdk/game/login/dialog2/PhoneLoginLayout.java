/*
 * Builds a phone-number and SMS-code login panel for a dialog, with a get-code request, an
 * optional one-key login link, a mode switch link and an agreement checkbox. initContent creates
 * the views top to bottom, and the text listeners on the two inputs keep phoneValid and smsValid
 * current, which updateLoginButton uses to grey out or enable the login button. The get-code path
 * runs from onSmsButtonClick to sendSmsCode and its callback, which can start a countdown, launch
 * the update activity, or loop through an image verification dialog. The login path runs from
 * onClick through checkAgreementAccepted to submitLogin, which hands the inputs to the
 * LoginListener. The isLoginMode flag is shared by every tracking call to choose between the two
 * event names.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.callback.OnDialogCloseListener;
import com.veldezo.zendanix.sdk.base.cmd.CmdSmsResult;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.base.view.BubbleView;
import com.veldezo.zendanix.sdk.base.view.DialogCommonLayout;
import com.veldezo.zendanix.sdk.base.view.ImageVerifyCodeDialog;
import com.veldezo.zendanix.sdk.base.view.PhoneInputView;
import com.veldezo.zendanix.sdk.base.view.SMSInputView;
import com.veldezo.zendanix.sdk.base.view.TitleBar;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.dialog.AgreementDialog;
import com.veldezo.zendanix.sdk.game.login.view.info.AgreementCheckBox;
import com.veldezo.zendanix.sdk.strongupdate.activity.GameUpdateActivity;

import java.util.ArrayList;

/**
 * Serves as its own click listener for both the login button and the phone input, but onClick only
 * acts on the login button.
 */
public class PhoneLoginLayout extends DialogCommonLayout implements View.OnClickListener {

    private SMSInputView smsInput;
    private AgreementCheckBox agreementView;

    private AgreementDialog agreementDialog;

    private PhoneInputView phoneInput;
    private BubbleView phoneTip;
    private TextView modeSwitchText;
    /**
     * Timestamps of the last accepted get-code and login clicks, kept apart so each action has its
     * own 1000 ms throttle window.
     */
    private long lastSmsClickTime;
    private long lastLoginClickTime;
    /**
     * Set by the two input text listeners; the login button is clickable only while both are true.
     */
    private boolean smsValid = false;
    private boolean phoneValid = false;
    /**
     * Chooses between the "sdk_user_login" and "sdk_user_key_reg" event names in every tracking
     * call, and sets the label of the mode switch link.
     */
    private boolean isLoginMode;
    /**
     * Set by the first input focus through onInputFocused and cleared only by resetFocusLock.
     */
    private boolean focusLocked;

    /**
     * Receives the validated phone and code from submitLogin, and the error text from the one-key
     * login link.
     */
    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    private LoginListener loginListener;

    public void setModeListener(ModeListener modeListener) {
        this.modeListener = modeListener;
    }


    private ModeListener modeListener;
    private Button loginButton;
    /**
     * Read in initContent from the "input_view_height" key, default 0. It is the height of both
     * inputs and the login button, the size passed to the background drawables, and the base for
     * the derived sizes below.
     */
    private int inputHeight;
    private LinearLayout inputContainer;

    public void resetFocusLock() {
        focusLocked = false;
    }

    /**
     * When the box is unchecked, shows the agreement dialog and returns the current state, which
     * is still false because show does not wait for an answer. If the user accepts, the dialog's
     * own handler checks the box and calls submitLogin directly. If the user declines, a login
     * failure is recorded.
     */
    protected boolean checkAgreementAccepted() {

        if (agreementView != null && !agreementView.isChecked()) {

            // Created on first need and reused on later clicks, so both handlers refer to the same
            // instance.
            if (agreementDialog == null) {
                agreementDialog = new AgreementDialog(context, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        agreementDialog.dismiss();
                        trackLoginFailure("未同意用户协议或隐私政策");
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        agreementDialog.dismiss();
                        agreementView.setChecked(true);
                        submitLogin();
                    }
                });
            }
            agreementDialog.show();
        }
        return agreementView.isChecked();
    }

    /**
     * The throttle runs first, and the timestamp is stored only once it passes. For example,
     * clicks at 5000, 5600 and 6100 ms: 5600 is rejected (600 < 1000) and 6100 is accepted (1100
     * since 5000). An accepted click that then fails validation still starts a new window.
     */
    protected void submitLogin() {
        String phone = getLoginPhone();
        String sms = getSmsCode();

        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastLoginClickTime < 1000L) {
            String text = "请勿频繁操作";
            ToastUtils.toast(context, text);
            trackLoginFailure(text);
            return;
        }
        lastLoginClickTime = currentTimeMillis;
        // Emptiness is checked before the format check, so an empty field gets its own message.
        if (TextUtils.isEmpty(phone)) {
            String text = "请输入手机号";
            ToastUtils.toast(getContext(), text);
            trackLoginFailure(text);
            return;
        }
        if (TextUtils.isEmpty(sms)) {
            String text = "请输入验证码";
            ToastUtils.toast(getContext(), text);
            trackLoginFailure(text);
            return;
        }
        if (!CommonUtils.isMobileNO(phone)) {
            String text = "请输入正确的手机号";
            ToastUtils.toast(getContext(), text);
            trackLoginFailure(text);
            return;
        }
        // The type is always 1. The extra is the TjUtils combination string for this click's
        // timestamp, then a comma and the current isLoginMode.
        if (loginListener != null) {
            loginListener.onLoginSubmit(phone, sms, 1,
                    TjUtils.combinationString(context, currentTimeMillis) + "," + isLoginMode);

        }
    }


    /**
     * onLoginSubmit is called only from submitLogin, and onError only from the one-key login link.
     */
    public interface LoginListener {
        void onLoginSubmit(String phone, String sms, int type, String extra);

        void onError(String text);
    }

    /**
     * Receives the mode value that was captured when the switch link was last built, not the
     * field's value at click time.
     */
    public interface ModeListener {
        void onModeChanged(boolean isLoginMode);
    }

    public PhoneLoginLayout(Context context) {
        super(context);
    }

    /**
     * inputHeight must be read before any input is built, because every size below derives from
     * it. The root holds a hidden top-right bubble, a phone tip bubble on the left, and a vertical
     * column placed below the hidden bubble.
     */
    @Override
    protected View initContent() {
        // With the default of 0, the inputs, the button and the derived margins all come out at
        // zero height.
        inputHeight = LocalStorageMain.getInstance(context)
                .getInt("input_view_height", 0);
        RelativeLayout root = new RelativeLayout(context);
        root.setGravity(Gravity.CENTER);
        root.setPadding(0, DrawableUtils.getDip(context, 2), 0, 0);
        root.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));


        BubbleView bubbleView1 = new BubbleView(context, 0xffffeed1,
                DrawableUtils.getDip(context, 4), 0xffffeed1,
                0, DrawableUtils.getDip(context, 4),
                1,
                DrawableUtils.getDip(context, 30),
                DrawableUtils.getDip(context, 6),
                DrawableUtils.getDip(context, 3),
                DrawableUtils.getDip(context, 6),
                DrawableUtils.getDip(context, 3),
                Color.GRAY);

        // The id lets the column's BELOW rule refer to this bubble.
        bubbleView1.setId(152);

        bubbleView1.setText("免注册，免密码记忆");
        bubbleView1.setTextSize(10);

        bubbleView1.setGravity(Gravity.CENTER);
        bubbleView1.setPadding(0, DrawableUtils.getDip(context, 4), 0, DrawableUtils.getDip(context, 4));


        RelativeLayout.LayoutParams layoutParamBubble1 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParamBubble1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//相对于父窗体的位置
        layoutParamBubble1.setMargins(0, 0, DrawableUtils.getDip(context,8), 0);
        root.addView(bubbleView1, layoutParamBubble1);
        // INVISIBLE rather than GONE, so the bubble keeps its space and the column still starts
        // below it.
        bubbleView1.setVisibility(View.INVISIBLE);

        phoneTip = new BubbleView(context, 0xffffeed1,
                DrawableUtils.getDip(context, 4), 0xffffeed1,
                0, DrawableUtils.getDip(context, 4),
                2,
                -DrawableUtils.getDip(context, 26),
                DrawableUtils.getDip(context, 6),
                DrawableUtils.getDip(context, 3),
                DrawableUtils.getDip(context, 6),
                DrawableUtils.getDip(context, 3),
                Color.GRAY);
        phoneTip.setText("请输入您的手机号");
        phoneTip.setTextSize(10);

        RelativeLayout.LayoutParams layoutParamBubblePhone = new RelativeLayout.LayoutParams(-2, -1);
        layoutParamBubblePhone.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParamBubblePhone.setMargins(DrawableUtils.getDip(context,8), 0, 0, 0);
        root.addView(phoneTip, layoutParamBubblePhone);
        // Stays hidden until the phone text listener finds a number that fails isMobileNO.
        phoneTip.setVisibility(View.INVISIBLE);


        inputContainer = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParamsPhone = new RelativeLayout.LayoutParams(-1, -1);

        layoutParamsPhone.addRule(RelativeLayout.BELOW, bubbleView1.getId());

        inputContainer.setOrientation(LinearLayout.VERTICAL);
        inputContainer.setGravity(Gravity.CENTER);
        inputContainer.setPadding(0, 0, 0, 0);
        root.addView(inputContainer, layoutParamsPhone);
        // The call order is the column's top-to-bottom order: phone, SMS, link row, login button,
        // agreement checkbox.
        initPhoneInput();
        initSmsInput();
        initFlashLoginRow();
        loginButton = new Button(context);
        loginButton.setId(20);
        LinearLayout.LayoutParams layoutParams3 =
                new LinearLayout.LayoutParams(-1, inputHeight);
        loginButton.setText("登录");
        loginButton.setTextSize(14);
        loginButton.setTextColor(Color.WHITE);
        loginButton.setOnClickListener(this);
        loginButton.setPadding(0, 0, 0, 0);

        // Must come after setOnClickListener, which makes the button clickable. With both flags
        // still false, this leaves the button grey and not clickable.
        updateLoginButton(context);
        inputContainer.addView(loginButton, layoutParams3);
        agreementView = new AgreementCheckBox(context);
        LinearLayout.LayoutParams layoutParams4 =
                new LinearLayout.LayoutParams(-1, -2);
        layoutParams4.setMargins(0, DrawableUtils.getDip(context, 5), 0, DrawableUtils.getDip(context, 4));
        inputContainer.addView(agreementView, layoutParams4);

        return root;
    }

    /**
     * Compared as a string with the service field of a failed get-code response to decide whether
     * to open the image verification dialog.
     */
    private int service = 6;

    /**
     * code is the image verification code and is empty on the first request. currentTimeMillis and
     * isTrTextView are passed unchanged into each retry, so every round uses the same tracking
     * string. isTrTextView is true when the request came from the keyboard action on the phone
     * field, and then a success moves focus to the SMS field.
     */
    private void sendSmsCode(
                             final   String code, final long currentTimeMillis, final boolean isTrTextView) {
        String phone = getLoginPhone();
        // A stored update URL sets the request flag to "1", and an empty one sends "". The same
        // URL is handed to the update activity when the response is "U_158".
        final String updateUrl = LocalStorageMain.getInstance(context).getString("register_update_url", "");
        PackageIdResolver.requestSmsCodeWithOptions(context, 0, 6,
                "", "", "", phone, code,
                TextUtils.isEmpty(updateUrl) ? "" : "1", new LoadCallback() {
            public void handleResult(CmdSmsResult.Results data, String text) {

                // Code "0" is success: the code field may take focus, the resend countdown starts,
                // the server message is shown and the click is tracked.
                if ("0".equals(data.code)) {
                    if (isTrTextView && smsInput.getEtSMS() != null) {
                        smsInput.getEtSMS().requestFocus();
                    }
                    startCountDown();
                    ToastUtils.toast(context, data.message);
                    TjUtils.clickActionEvent(context, isLoginMode ? "sdk_user_login" : "sdk_user_key_reg", "点击“获取验证码”按钮");

                } else if ("U_158".equals(data.code)) {
                    trackSmsFailure("触发注册时机强更流程");
                    GameUpdateActivity.setSdkInitInfo(LoginManager.getInstance(context).getLoginParam(context).sdkInitInfo);
                    Intent updateIntent = new Intent(context, GameUpdateActivity.class);
                    updateIntent.putExtra("url", updateUrl);
                    updateIntent.putExtra("type", LocalStorageMain.getInstance(context).getString("register_update_type", ""));
                    updateIntent.putExtra("isLandscape", LoginManager.getInstance(context).getLoginParam(context).isLandscapeMode);
                    updateIntent.putExtra("update_tips", LocalStorageMain.getInstance(context).getString("register_update_tips", ""));
                    updateIntent.putStringArrayListExtra("update_interact_tips",
                            LocalStorageMain.getInstance(context).getObject("register_update_interact_tips", ArrayList.class));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity.
                    updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(updateIntent);
                } else {
                    // service为6时触发
                    if (data.data != null && String.valueOf(service).equals(data.data.service)) {
                        String tip = TextUtils.isEmpty(code) ? "请输入图片验证码" : "验证失败，请输入正确验证码";
                        ToastUtils.toast(context, tip);
                        final ImageVerifyCodeDialog verifyDialog = new ImageVerifyCodeDialog(context, getLoginPhone(), data.data.service);
                        verifyDialog.setVerifyImageCodeListener(new ImageVerifyCodeDialog.VerifyImageCodeListener() {

                            @Override
                            public void notify(String text) {
                                ToastUtils.toast(context, text);
                            }

                            @Override
                            public void verify(String code) {
                                verifyDialog.dismiss();
                                sendSmsCode(code, currentTimeMillis, isTrTextView);
                            }
                        });
                        verifyDialog.setOnDialogCloseCallBack(new OnDialogCloseListener() {

                            @Override
                            public void onClose() {
                                trackSmsFailure("拒绝进行图片验证码校验");
                            }
                        });
                        verifyDialog.show();
                    } else {
                        ToastUtils.toast(context, data.message);
                        trackSmsFailure(data.message);
                    }
                }
            }

            // Failures at the request level report errorMsg, not the response message that
            // handleResult uses.
            @Override
            public void onFailure(int errorCode, String errorMsg, String text) {
                trackSmsFailure(errorMsg);
                ToastUtils.toast(context, errorMsg);
            }

            // Casts the result to CmdSmsResult.Results and sends it through the same handleResult
            // branches. handleResult is a plain method of this callback, not an override.
            @Override
            public void onSuccess(Object object, String msg) {
                handleResult((CmdSmsResult.Results) object, msg);
            }
        }, TjUtils.combinationString(context, currentTimeMillis)
        );
    }

    /**
     * loginButton is null until initContent creates it after the inputs, so any text-listener
     * calls made before then do nothing.
     */
    private void updateLoginButton(Context ctx) {

        if (loginButton != null) {

            if (smsValid && phoneValid) {
                loginButton.setClickable(true);

                loginButton.setBackground(DrawableUtils.draw(ctx, SdkThemeColors.getViewBgColor(), inputHeight));
            } else {
                loginButton.setClickable(false);
                loginButton.setBackground(DrawableUtils.draw(ctx, 0xffcccccc, inputHeight));
            }
        }
    }

    private void initPhoneInput() {


        // The third argument is about half of inputHeight: for 80, 80 / 13.33 * 6.67 ≈ 40.03,
        // truncated to 40.
        phoneInput = new PhoneInputView(context,
                DrawableUtils.draw(context, 0xfff0f0f0, inputHeight), (int) (inputHeight / 13.33 * (6.67)));
        phoneInput.setGravity(15);
        phoneInput.setTextSize(12);
        phoneInput.setOnEditTextFocusChangeListener(new PhoneInputView.OnEditTextFocusChangeListener() {

            @Override
            public void onFocusChange(boolean hasFocus) {
                if (hasFocus) {
                    if (getVisibility() == View.VISIBLE) {
                        TjUtils.clickActionEvent(context, isLoginMode ? "sdk_user_login" : "sdk_user_key_reg", "点击手机号输入框");
                        onInputFocused();
                    }
                }
            }
        });
        phoneInput.setOnTextChangeListener(new PhoneInputView.OnTextChangeListener() {

            @Override
            public void onTextChanged(String text) {
                // Runs on every change. An invalid number shows the left tip bubble and turns the
                // text red, and a valid one hides the tip and restores the normal color.
                phoneValid = CommonUtils.isMobileNO(text);
                if (phoneValid) {
                    phoneTip.setVisibility(View.INVISIBLE);
                    phoneInput.setTextColor(-10197916);
                } else {
                    phoneTip.setVisibility(View.VISIBLE);
                    phoneInput.setTextColor(Color.RED);
                }

                updateLoginButton(context);
            }
        });
        // The keyboard action on the phone field requests a code as if the get-code button were
        // pressed, passing true so a success moves focus to the code field.
        phoneInput.setOnEditTextActionListener(new PhoneInputView.OnEditTextActionListener() {
            @Override
            public void onEditorAction(TextView text, int actionId, KeyEvent event) {
                onSmsButtonClick(true);
            }
        });


        phoneInput.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParamsphoneInput = new LinearLayout.LayoutParams(-1, inputHeight);

        inputContainer.addView(phoneInput, layoutParamsphoneInput);
    }

    private void initSmsInput() {
        // The click listener goes to the field's get-code button and passes false, so focus is
        // left where it is after a successful request.
        smsInput = new SMSInputView(context,
                DrawableUtils.draw(context, 0xfff0f0f0, inputHeight), (int) (inputHeight / 13.33 * (6.67)),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onSmsButtonClick(false);
                    }
                });
        smsInput.setGravity(15);
        smsInput.setTextSize(12);
        smsInput.setOnEditTextFocusChangeListener(new SMSInputView.OnEditTextFocusChangeListener() {

            @Override
            public void onFocusChange(boolean hasFocus) {
                if (hasFocus && PhoneLoginLayout.this.getVisibility() == View.VISIBLE) {
                    TjUtils.clickActionEvent(context, isLoginMode ? "sdk_user_login" : "sdk_user_key_reg", "点击验证码输入框");
                    onInputFocused();
                }
            }
        });
        smsInput.setOnTextChangeListener(new SMSInputView.OnTextChangeListener() {

            @Override
            public void onTextChanged(String text) {

                // For example, "123" gives false and "1234" gives true. submitLogin checks only
                // that the code is non-empty, but the button stays unclickable below four
                // characters.
                smsValid = text.length() >= 4;

                updateLoginButton(context);
            }
        });

        LinearLayout.LayoutParams layoutParamsSmsInput = new LinearLayout.LayoutParams(-1, inputHeight);
        // The top margin is inputHeight / 13.33 * 6, plus 10 dp unless "skd_model" is not 3 and
        // the register parameter is "1". For 80 the base is 80 / 13.33 * 6 ≈ 36.01, truncated to
        // 36.
        layoutParamsSmsInput.setMargins(0, LocalStorageMain.getInstance(context).getInt("skd_model", 1) != 3 && "1".equals(LoginManager.getInstance(context).getLoginParam(context).register) ? (int) (inputHeight / 13.33 * (6)) : (int) (inputHeight / 13.33 * (6)) + DrawableUtils.getDip(context, 10), 0, 0);

        inputContainer.addView(smsInput, layoutParamsSmsInput);
    }


    /**
     * Only the first call after a reset sets the lock; later calls return early.
     */
    private void onInputFocused() {
        if (focusLocked) {
            return;
        }
        focusLocked = true;

    }

    private boolean isSmsCountDown() {
        return smsInput.isCountDown();
    }

    /**
     * Clicks during the resend countdown are dropped without a toast or tracking. The throttle
     * comes next, and its timestamp is stored before the phone format check, as in submitLogin.
     * The first request always carries an empty image code.
     */
    private void onSmsButtonClick(boolean isTrTextView) {
        if (isSmsCountDown()) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastSmsClickTime < 1000L) {
            String text = "请勿频繁操作";
            ToastUtils.toast(context, text);
            trackSmsFailure(text);
            return;
        }
        lastSmsClickTime = currentTimeMillis;
        if (!CommonUtils.isMobileNO(getLoginPhone())) {
            String text = "请输入正确的手机号";
            ToastUtils.toast(context, text);
            trackSmsFailure(text);
            return;
        }
        sendSmsCode("", currentTimeMillis, isTrTextView);

    }

    /**
     * Rebuilds the switch link so its label and captured mode match the new value.
     */
    public void setLoginMode(boolean isLoginMode) {
        this.isLoginMode = isLoginMode;
        updateModeSwitchText(isLoginMode);
    }

    /**
     * The row has height 0 and weight 1, so it takes the column's leftover height between the SMS
     * input and the login button. The one-key link and its divider are added only when a
     * "flash_app_id" is stored and flashLogin is "1". Its click only tracks the tap and reports an
     * error through onError. The mode switch link is always added.
     */
    private void initFlashLoginRow() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams flashParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1);
        inputContainer.addView(linearLayout, flashParams);
        if (!TextUtils.isEmpty(LocalStorageMain.getInstance(context)
                .getString("flash_app_id")) && "1".equals(LoginManager.getInstance(context).getLoginParam(context).flashLogin)) {
            SpannableString ss = new SpannableString("本机一键登录");
            ClickableSpan jumpLink = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    DebugLog.toLogInside("onClick  : " + "本机一键登录");
                    TjUtils.clickActionEvent(context, isLoginMode ? "sdk_user_login" : "sdk_user_key_reg", "点击本机一键登录");
                    if (loginListener != null) {
                        loginListener.onError("一键登录失败，请在当前页" + (isLoginMode ? "登录" : "注册"));
                    }
                }
            };
            // Covers all six characters of the link text, so the whole text is both tappable and
            // tinted.
            ss.setSpan(jumpLink, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(SdkThemeColors.getTextColor()), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            TextView link = new TextView(context);
            link.setText(ss);
            link.setMovementMethod(LinkMovementMethod.getInstance());
            link.setHighlightColor(Color.TRANSPARENT);
            link.setTextColor(SdkThemeColors.getTextColor());
            link.setTextSize(12);
            LinearLayout.LayoutParams flashLinkParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.addView(link, flashLinkParams);
            // A 1 × 8 dp bar in the theme background color, with 10 dp on each side, between the
            // one-key link and the mode switch.
            TextView line = new TextView(context);
            line.setTextColor(SdkThemeColors.getTextColor());
            line.setBackgroundColor(SdkThemeColors.getViewBgColor());
            LinearLayout.LayoutParams flashLineParams = new LinearLayout.LayoutParams(
                    DrawableUtils.getDip(context, 1), DrawableUtils.getDip(context, 8));
            flashLineParams.setMargins(DrawableUtils.getDip(context,10), 0, DrawableUtils.getDip(context,10), 0);
            linearLayout.addView(line, flashLineParams);
        }
        modeSwitchText = new TextView(context);
        modeSwitchText.setMovementMethod(LinkMovementMethod.getInstance());
        modeSwitchText.setHighlightColor(Color.TRANSPARENT);
        modeSwitchText.setTextColor(SdkThemeColors.getTextColor());
        modeSwitchText.setTextSize(12);
        modeSwitchText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(modeSwitchText, linkParams);
        // Starts in login mode; a later setLoginMode call replaces the label and the captured
        // value.
        updateModeSwitchText(true);
    }

    /**
     * Writes the field and builds a new span whose handler captures the parameter. A click
     * therefore tracks and reports the mode the link was built for, even if the field has changed
     * since.
     */
    private void updateModeSwitchText(final boolean isLoginMode) {
        this.isLoginMode = isLoginMode;
        String text = isLoginMode ? "账号密码登录" : "账号快速注册";
        SpannableString ss = new SpannableString(text);
        ClickableSpan jumpLink = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                TjUtils.clickActionEvent(context, isLoginMode ? "sdk_user_login" : "sdk_user_key_reg", isLoginMode ? "点击“账号密码登录”按钮" : "点击“自动生成账号密码”按钮");
                if (modeListener != null) {
                    modeListener.onModeChanged(isLoginMode);
                }
            }
        };
        ss.setSpan(jumpLink, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(SdkThemeColors.getTextColor()), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        modeSwitchText.setText(ss);
    }

    private void startCountDown() {
        smsInput.startCountDown();
    }

    /**
     * Tracks a failed get-code click under the event name for the current mode, with the reason as
     * the failure text.
     */
    private void trackSmsFailure(String reason) {
        TjUtils.clickActionEventFailure(context, isLoginMode ? "sdk_user_login" : "sdk_user_key_reg", "点击“获取验证码”按钮", reason);
    }

    /**
     * The same as trackSmsFailure, but for the login button click.
     */
    private void trackLoginFailure(String reason) {
        TjUtils.clickActionEventFailure(context, isLoginMode ? "sdk_user_login" : "sdk_user_key_reg", "点击“登录”按钮", reason);
    }

    /**
     * Returns the SMS field's content as given, without trimming; submitLogin checks it only for
     * emptiness.
     */
    public String getSmsCode() {
        return smsInput.getSMS();
    }

    public String getLoginPhone() {
        return phoneInput.getPhone();
    }

    public void setLoginPhone(String phone) {
        phoneInput.setPhone(phone);
    }

    @Override
    protected TitleBar initTitleBar() {
        return null;
    }

    /**
     * Clicks on the phone input also arrive here and are ignored. A login click goes on to
     * submitLogin only when the agreement is already checked.
     */
    @Override
    public void onClick(View view) {

        if (view == loginButton) {
            if (!checkAgreementAccepted()) {
                return;
            }
            submitLogin();
        }
    }
}
