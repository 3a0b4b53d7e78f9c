/*
 * Hosts a two-step login flow in a 300x250 dip white card. A SecurityBindDialog view is shown
 * first, and an SmsVerifyDialog view is stacked over it in the same RelativeLayout, with only one
 * of them visible at a time. Sending an SMS hides the first view and shows the second, which is
 * created on first use. The second view's back action or the back key swaps them back. The dialog
 * dismisses when the first view closes, when verification succeeds, or on back from the first view
 * if cancelable is true.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.share.ViewCloseCallback;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.game.login.dialog2.SecurityBindDialog;
import com.veldezo.zendanix.sdk.game.login.dialog2.SmsVerifyDialog;

public class LoginDialog extends BaseDialog {
    private RelativeLayout container;
    private Context context;
    private SecurityBindDialog loginView;
    private SmsVerifyDialog accountView;
    /**
     * Decides whether back from the login view dismisses the dialog; it is also passed on to
     * SecurityBindDialog.
     */
    private boolean cancelable;
    public LoginDialog(Context context, boolean cancelable) {
        super(context);
        this.context = context;
        this.cancelable = cancelable;
    }

    @Override
    protected void initView() {
        // The card goes into the base dialog's llMain rather than through setContentView, after
        // super.initView() and initWindowConfig() have run.
        super.initView();
        initWindowConfig();

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DrawableUtils.getDip(getContext(), 300), DrawableUtils.getDip(getContext(), 250));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(layoutParams);
        llMain.addView(linearLayout);
        container = new RelativeLayout(context);
        container.setBackground(DrawableUtils.draw(context, Color.WHITE, 16));
        container.setLayoutParams(new ViewGroup.LayoutParams(DrawableUtils.getDip(context, 300), DrawableUtils.getDip(context, 250)));
        container.setGravity(Gravity.CENTER);
        linearLayout.addView(container);
        // Both views get the card's own 300x250 dip size, so the later-added SMS view fully covers
        // the login view in the container.
        loginView = new SecurityBindDialog(context,cancelable);
        RelativeLayout.LayoutParams loginViewLayoutParams = new RelativeLayout.LayoutParams(DrawableUtils.getDip(context, 300), DrawableUtils.getDip(context, 250));
        loginView.setViewCloseCallback(new ViewCloseCallback() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        loginView.setSmsListener(new SecurityBindDialog.SendSmsListener() {
            //切换到短信验证视图，已创建时复用
            @Override
            public void onSmsSent(String phoneNumber, int type) {
                loginView.setVisibility(View.GONE);
                if (accountView == null) {
                    // Listeners are wired only here, once, so later switches reuse them and only
                    // need the phone number refreshed.
                    accountView = new SmsVerifyDialog(context);
                    accountView.setPhoneNumber(phoneNumber);
                    RelativeLayout.LayoutParams accountViewLayoutParams = new RelativeLayout.LayoutParams(DrawableUtils.getDip(context, 300), DrawableUtils.getDip(context, 250));
                    accountView.setOnBackClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            accountView.setVisibility(View.GONE);
                            loginView.setVisibility(View.VISIBLE);
                        }
                    });
                    accountView.setSuccessListener(new SmsVerifyDialog.VerifySuccessListener() {
                        @Override
                        public void onSuccess() {
                            dismiss();
                        }
                    });
                    container.addView(accountView, accountViewLayoutParams);
                } else {
                    // On a repeat send, for example after going back and sending again, the number
                    // is updated and any code typed earlier is cleared so old input does not carry
                    // over.
                    accountView.setPhoneNumber(phoneNumber);
                    accountView.clearSmsInput();
                    accountView.setVisibility(View.VISIBLE);
                }
            }
        });
        container.addView(loginView, loginViewLayoutParams);
    }

    @Override
    public void onBackPressed() {
        // The SMS view counts as open only when it exists and is visible; otherwise a
        // non-cancelable dialog ignores back.
        if(accountView != null && accountView.getVisibility() == View.VISIBLE){
            accountView.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
        }else if(cancelable){
            dismiss();
        }
    }
}
