/*
 * Shows a full-screen dialog where the current user registers a new account name and password
 * linked to the signed-in session. initView stacks a title with a close action, a notice, the
 * account and password inputs and a confirm button in one vertical layout, all sized from a stored
 * input height. Pressing confirm validates the two fields locally, toasts the first failing rule,
 * and otherwise sends a CmdRegister request carrying the stored session id and core user. On a
 * success reply the user info, saved login credentials and a returned identity value are updated,
 * the dialog closes and the optional BindCallback fires.
 */
package com.veldezo.zendanix.sdk.game.floatview.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.dialog.FullDialog;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.base.view.DialogTitleView;
import com.veldezo.zendanix.sdk.base.view.PasswordInputView;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdRegister;
import com.veldezo.zendanix.sdk.game.login.cmd.UserInfoResult;
import com.veldezo.zendanix.sdk.game.login.util.LoginStorage;
import com.veldezo.zendanix.sdk.game.login.view.info.AccountInputView;

public class BindAccountDialog extends FullDialog implements View.OnClickListener {
    private int inputHeight;
    private AccountInputView accountInput;
    private PasswordInputView passwordInput;
    private Button confirmButton;
    /**
     * Optional; it stays null unless setCallback is called, and the success path checks for null
     * before using it.
     */
    private BindCallback callback;

    public void setCallback(BindCallback callback) {
        this.callback = callback;
    }

    public interface BindCallback {
        void onSuccess();
    }

    public BindAccountDialog(Context context) {
        super(context);
        // The context is kept in this class's own field, which the view builders and the request
        // callback read.
        this.context = context;
    }

    @Override
    protected void initView() {
        super.initView();

        // This stored height sets the height of the inputs and the button and feeds the button
        // drawable; if the key was never stored, 0 is used.
        inputHeight = LocalStorageMain.getInstance(context).getInt("input_view_height", 0);

        LinearLayout contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setClickable(false);
        content.addView(contentLayout, params);

        // The close action only dismisses the dialog; no request is sent.
        DialogTitleView titleView = new DialogTitleView(context, "关联账号", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindAccountDialog.this.dismiss();
            }
        });
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 50));
        titleParams.setMargins(0, 0, 0, DrawableUtils.getDip(context, 20));
        contentLayout.addView(titleView, titleParams);

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 50));
        layoutParams.setMargins(DrawableUtils.getDip(context, 40), 0, DrawableUtils.getDip(context, 40), 0);
        textView.setText("注册一个全新的云帆账号并与当前账号关联, 更能提高账号安全性哦！");
        contentLayout.addView(textView, layoutParams);

        // The account input is added before the password input so the column reads account, then
        // password; its listeners reach passwordInput only when the user acts, by which time both
        // exist.
        addAccountInput(context, contentLayout);
        addPasswordInput(context, contentLayout);

        confirmButton = new Button(context);
        confirmButton.setText("确认");
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(14);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), inputHeight));
        confirmButton.setOnClickListener(this);
        confirmButton.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, inputHeight);
        buttonParams.setMargins(DrawableUtils.getDip(context, 40), DrawableUtils.getDip(context, 30), DrawableUtils.getDip(context, 40),
                DrawableUtils.getDip(context, 38));
        contentLayout.addView(confirmButton, buttonParams);
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    private Context context;

    private void addAccountInput(Context context, LinearLayout layout) {
        // The derived size is inputHeight / 13.33 * 6.67, roughly half: with inputHeight 120 it is
        // 120 / 13.33 = 9.002, times 6.67 = 60.04, truncated to 60. The same value goes to the
        // drawable and to the view.
        accountInput = new AccountInputView(context, DrawableUtils.draw(context, 0xffF0F0F0, (int) ((double) inputHeight / 13.33 * 6.67)),
                null, (int) ((double) inputHeight / 13.33 * 6.67));
        accountInput.setId(68);
        accountInput.setGravity(15);
        accountInput.setHint("6-20位的账号");
        // Picking an account from the switch list or clearing the account text both empty the
        // password field, so a password typed for one account is not kept for another.
        accountInput.setSwitchListener(new AccountInputView.OnAccountSwitchListener() {
            @Override
            public void onAccountSelected() {
                passwordInput.setPassword("");
            }
        });
        accountInput.setTextListener(new AccountInputView.OnInputTextListener() {
            @Override
            public void onTextChanged(String input) {
                if (TextUtils.isEmpty(input)) {
                    passwordInput.setPassword("");
                }
            }
        });
        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, inputHeight);
        accountParams.setMargins(DrawableUtils.getDip(context, 40), 0, DrawableUtils.getDip(context, 40), DrawableUtils.getDip(context, 20));
        layout.addView(accountInput, accountParams);
    }

    private void addPasswordInput(Context context, LinearLayout layout) {
        // Unlike the account input, the background drawable here gets the full inputHeight, while
        // the derived half-size value is passed as the third argument.
        passwordInput = new PasswordInputView(context, DrawableUtils.draw(context, 0xffF0F0F0, inputHeight), (int) ((double) inputHeight / 13.33 * 6.67));
        passwordInput.setId(69);
        passwordInput.setGravity(15);
        LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, inputHeight);
        passwordParams.setMargins(DrawableUtils.getDip(context, 40), 0, DrawableUtils.getDip(context, 40), 0);
        layout.addView(passwordInput, passwordParams);
    }

    private boolean submitting = false;

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled; clicks from any other view do nothing.
        if (v == confirmButton) {
            final String account = accountInput.getAccount();
            final String pwd = passwordInput.getPassword();
            String tips = null;
            // Rules run in this order and only the first failure is shown. For example, account
            // "ab12" with any password fails the 6-20 length rule, while a 6-20 character account
            // containing an underscore reaches the last rule only if it passes CommonUtils.check
            // and the password passes its character check.
            if (TextUtils.isEmpty(account)) {
                tips = "请输入帐号";
            } else if (TextUtils.isEmpty(pwd)) {
                tips = "请输入密码";
            } else if (account.length() < 6 || account.length() > 20) {
                tips = "请输入6-20位由字母或数字组成的账号";
            } else if (!CommonUtils.check(account)) {
                tips = "账号首位必须为字母";
            } else if (!pwd.matches("[A-Za-z0-9`~!@#$%^&*()_\\-+={}|\\[\\]\\\\:]+")) {
                tips = "密码不能包含英文半角` ~ ! @ # $ % ^ & * ( ) _ + - = { } | [ ] \\ : 以外的符号";
            } else if (!account.matches("[A-Za-z0-9]+")) {
                tips = "帐号不能包含特殊字符";
            }
            if (tips != null) {
                ToastUtils.toast(getContext(), tips);
                return;
            }
            try {
                CmdRegister cmd = new CmdRegister();
                cmd.setShowProgressView(true);
                cmd.setProgressTips("注册中...");

                // Session id and core user are read from the currently stored UserInfo and go into
                // the request alongside the new account and password.
                String sessionId = UserInfoManager.getUserInfo(context).getSessionId();
                String core = UserInfoManager.getUserInfo(context).getCoreUser();

                String message = cmd.buildRequestBody(context, "5", null, sessionId, core, account, "qq,email,birth,phone,coin,id_num,user_real_name,is_verified,coin_pwd,mobile,password,pay_times,pay_amount", pwd, null);
                cmd.execute(context, message, new LoadCallback() {
                    public void handleResult(UserInfoResult result, String extraInfo) {
                        // Success needs both code "0" and a non-null data payload; any other reply
                        // toasts the server message and leaves the dialog open so the user can try
                        // again.
                        if ("0".equals(result.code) && result.data != null) {
                            UserInfo userInfo = UserInfoManager.getUserInfo(context);
                            // The user info is read fresh, changed and written back, so fields
                            // other than the login account and contact flag keep their stored
                            // values.
                            userInfo.setLoginAccount(account);
                            userInfo.setNeedContact(result.data.needContact);
                            UserInfoManager.setUserInfo(context, userInfo);
                            LoginStorage.saveLoginCredentials(context, account, pwd);
                            DeviceInfo2.saveSuspiciousIdentity(context, result.data.doubtableId);
                            BindAccountDialog.this.dismiss();
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            ToastUtils.toast(context, result.message);
                        }
                    }

                    @Override
                    public void onFailure(int i, String tag, String tips) {
                        // On failure the toast shows the tag argument, not the tips argument.
                        ToastUtils.toast(context, tag);
                    }

                    @Override
                    public void onSuccess(Object o, String extraInfo) {
                        handleResult((UserInfoResult) o, extraInfo);
                    }
                });
                // Returning here skips the catch path; an exception while building or sending the
                // request is printed and the dialog stays open.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
