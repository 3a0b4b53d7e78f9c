/*
 * Shows a full-screen real-name verification screen: a title, an AccountInfoView showing the
 * verified state, a tip line and a re-verify button. When the user is not verified,
 * loadRealNameCount asynchronously fetches the remaining verification attempts. It writes them
 * into the tip, with the count in red, and arms the button to run startRealNameVerify. That flow
 * opens the verification dialog through PreventManager. On success or on close, it re-reads the
 * stored user state, refreshes the account view, and hides or reshows the tip and button. Closing
 * this dialog always reports to the supplied CloseListener.
 */
package com.veldezo.zendanix.sdk.game.floatview.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.dialog.FullDialog;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.view.DialogTitleView;
import com.veldezo.zendanix.sdk.game.floatview.widget.AccountInfoView;
import com.veldezo.zendanix.sdk.prevent.PreventManager;
import com.veldezo.zendanix.sdk.prevent.cmd.CmdRealNameCount;
import com.veldezo.zendanix.sdk.prevent.dialog.RealNameValidationDialog;

/**
 * Description: 实名认证
 */
public class RealNameDialog extends FullDialog implements View.OnClickListener {

    private Context context;
    private Dialog parentDialog;

    private AccountInfoView realNameView;

    private LinearLayout contentLayout;

    private TextView tipsTv;

    /**
     * Invoked from dismiss, so every way of closing this dialog, including the title close button,
     * reaches it.
     */
    RealNameValidationDialog.CloseListener dismissListener;

    /**
     * Created without a click listener. It only gets one once a count of more than zero has been
     * loaded.
     */
    private Button reverifyButton;

    public RealNameDialog(Context context, Dialog parentDialog, RealNameValidationDialog.CloseListener dismissListener) {
        super(context);
        this.context = context;
        this.parentDialog = parentDialog;
        this.dismissListener = dismissListener;
    }

    /**
     * The two non-empty callbacks both re-check isRealNameVerified against the stored user info.
     * They hide the tip and button when the user is verified; otherwise they refetch the remaining
     * count and show both again.
     */
    private void startRealNameVerify() {
            PreventManager.showRealNameDialog((Activity) context,
                    new RealNameValidationDialog.ResultListener() {
                         @Override
                        public void onVerify() {
                        }

                        @Override
                        public void onClose() {
                        }

                        @Override
                        public void onSuccess() {
                            // The account view is refreshed as verified before the stored state is
                            // checked. The re-check below only decides the tip and button.
                            realNameView.refreshInfo(true);
                            if(isRealNameVerified()){
                                tipsTv.setVisibility(View.GONE);
                                reverifyButton.setVisibility(View.GONE);
                            } else {
                                // Refetching lets the tip show the attempt count as reduced by the
                                // try that just ended.
                                loadRealNameCount();
                                tipsTv.setVisibility(View.VISIBLE);
                                reverifyButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 2, new RealNameValidationDialog.CloseListener() {
                        @Override
                        public void onDismiss() {
                            // On close, the account view takes whatever state is stored, rather
                            // than assuming success.
                            realNameView.refreshInfo(isRealNameVerified());
                            if(isRealNameVerified()){
                                tipsTv.setVisibility(View.GONE);
                                reverifyButton.setVisibility(View.GONE);
                            } else {
                                loadRealNameCount();
                                tipsTv.setVisibility(View.VISIBLE);
                                reverifyButton.setVisibility(View.VISIBLE);
                            }
                         }
                    });
    }

    /**
     * The request is silent, because no progress view is shown, so the progress tip text set here
     * is not displayed. A failure is ignored, which leaves the tip with its previous text.
     */
    private void loadRealNameCount(){
        CmdRealNameCount.Params params = new CmdRealNameCount.Params();

        // Common request fields are copied in first. Then the current user's coreUser identifies
        // whose attempts are counted.
        CommonUtils.copyFields(CommonParams.create(getContext()), params);
        params.coreUser = UserInfoManager.getUserInfo(getContext()).getCoreUser();

        BaseRequestCommand<CmdRealNameCount.Params, CmdRealNameCount.Results> cmd = new CmdRealNameCount();
        cmd.setShowProgressView(false);
        cmd.setProgressTips("加载中...");

        cmd.execute(context, params, new LoadCallback<CmdRealNameCount.Results>() {
            @Override
            public void onSuccess(CmdRealNameCount.Results t, String responseResults) {
                handleResults(t, responseResults);
            }

            @Override
            public void onFailure(int errorNo, String strMsg, String responseResults) {
            }

            void handleResults(final CmdRealNameCount.Results results, String responseResults) {
                // The tip changes only for code "0" with a data body. The default text covers a
                // count of zero and does not arm the button.
                if ("0".equals(results.code) && results.data != null) {
                    String text = "剩余0次实名认证次数，根据国家相关规定，未完成实名认证可能会被限制游戏时长以及消费";
                    // Only a positive count sets the re-verify click handler. With zero attempts,
                    // the button stays visible but has no action, unless an earlier load with a
                    // positive count already set one.
                    if(results.data.realNameCount > 0){
                       text = String.format("剩余%d次实名认证次数，根据国家相关规定，未完成实名认证可能会被限制游戏时长以及消费，请确保提交的实名信息真实有效", results.data.realNameCount);

                        reverifyButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startRealNameVerify();
                            }
                        });
                    }

                    //剩余次数标红
                    SpannableString spanString = new SpannableString(text);
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                    // Range 2 to 3 colours the single character after the two-character prefix.
                    // For a count of 3, the text starts "剩余3次" and index 2 is the '3'. For the
                    // zero default text, it is the '0'.
                    spanString.setSpan(span, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    tipsTv.setText(spanString);
                    tipsTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Returns true only for the value "real_name_success". The failed, certifying, unverified and
     * any other values all give false, and so does missing user info.
     */
    private boolean isRealNameVerified(){
        if (UserInfoManager.getUserInfo(context) == null){
            return false;
        }

        String isVerified = UserInfoManager.getUserInfo(context).isVerified;

        if (isVerified.equals("real_name_success")) {
            return true;
        } else if (isVerified.equals("real_name_fail")) {
            return false;
        } else if (isVerified.equals("real_name_certifying")) {
            return false;
        } else if (isVerified.equals("un_real_name")) {
            return false;
        }
        return false;
    }

    @Override
    public void dismiss() {
        // The listener is notified after the dialog itself has closed.
        super.dismiss();
        dismissListener.onDismiss();
    }

    @Override
    protected void initView() {
        super.initView();

        contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(contentLayout, contentLayoutParams);

        DialogTitleView titleView = new DialogTitleView(context, "实名认证", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 50));
        titleLayoutParams.setMargins(0, 0, 0, DrawableUtils.getDip(context, 10));

        contentLayout.addView(titleView, titleLayoutParams);

        // The account view gets the state stored when the dialog is built. Later refreshes come
        // from the verification callbacks.
        realNameView = new AccountInfoView(context, isRealNameVerified());
        contentLayout.addView(realNameView);

        tipsTv = new TextView(context);
        LinearLayout.LayoutParams tipLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tipLayoutParams.setMargins(DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 10), 0);
        tipsTv.setTextSize(11);

        contentLayout.addView(tipsTv, tipLayoutParams);

        reverifyButton = new Button(context);
        reverifyButton.setText("重新认证");

        reverifyButton.setGravity(Gravity.CENTER);
        reverifyButton.setTextSize(18);
        reverifyButton.setTextColor(Color.WHITE);
        Drawable bgDrawable = DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), 20);
        reverifyButton.setBackground(bgDrawable);

        LinearLayout.LayoutParams verifyLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 40));
        verifyLayoutParams.setMargins(DrawableUtils.getDip(context, 40), DrawableUtils.getDip(context, 17),  DrawableUtils.getDip(context, 40), DrawableUtils.getDip(context, 38));


        // The count load is started only after tipsTv and reverifyButton exist, because its
        // asynchronous callback writes to both. Visibility is set right away, so an unverified
        // user sees an empty tip line until the response arrives.
        if(isRealNameVerified()){
            tipsTv.setVisibility(View.GONE);
            reverifyButton.setVisibility(View.GONE);
        } else {

            //加载剩余认证次数
            loadRealNameCount();


            tipsTv.setVisibility(View.VISIBLE);
            reverifyButton.setVisibility(View.VISIBLE);
        }

        contentLayout.addView(reverifyButton, verifyLayoutParams);
    }

    @Override
    public void onClick(View v) {

    }
}
