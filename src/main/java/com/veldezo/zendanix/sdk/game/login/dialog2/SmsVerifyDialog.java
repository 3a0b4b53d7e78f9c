/*
 * Shows an SMS verification dialog that checks a typed code and binds a phone number to the
 * logged-in account. The constructor sets a titled header with a back icon. initContent builds a
 * 40dp bottom strip (id 40) and, above it, the code input and a verify button, with the input's
 * own send button hidden. onClick checks the typed code, fills CmdBindingPhone parameters from the
 * common parameters, the stored user info and the number from setPhoneNumber, then runs the
 * command with a progress view. On success the number is stored masked in the user info and
 * VerifySuccessListener is told. requestSmsCode sends an SMS request with the value 3, retries
 * through an image verification dialog when asked, and tells ResetListener when the request goes
 * through.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CmdSmsResult;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.base.view.DialogCommonLayout;
import com.veldezo.zendanix.sdk.base.view.ImageVerifyCodeDialog;
import com.veldezo.zendanix.sdk.base.view.SMSInputView;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdBindingPhone;

public class SmsVerifyDialog extends DialogCommonLayout implements
        View.OnClickListener {

    /**
     * Told after requestSmsCode succeeds. It is called without a null check, so it must be set
     * before that request can succeed.
     */
    private ResetListener resetListener;
    /**
     * Told after a successful binding. It may stay null.
     */
    private VerifySuccessListener successListener;
    private Button verifyButton;
    private SMSInputView smsInput;
    /**
     * The number to bind, set by setPhoneNumber. onClick reads its length on success, so it must
     * be set before the verify button is tapped.
     */
    private String phoneNumber;

    public interface ResetListener {
        void onReset();
    }

    public interface VerifySuccessListener {
        void onSuccess();
    }

    public SmsVerifyDialog(Context context) {
        super(context);
        initTitle();
    }

    /**
     * phone is passed as the fourth argument and the next three are empty. nowTime becomes the
     * final argument through TjUtils.combinationString.
     */
    private void requestSmsCode(final String phone, final String code, final long nowTime){
        PackageIdResolver.requestSmsCode(context, 0, 3, phone, "", "", "", code, new LoadCallback() {
            public void handleResults(CmdSmsResult.Results results, String s) {
                if (!TextUtils.isEmpty(s) ) {
                    s.split(",");
                }

                // Code "0" means the request went through. The message is shown and resetListener
                // is told.
                if ("0".equals(results.code)) {
                    ToastUtils.toast(context, results.message);
                    resetListener.onReset();
                } else {
                    // service "3" is the same value passed to PackageIdResolver and
                    // ImageVerifyCodeDialog here, and it triggers the image code prompt.
                    if (results.data != null && "3".equals(results.data.service)){
                        if(TextUtils.isEmpty(code)) {
                            ToastUtils.toast(context, "请输入图片验证码");
                        } else {
                            ToastUtils.toast(context, "验证失败，请输入正确验证码");
                        }
                        // Unlike the binding dialog, this image dialog gets an empty phone number.
                        final ImageVerifyCodeDialog imageVerifyCodeDialog = new ImageVerifyCodeDialog(context, "", "3");
                        imageVerifyCodeDialog.setVerifyImageCodeListener(new ImageVerifyCodeDialog.VerifyImageCodeListener() {
                            @Override
                            public void notify(String message) {
                                ToastUtils.toast(context, message);
                            }

                            @Override
                            public void verify(String token) {
                                imageVerifyCodeDialog.dismiss();
                                // The token replaces code and a fresh timestamp is taken. The loop
                                // repeats until the server accepts or returns a different error.
                                requestSmsCode(phone, token, System.currentTimeMillis());
                            }
                        });
                        imageVerifyCodeDialog.show();
                    } else {
                        ToastUtils.toast(context, results.message);
                    }
                }
            }

            @Override
            public void onFailure(int i, String s, String s1) {

                if (!TextUtils.isEmpty(s1) ) {
                    s1.split(",");
                }

                ToastUtils.toast(context, s);
            }

            @Override
            public void onSuccess(Object o, String s) {
                handleResults((CmdSmsResult.Results) o, s);
            }
        }, TjUtils.combinationString(context, nowTime));
    }

//    -----------------------标题部分-----------------------

    private void initTitle() {
        setTitle("短信验证");
        setBackIconVisible(true);
    }

//    -----------------------content部分-----------------------

    private void buildSmsInputArea(Context context, RelativeLayout parent) {
        RelativeLayout bottomLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams buttonCont = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // ABOVE 40 keeps the input area over the strip that addButtonRow creates.
        buttonCont.addRule(RelativeLayout.BELOW, 39);
        buttonCont.addRule(RelativeLayout.ABOVE, 40);
        buttonCont.setMargins(DrawableUtils.getDip(context, 5), DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 5), 0);
        parent.addView(bottomLayout, buttonCont);

        // This stored input height sizes the verify button and the input. It is 0 when never
        // stored, and then both views get zero height.
        int height = LocalStorageMain.getInstance(context).getInt(
                "input_view_height", 0);

        verifyButton = new Button(context);
        verifyButton.setPadding(0, 0, 0, 0);

        verifyButton.setBackground(DrawableUtils.draw(getContext(),
                SdkThemeColors.getViewBgColor(), height));

        // Id 41 is the anchor that smsContent is placed above.
        verifyButton.setId(41);
        RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        buttonLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        verifyButton.setText("验证并进入游戏");

        verifyButton.setTextSize(12);
        verifyButton.setTextColor(Color.WHITE);
        verifyButton.setOnClickListener(this);
        bottomLayout.addView(verifyButton, buttonLp);

        RelativeLayout smsContent = new RelativeLayout(context);
        RelativeLayout.LayoutParams buttonCont1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        buttonCont1.addRule(RelativeLayout.ABOVE, 41);
        smsContent.setGravity(Gravity.CENTER);
        bottomLayout.addView(smsContent, buttonCont1);

        // The size argument is about half of height: 120 / 13.33 * 6.67 is about 60.04, which the
        // cast cuts down to 60. The last argument is passed as null.
        smsInput = new SMSInputView(context, DrawableUtils.draw(context, 0xfff0f0f0, height), (int) (height / 13.33 * 6.67), null);
        smsInput.setGravity(RelativeLayout.CENTER_VERTICAL);
        smsInput.setTextSize(12);
        // The send button is made INVISIBLE rather than GONE, so it keeps its space in the input
        // layout while the dialog only collects a code.
        smsInput.getSendBtn().setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams ipvLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        smsContent.addView(smsInput, ipvLp);
    }

    private void addButtonRow(Context context, RelativeLayout parent) {
        RelativeLayout topLayout = new RelativeLayout(context);
        // Id 40 is the anchor for the ABOVE rule in buildSmsInputArea.
        topLayout.setId(40);
        RelativeLayout.LayoutParams tvp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 40));
        topLayout.setPadding(0, DrawableUtils.getDip(context, 8), 0, DrawableUtils.getDip(context, 8));
        tvp1.setMargins(DrawableUtils.getDip(context, 30), 0, DrawableUtils.getDip(context, 30), 0);
        // The strip is 40dp high, has 8dp of vertical padding and 30dp side margins, and is pinned
        // to the bottom of the parent.
        tvp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        parent.addView(topLayout, tvp1);
        LinearLayout lLayout = new LinearLayout(context);
        lLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lLayout.setGravity(Gravity.CENTER_VERTICAL);

        topLayout.addView(lLayout, lp);

    }

    public void setResetListener(ResetListener resetListener) {
        this.resetListener = resetListener;
    }

    public void setSuccessListener(VerifySuccessListener successListener) {
        this.successListener = successListener;
    }

    @Override
    protected View initContent() {
        RelativeLayout rlayout = new RelativeLayout(context);

        rlayout.setPadding(DrawableUtils.getDip(context, 30),
                DrawableUtils.getDip(context, 8),
                DrawableUtils.getDip(context, 30),
                0);
        RelativeLayout.LayoutParams rlayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        rlayout.setLayoutParams(rlayoutParams);

        RelativeLayout contentV = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentVp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentVp.addRule(RelativeLayout.ABOVE, 85);
        rlayout.addView(contentV, contentVp);

        // Both helpers add their views straight to rlayout, so the ABOVE 40 rule finds the strip
        // as a sibling.
        addButtonRow(context, rlayout);
        buildSmsInputArea(context, rlayout);

        return rlayout;
    }

    @Override
    public void onClick(View v) {
        // Only the verify button is handled here. The dialog registers itself as the listener for
        // that button only.
        if (v == verifyButton) {
            String smsStr = smsInput.getSMS();
            if (TextUtils.isEmpty(smsStr)) {
                ToastUtils.toast(context, "请输入验证码");
                return;
            }

            CmdBindingPhone.Params params = new CmdBindingPhone.Params();

            // The common parameters are copied first, so the four fields set below overwrite any
            // copied values of the same name.
            CommonUtils.copyFields(CommonParams.create(getContext()), params);

            params.coreUser = UserInfoManager.getUserInfo(context).getCoreUser();
            params.sessionId = UserInfoManager.getUserInfo(context).getSessionId();
            params.verifyCode = smsStr;
            params.phone = phoneNumber;

            BaseRequestCommand<CmdBindingPhone.Params, CmdBindingPhone.Results> smsVerify = new CmdBindingPhone();
            // A progress view with a loading tip is shown while the command runs.
            smsVerify.setShowProgressView(true);
            smsVerify.setProgressTips("加载中...");

            smsVerify.execute(context, params,
                    new LoadCallback() {
                        public void handleResults(CmdBindingPhone.Results results, String url) {
                            // Code "0" is success. Any other code shows the server message and
                            // leaves the user info unchanged.
                            if ("0".equals(results.code)) {
                                ToastUtils.toast(context, "验证成功");
                                // store the bound number masked, e.g. 138****5678
                                if (phoneNumber.length() >= 8) {
                                    StringBuilder stringBuilder = new StringBuilder(
                                            phoneNumber);
                                    UserInfo userInfo = UserInfoManager.getUserInfo(context);
                                    // replace(3, 7) swaps the characters at indexes 3 to 6 for
                                    // four asterisks. It keeps the first three characters and
                                    // everything from index 7 on.
                                    userInfo.setMobile(stringBuilder.replace(3,
                                            7, "****").toString());
                                    UserInfoManager.setUserInfo(context, userInfo);
                                }

                                if (successListener != null) {
                                    successListener.onSuccess();
                                }
                            } else {
                                ToastUtils.toast(context, results.message);
                            }
                        }

                        @Override
                        public void onFailure(int code, String failInfo, String url) {
                            ToastUtils.toast(getContext(), failInfo);
                        }

                        @Override
                        public void onSuccess(Object o, String url) {
                            // The result must be a CmdBindingPhone.Results; any other type makes
                            // this cast throw.
                            handleResults((CmdBindingPhone.Results) o, url);
                        }
                    });
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void clearSmsInput() {
        // smsInput exists only after initContent has built it, so this call needs the content to
        // be built first.
        smsInput.setSMS("");
    }
}
