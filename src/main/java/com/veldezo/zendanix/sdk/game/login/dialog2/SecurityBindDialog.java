/*
 * Shows a security-binding dialog that tells a user their account had an unsafe login and asks for
 * a phone number to bind. initContent builds a bottom strip (id 19) and, above it, a block holding
 * two warning lines, the phone input and the send button. Tapping send and pressing the keyboard
 * action both go through sendSmsCode, which checks the number and drops repeats within 3 seconds.
 * requestSmsCode then sends the request with the logged-in user's account, core user and session
 * id. When the server asks for an image code, an ImageVerifyCodeDialog is shown and its token is
 * fed back into requestSmsCode, and a successful send is reported to the SendSmsListener.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.cmd.CmdSmsResult;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.share.ViewCloseCallback;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.base.view.CloseIconTitleBar;
import com.veldezo.zendanix.sdk.base.view.DialogCommonLayout;
import com.veldezo.zendanix.sdk.base.view.ImageVerifyCodeDialog;
import com.veldezo.zendanix.sdk.base.view.PhoneInputView;
import com.veldezo.zendanix.sdk.base.view.TitleBar;

public class SecurityBindDialog extends DialogCommonLayout {

    private PhoneInputView phoneInput;
    private Button sendSmsButton;
    /**
     * Gets the phone number and the server's times value after a successful send. It is called
     * without a null check, so it must be set before any send can succeed.
     */
    private SendSmsListener smsListener;
    private ViewCloseCallback viewCloseCallback;
    /**
     * Millisecond time of the last request that passed the throttle. Starting at 0 lets the first
     * valid request through.
     */
    private long lastTime = 0;

    /**
     * needClose is fixed at construction. It decides whether the title shows a close icon and
     * whether that icon is wired to viewCloseCallback.
     */
    public SecurityBindDialog(Context context, boolean needClose) {
        super(context);
        setupTitle(needClose);
    }

    private void contentLayout(Context context, RelativeLayout parent) {
        RelativeLayout bottomLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams buttonCont = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // ABOVE 19 keeps this block above the bottom strip that container creates.
        buttonCont.addRule(RelativeLayout.BELOW, 34);
        buttonCont.addRule(RelativeLayout.ABOVE, 19);
        buttonCont.setMargins(DrawableUtils.getDip(context, 30), 0, DrawableUtils.getDip(context, 30), 0);
        parent.addView(bottomLayout, buttonCont);

        // This stored input height sizes the send button, the phone input and their backgrounds.
        // If it was never stored it is 0, and then both views get zero height.
        int height = LocalStorageMain.getInstance(context).getInt(
                "input_view_height", 0);

        sendSmsButton = new Button(context);
        sendSmsButton.setPadding(0, 0, 0, 0);
        sendSmsButton.setBackground(DrawableUtils.draw(getContext(),
                SdkThemeColors.getViewBgColor(), height));
        sendSmsButton.setId(36);
        RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        buttonLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        sendSmsButton.setText("发送短信");

        sendSmsButton.setTextSize(12);
        sendSmsButton.setTextColor(Color.WHITE);
        sendSmsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                sendSmsCode();
            }
        });
        bottomLayout.addView(sendSmsButton, buttonLp);

        RelativeLayout smsContent = new RelativeLayout(context);
        RelativeLayout.LayoutParams buttonCont1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Puts the warnings and the phone input above the send button (id 36), which is pinned to
        // the bottom of bottomLayout.
        buttonCont1.addRule(RelativeLayout.ABOVE, 36);
        smsContent.setGravity(Gravity.CENTER);
        bottomLayout.addView(smsContent, buttonCont1);

        TextView warm = new TextView(context);
        warm.setId(37);
        RelativeLayout.LayoutParams tvp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvp1.setMargins(0, DrawableUtils.getDip(context, 20), 0, 0);
        warm.setGravity(Gravity.CENTER_HORIZONTAL);
        warm.setText("你的账号存在不安全登录情况");
        warm.setTextSize(12);
        warm.setTextColor(SdkThemeColors.getTextColor());
        smsContent.addView(warm, tvp1);

        TextView warmTop = new TextView(context);
        warmTop.setId(38);
        RelativeLayout.LayoutParams tvp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvp2.addRule(RelativeLayout.BELOW, 37);
        warmTop.setGravity(Gravity.CENTER_HORIZONTAL);
        warmTop.setText("请尽快绑定手机，提升安全性");
        warmTop.setTextSize(12);
        warmTop.setTextColor(SdkThemeColors.getTextColor());
        smsContent.addView(warmTop, tvp2);


        // The third argument comes from height. With a height of 120, 120 / 13.33 * 6.67 is about
        // 60.04, which the cast cuts down to 60, so it is roughly half the height.
        phoneInput = new PhoneInputView(context,
                DrawableUtils.draw(context, 0xfff0f0f0, height),
                (int) (height / 13.33 * 6.67));
        phoneInput.setGravity(RelativeLayout.CENTER_VERTICAL);
        phoneInput.setTextSize(12);
        phoneInput.setOnEditTextActionListener(new PhoneInputView.OnEditTextActionListener() {

            // The keyboard action sends the code the same way as the button, so it goes through
            // the same empty, format and 3-second checks.
            @Override
            public void onEditorAction(TextView v, int actionId, KeyEvent event) {
                sendSmsCode();
            }
        });
        RelativeLayout.LayoutParams ipvLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        ipvLp.addRule(RelativeLayout.BELOW, 38);
        ipvLp.setMargins(0, DrawableUtils.getDip(context, 20), 0, DrawableUtils.getDip(context, 10));
        smsContent.addView(phoneInput, ipvLp);
    }

    private void setupTitle(boolean needClose) {
        setTitle("安全绑定");
        setTitleSize(18);

        setBackIconVisible(false);
        setCloseIconVisible(needClose);
        // The close listener is registered only when needClose is true, which matches the icon's
        // visibility.
        if (needClose) {
            setOnCloseClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (viewCloseCallback != null)
                        viewCloseCallback.onClose();
                }
            });
        }
    }

    private void container(Context context, RelativeLayout parent) {
        RelativeLayout topLayout = new RelativeLayout(context);
        topLayout.setId(19);
        // The strip is 30dp high, has 8dp of padding at top and bottom, and is aligned to the
        // parent's bottom. Its id 19 is what the content block is placed above.
        RelativeLayout.LayoutParams tvp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DrawableUtils.getDip(context, 30));
        topLayout.setPadding(0, DrawableUtils.getDip(context, 8), 0, DrawableUtils.getDip(context, 8));
        tvp1.setMargins(DrawableUtils.getDip(context, 30), 0, DrawableUtils.getDip(context, 30), 0);
        tvp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        parent.addView(topLayout, tvp1);
    }

    public void setSmsListener(SendSmsListener smsListener) {
        this.smsListener = smsListener;
    }

    /**
     * times is taken from the data of the server's result on a successful send.
     */
    public static interface SendSmsListener {
        void onSmsSent(String phone, int times);
    }

    private void sendSmsCode() {
        // The number is read here only for the checks. requestSmsCode reads it again from the
        // input when it builds the request and when it reports success.
        String phoneNumber = phoneInput.getPhone();

        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.toast(context, "请输入手机号");

            return;
        }

        // The throttle sits inside the valid-number branch. Empty or malformed numbers only show a
        // toast and never update lastTime.
        if (CommonUtils.isMobileNO(phoneNumber)) {

            // ignore repeated requests within 3 seconds
            long time = System.currentTimeMillis();
            // Example: a request accepted at 10000 ms sets lastTime. A tap at 12000 ms gives 2000
            // < 3000 and is dropped, and a tap at 13500 ms gives 3500 and is sent.
            if (time - lastTime < 3000L)
                return;

            lastTime = time;
            // The first attempt sends an empty image code. A non-empty code comes only from the
            // image verify dialog below.
            requestSmsCode("");

        } else {
            ToastUtils.toast(context, "请输入正确的手机号");
        }
    }

    private void requestSmsCode(String code) {
        PackageIdResolver.requestSmsCode(context, 0, 0, UserInfoManager.getUserInfo(context).getLoginAccount(), UserInfoManager.getUserInfo(context).getCoreUser(), UserInfoManager.getUserInfo(context).getSessionId()
                , phoneInput.getPhone(), code, new LoadCallback() {
            public void handleResults(CmdSmsResult.Results results, String url) {
                // Code "0" means the send went through. The server message is shown, and the
                // listener is told only when data is present.
                if ("0".equals(results.code)) {
                    ToastUtils.toast(context, results.message);
                    if (results.data != null) {
                        smsListener.onSmsSent(phoneInput.getPhone(), results.data.times);
                    }
                } else {
                    // service "0" in the data makes the dialog ask for an image verification code.
                    // Any other failure just shows the server message.
                    if (results.data != null && "0".equals(results.data.service)) {
                        // code is empty on the first attempt, so this toast asks for an image
                        // code. On a retry with a token, the toast says verification failed.
                        if (TextUtils.isEmpty(code)) {
                            ToastUtils.toast(context, "请输入图片验证码");
                        } else {
                            ToastUtils.toast(context, "验证失败，请输入正确验证码");
                        }
                        // The image dialog gets the current phone number and the same "0" value
                        // this result was checked against.
                        final ImageVerifyCodeDialog imageVerifyCodeDialog = new ImageVerifyCodeDialog(context, phoneInput.getPhone(), "0");
                        imageVerifyCodeDialog.setVerifyImageCodeListener(new ImageVerifyCodeDialog.VerifyImageCodeListener() {
                            @Override
                            public void notify(String message) {
                                ToastUtils.toast(context, message);
                            }

                            @Override
                            public void verify(String token) {
                                // The image dialog is closed before the retry, and the token is
                                // passed as code. This loop repeats until the server accepts or
                                // returns a different error.
                                imageVerifyCodeDialog.dismiss();
                                requestSmsCode(token);
                            }
                        });
                        imageVerifyCodeDialog.show();
                    } else {
                        ToastUtils.toast(context, results.message);
                    }
                }
            }

            @Override
            public void onFailure(int i, String s, String url) {
                ToastUtils.toast(context, s);
            }

            @Override
            public void onSuccess(Object o, String url) {
                // The command result must be a CmdSmsResult.Results; any other type makes this
                // cast throw ClassCastException.
                handleResults((CmdSmsResult.Results) o, url);
            }
        }, "");
    }

    @Override
    protected View initContent() {
        RelativeLayout rlayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rlayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlayout.setGravity(Gravity.CENTER);
        rlayout.setLayoutParams(rlayoutParams);

        RelativeLayout contentV = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentVp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlayout.addView(contentV, contentVp);
        // container adds the bottom strip and contentLayout adds the block laid out above it, both
        // inside contentV.
        container(context, contentV);
        contentLayout(context, contentV);

        return rlayout;
    }

    @Override
    protected TitleBar initTitleBar() {
        return new CloseIconTitleBar(context);
    }

    public void setViewCloseCallback(ViewCloseCallback viewCloseCallback) {
        this.viewCloseCallback = viewCloseCallback;
    }
}
