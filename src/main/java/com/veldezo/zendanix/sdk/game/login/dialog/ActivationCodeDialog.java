/*
 * Shows a full-screen dialog where the player types an activation code and submits it to the
 * server through CmdVerfyActivationCode. initView builds a title bar, an input field and a submit
 * button. The button click checks for empty input, a one-second repeat guard and a stored count of
 * rejected codes before calling submitInput, which hands the text to verifyCode. The reply arrives
 * in VerifyCallback. On result code "0" it reports SUCCESS to the ResultListener and dismisses;
 * otherwise it shows the server message and raises the rejection counter kept in LocalStorageMain.
 * Closing from the title bar reports CANCELED instead.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.dialog.FullDialog;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.view.DialogTitleView;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdVerfyActivationCode;

//激活码激活弹窗
public class ActivationCodeDialog extends FullDialog {

    /**
     * Result codes handed to ResultListener.onActivateResult: CANCELED comes from the title bar
     * and SUCCESS comes after the server accepts the code.
     */
    public static final int CANCELED = -1;
    public static final int SUCCESS = 1;
    public static final int FAILURE = 0;

    private Activity activity;
    private EditText codeInput;
    private ResultListener listener;
    /**
     * Time in milliseconds of the last click that got past the empty-input check; it starts at 0,
     * so the first click is never throttled.
     */
    private long lastClickTime = 0;

    public ActivationCodeDialog(Activity activity, ResultListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }


    //激活码输入校验
    private void submitInput() {
        // Sends the raw field text without trimming; the button handler has already rejected an
        // empty string.
        String codeText = codeInput.getText().toString();
        verifyCode(activity, codeText);
    }


    public interface ResultListener {
        void onActivateResult(int code);
    }

    /**
     * A success result needs a non-null listener, because this call has no null check, unlike the
     * title-bar handler.
     */
    public void notifySuccess() {
        listener.onActivateResult(SUCCESS);
    }


    //校验激活码
    public void verifyCode(final Context context, String code) {
        CmdVerfyActivationCode.Params param = new CmdVerfyActivationCode.Params();
        CommonUtils.copyFields(CommonParams.create(activity), param);
        param.cdKey = code;
        param.coreUser = UserInfoManager.getUserInfo(activity).getCoreUser();
        param.sessionId = UserInfoManager.getUserInfo(activity).getSessionId();

        BaseRequestCommand<CmdVerfyActivationCode.Params, CmdVerfyActivationCode.Results> cmdVerfyActivationCode = new CmdVerfyActivationCode();
        // A progress view is shown while the request runs.
        cmdVerfyActivationCode.setShowProgressView(true);
        cmdVerfyActivationCode.setProgressTips("登录中...");
        cmdVerfyActivationCode.execute(activity, param, new VerifyCallback(context, this));
    }

    /**
     * A static nested class that holds an explicit dialog reference, so the callback can dismiss
     * the dialog and notify its listener.
     */
    private static class VerifyCallback implements LoadCallback {
        private Context context;
        private ActivationCodeDialog dialog;

        private VerifyCallback(Context context, ActivationCodeDialog dialog) {
            this.context = context;
            this.dialog = dialog;
        }

        @Override
        public void onSuccess(Object data, String message) {
            CmdVerfyActivationCode.Results results = (CmdVerfyActivationCode.Results) data;
            handleResult(results, message);

        }

        @Override
        public void onFailure(int errorCode, String message, String which) {
            // A failed request only shows the message and leaves the rejection counter alone, so
            // only answers the server returns count toward the limit.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

        //处理激活码信息
        public void handleResult(CmdVerfyActivationCode.Results results, String message) {
            // The server signals acceptance with result code "0"; any other code, including null,
            // takes the rejection branch.
            if ("0".equals(results.code)) {
                dialog.notifySuccess();
                dialog.dismiss();
            } else {
                //激活码校验失败
                Toast.makeText(context, results.message, Toast.LENGTH_SHORT).show();
                // Read-then-write increment of the count that the submit button checks. After five
                // rejections the stored value reaches 5 and the click handler refuses any further
                // submission.
                int verifyCount = LocalStorageMain.getInstance(context).getInt("_activate_verify_count", 0);
                LocalStorageMain.getInstance(context).putInt("_activate_verify_count", verifyCount + 1);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // 根布局
        LinearLayout containerView = new LinearLayout(activity);
        containerView.setOrientation(LinearLayout.VERTICAL);
        containerView.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams rootViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The content container comes from FullDialog.
        content.addView(containerView, rootViewParams);

        // The title-bar handler reports CANCELED when a listener exists, then dismisses the
        // dialog.
        DialogTitleView dialogTitleView = new DialogTitleView(context, "激活码激活", false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onActivateResult(CANCELED);
                }
                dismiss();
            }
        });

        LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 50));
        containerView.addView(dialogTitleView, titleViewParams);


        LinearLayout rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setGravity(Gravity.CENTER);
        // A height of 0 with weight 1 lets this area fill all the space below the 50dp title, and
        // its centered gravity keeps the field and button in the middle.
        containerView.addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Shared height stored under "input_view_height". If that key was never stored, the
        // default 0 gives the input field zero height.
        int mHeight = LocalStorageMain.getInstance(context).getInt("input_view_height", 0);
        codeInput = new EditText(activity);
        codeInput.setId(146);
        codeInput.setHint("请输入激活码");
        codeInput.setHintTextColor(0xFFAAAAAA);
        codeInput.setTextColor(0xFF444444);
        codeInput.setTextSize(12);
        codeInput.setPadding(DrawableUtils.getDip(getContext(), 16), 0, 0, 0);
        codeInput.setBackground(DrawableUtils.draw(context, 0xFFF0F0F0, mHeight));
        LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(DrawableUtils.getDip(getContext(), 250), mHeight);
        inputLayoutParams.setMargins(0, 0, 0, DrawableUtils.getDip(getContext(), 50));
        rootView.addView(codeInput, inputLayoutParams);


        Button showGameCoverBtn = new Button(activity);
        showGameCoverBtn.setBackground(DrawableUtils.draw(getContext(), SdkThemeColors.getViewBgColor(), 20));
        showGameCoverBtn.setPadding(0, 0, 0, 0);
        showGameCoverBtn.setText("进入游戏");
        showGameCoverBtn.setTextSize(16);
        showGameCoverBtn.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(DrawableUtils.getDip(getContext(), 250), DrawableUtils.getDip(getContext(), 40));
        showGameCoverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of checks matters: empty input returns before lastClickTime is
                // touched, so it does not start the one-second window.
                if (TextUtils.isEmpty(codeInput.getText().toString())) {
                    Toast.makeText(activity, "请输入激活码", Toast.LENGTH_SHORT).show();
                    return;
                }

                long thisTime = System.currentTimeMillis();
                if (thisTime - lastClickTime < 1000) {
                    Toast.makeText(activity, "请勿频繁操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The timestamp is recorded before the limit check, so a click blocked by the
                // limit still restarts the one-second window. Example: with lastClickTime 10000, a
                // click at 10600 is rejected as too frequent and a click at 11200 passes.
                lastClickTime = thisTime;
                int verifyCount = LocalStorageMain.getInstance(activity).getInt("_activate_verify_count", 0);
                if (verifyCount >= 5) {
                    Toast.makeText(activity, "激活码输入次数超过限制，请明天再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Hides the soft keyboard from the button's window before submitting.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
                submitInput();
            }
        });
        rootView.addView(showGameCoverBtn, layoutParams2);


    }

    /**
     * This empty override makes the back key do nothing, so the dialog closes only through the
     * title bar or an accepted code.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes before
        // super.onCreate; initWindow and initView then run in that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initWindow();
        initView();
    }
}
