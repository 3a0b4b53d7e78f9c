/*
 * Provides a change-password form for the logged-in user: an old-password field, a new-password
 * field, a confirm button and a forgot-password link. Pressing confirm checks the new password
 * locally, then resetPassword sends the old and new passwords with the user's core user and
 * session id. On a success code it hides the keyboard, tells the user and saves the new password
 * as the stored login credential. The forgot link either offers to bind a phone first or opens the
 * find-password dialog when a mobile number is on file.
 */
package com.veldezo.zendanix.sdk.game.floatview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.dialog.ChooseTipsDialog;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.base.view.PasswordInputView;
import com.veldezo.zendanix.sdk.game.floatview.home.BindPhoneDialog;
import com.veldezo.zendanix.sdk.game.floatview.home.ConfirmTipsDialog;
import com.veldezo.zendanix.sdk.game.floatview.home.FindPasswordDialog;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdResetLoginPassword;
import com.veldezo.zendanix.sdk.game.login.util.LoginStorage;

public class ResetPasswordView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private LinearLayout container;
    private Button confirmButton;
    private TextView forgotText;
    /**
     * The dialog that hosts this view; the success confirmation's button closes it.
     */
    private Dialog dialog;
    /**
     * Read once from local storage, and 0 when nothing is stored. It sets both the height of the
     * inputs and button and their corner radius.
     */
    private int inputHeight;

    public ResetPasswordView(Context context, Dialog dialog) {
        super(context);
        this.context = context;
        this.dialog = dialog;
        inputHeight = LocalStorageMain.getInstance(context).getInt("input_view_height", 0);
        initView();
    }

    /**
     * 重置密码
     *
     * @param oldpassword 旧密码
     * @param password    新密码
     * @param showDialog  是否显示弹出框
     */
    private void resetPassword(String oldpassword, final String password, final boolean showDialog) {
        CmdResetLoginPassword.Params params = new CmdResetLoginPassword.Params();
        // Common request fields are copied in first, then the user-specific fields are set on top
        // of them.
        CommonUtils.copyFields(CommonParams.create(context), params);
        params.coreUser = UserInfoManager.getUserInfo(context).getCoreUser();
        params.sessionId = UserInfoManager.getUserInfo(context).getSessionId();
        // password carries the old password and repassword carries the new one.
        params.password = oldpassword;
        params.repassword = password;
        BaseRequestCommand<CmdResetLoginPassword.Params, CmdResetLoginPassword.Results> cmd = new CmdResetLoginPassword();
        cmd.setShowProgressView(true);
        cmd.setProgressTips("加载中...");
        cmd.execute(context, params, new LoadCallback() {

            public void handleResults(CmdResetLoginPassword.Results results, String tag) {
                // Only the code "0" counts as success; any other code shows the server's message.
                if ("0".equals(results.code)) {
                    InputMethodManager imm = (InputMethodManager) ResetPasswordView.this.context.getSystemService
                            (Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard opened by the password fields before any
                    // confirmation appears.
                    imm.hideSoftInputFromWindow(ResetPasswordView.this.getWindowToken(), 0);
                    // The only call in this class passes true, so the confirmation dialog is the
                    // branch used from here.
                    if (showDialog) {
                        final ConfirmTipsDialog confirmDialog = new ConfirmTipsDialog(ResetPasswordView.this.context, "密码修改成功", "确定");
                        confirmDialog.setConfirmListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                // Closing the host dialog removes this form once the user
                                // acknowledges the change.
                                dialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                    } else {
                        ToastUtils.toast(getContext(), "密码设置成功");
                    }

                    // This runs right after the confirmation is shown, without waiting for the
                    // user to press it. The saved login therefore holds the new password as soon
                    // as the server accepts it.
                    LoginStorage.saveLoginCredentials(ResetPasswordView.this.context,
                            UserInfoManager.getUserInfo(ResetPasswordView.this.context).getLoginAccount(), password);
                } else {
                    ToastUtils.toast(ResetPasswordView.this.context, results.message);
                }
            }

            @Override
            public void onFailure(int i, String s, String tag) {
                ToastUtils.toast(ResetPasswordView.this.context, s);
            }

            @Override
            public void onSuccess(Object o, String tag) {
                // The result is cast to the command's Results type and handled as above. Request
                // failures go to onFailure, which only shows the given message.
                handleResults((CmdResetLoginPassword.Results) o, tag);
            }

        });
    }

    private void initView() {
        container = new LinearLayout(context);
        container.setOrientation(VERTICAL);
        LayoutParams container_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container_params.setMargins(0, DrawableUtils.getDip(context, 16), 0, 0);
        addView(container, container_params);

        // The old-password input has no eye toggle and no local checks here; the server decides
        // whether it is correct.
        final PasswordInputView oldPasswordInput = new PasswordInputView(context, DrawableUtils.draw(context, 0Xfff0f0f0,
                inputHeight));
        oldPasswordInput.setPasswordHint("请输入6-20位原登录密码");
        oldPasswordInput.hideEyeIcon();
        LayoutParams input_params = new LayoutParams(LayoutParams.MATCH_PARENT, inputHeight);
        container.addView(oldPasswordInput, input_params);


        final PasswordInputView newPasswordInput = new PasswordInputView(context, DrawableUtils.draw(context, 0Xfff0f0f0,
                inputHeight));
        newPasswordInput.setPasswordHint("请输入6-20位新登录密码");
        newPasswordInput.setPasswordHide(true);
        input_params = new LayoutParams(LayoutParams.MATCH_PARENT, inputHeight);
        input_params.setMargins(0, DrawableUtils.getDip(context, 17), 0, DrawableUtils.getDip(context, 26));
        container.addView(newPasswordInput, input_params);


        confirmButton = new Button(context);
        confirmButton.setText("确认");
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(14);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setPadding(0, 0, 0, 0);
        confirmButton.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), inputHeight));
        input_params = new LayoutParams(LayoutParams.MATCH_PARENT, inputHeight);
        container.addView(confirmButton, input_params);

        forgotText = new TextView(context);
        forgotText.setTextColor(SdkThemeColors.getTextColor());
        forgotText.setTextSize(14);
        forgotText.setText("忘记原密码？");
        forgotText.setOnClickListener(this);
        LayoutParams tip_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tip_params.gravity = Gravity.RIGHT;
        tip_params.setMargins(0, DrawableUtils.getDip(context, 20), 0, 0);
        container.addView(forgotText, tip_params);


        this.confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldpassword = oldPasswordInput.getPassword();
                String password = newPasswordInput.getPassword();
                // Checks run in order and stop at the first failure: empty, length outside 6-20,
                // any character other than ASCII letters, digits and the listed symbols, then
                // equal to the old password. For example, "abc12" fails on length, and "abc 1234"
                // passes length but fails the character check because of the space.
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.toast(context, "密码不能为空");
                    return;
                }
                if (password.length() < 6 || password.length() > 20) {
                    ToastUtils.toast(context, "密码需为6-20位字符");
                    return;
                } else if (!password.matches("[A-Za-z0-9`~!@#$%^&*()_\\-+={}|\\[\\]\\\\:]+")) {
                    ToastUtils.toast(getContext(), "密码不能包含英文半角` ~ ! @ # $ % ^ & * ( ) _ + - = { } | [ ] \\ : 以外的符号");
                    return;
                }
                if (password.equals(oldpassword)) {
                    ToastUtils.toast(context, "新旧密码不能相同");
                    return;
                }

                resetPassword(oldpassword, password, true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == forgotText) {
            // An empty mobile number means no phone is bound, so the user is asked to bind one
            // first. With a number on file, the find-password dialog opens directly.
            if (TextUtils.isEmpty(UserInfoManager.getUserInfo(context).getMobile())) {
                final ChooseTipsDialog chooseDialog = new ChooseTipsDialog(context);
                chooseDialog.setLeftBtn("取消").setRightBtn("去绑定").setTips("你的账号当前未绑定手机，绑定后可通过短信验证码找回并重置密码，是否进行绑定？")
                        .setLeftOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                chooseDialog.dismiss();
                            }
                        }).setRightOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new BindPhoneDialog(context).show();
                        chooseDialog.dismiss();
                    }
                }).show();
            } else {
                new FindPasswordDialog(context).show();
            }
        }
    }
}
