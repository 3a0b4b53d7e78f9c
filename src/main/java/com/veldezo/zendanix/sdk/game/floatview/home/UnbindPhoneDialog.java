/*
 * Shows a full-screen view of the current account and its bound phone, with an unbind button that
 * starts a two-step confirmation. Pressing unbind opens a ChooseTipsDialog; confirming closes that
 * prompt and opens UnbindPhoneDialog2 with this dialog as its parent, while the other choice only
 * closes the prompt. Success reaches the optional OnUnbindListener through notifyUnbind. Nothing
 * in this class calls notifyUnbind, so whichever code completes the unbind has to call it.
 */
package com.veldezo.zendanix.sdk.game.floatview.home;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.dialog.ChooseTipsDialog;
import com.veldezo.zendanix.sdk.base.dialog.FullDialog;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.view.DialogTitleView;

/**
 * 解绑手机
 */
public class UnbindPhoneDialog extends FullDialog {
    private LinearLayout contentLayout;
    private TextView accountText;
    private TextView mobileText;
    private Button unbindButton;
    private Context context;
    /**
     * May be null; notifyUnbind checks it before use.
     */
    private OnUnbindListener listener;
    
    public UnbindPhoneDialog(Context context,OnUnbindListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void initView() {
        super.initView();

        contentLayout = new LinearLayout(context);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        content.addView(contentLayout, contentLayoutParams);

        DialogTitleView dialogTitle = new DialogTitleView(context, "解绑手机", false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing from the title only dismisses and sends no listener call.
                        dismiss();
                    }
                });
        LinearLayout.LayoutParams dialogTitleParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                DrawableUtils.dipToPx(context, 50));
        dialogTitleParams.setMargins(0, 0, 0,
                DrawableUtils.dipToPx(context, 37.5f));
        contentLayout.addView(dialogTitle, dialogTitleParams);

        accountText = new TextView(context);
        // The account and mobile texts are read once when the view is built and are not refreshed
        // while it stays open.
        accountText.setText("当前账号:"
                + UserInfoManager.getUserInfo(getContext()).getLoginAccount());
        accountText.setTextSize(18);
        accountText.setTextColor(Color.DKGRAY);
        LinearLayout.LayoutParams accountTextParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        accountTextParams.setMargins(0, DrawableUtils.dipToPx(context, 45), 0, 0);
        contentLayout.addView(accountText, accountTextParams);

        // Shows the mobile number as stored in the user info; after a bind through BindPhoneDialog
        // this is the masked form with "***" in the middle.
        mobileText = new TextView(context);
        mobileText.setText("绑定手机:"
                + UserInfoManager.getUserInfo(getContext()).getMobile());
        mobileText.setTextSize(18);
        mobileText.setTextColor(Color.DKGRAY);
        LinearLayout.LayoutParams mobileTextParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mobileTextParams
                .setMargins(0, DrawableUtils.dipToPx(context, 20), 0, 0);
        contentLayout.addView(mobileText, mobileTextParams);

        unbindButton = new Button(context);
        unbindButton.setText("解绑");
        unbindButton.setTextColor(Color.WHITE);
        unbindButton.setTextSize(14);
        unbindButton.setPadding(0, 0, 0, 0);
        unbindButton.setBackground(DrawableUtils.draw(context,
                SdkThemeColors.getViewBgColor(), 20));
        LinearLayout.LayoutParams unbindButtonParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DrawableUtils.dipToPx(context, 40));
        unbindButtonParams.setMargins(DrawableUtils.dipToPx(context, 53),
                DrawableUtils.dipToPx(context, 80),
                DrawableUtils.dipToPx(context, 53), 0);
        contentLayout.addView(unbindButton, unbindButtonParams);
        // Only opens a confirmation prompt; this click alone does not unbind anything.
        unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ChooseTipsDialog chooseDialog = new ChooseTipsDialog(
                        context);
                // The left button "确认" goes on to the next step and the right button "再想想" backs
                // out, so the confirming action sits on the left.
                chooseDialog
                        .setLeftBtn("确认")
                        .setRightBtn("再想想")
                        .setTips("解绑后账号安全性将会降低，是否确认解绑手机？")
                        .setLeftOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chooseDialog.dismiss();
                                // This dialog is not dismissed and stays open underneath; the
                                // second step receives it through setParentDialog.
                                UnbindPhoneDialog2 unbindDialog = new UnbindPhoneDialog2(
                                        context);
                                unbindDialog.setParentDialog(UnbindPhoneDialog.this);
                                unbindDialog.show();
                            }
                        })
                        .setRightOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chooseDialog.dismiss();
                            }
                        }).show();
            }
        });
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        // Turns on hardware acceleration for this window after the base setup, the same as
        // BindPhoneDialog does.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
    
    /*
     * 通知解绑监听
     * */
    public void notifyUnbind(){
    	// With no listener given, the call does nothing.
    	if(listener != null){
    		listener.onUnbindSuccess();
    	}
    }
    
    /*
     * 解绑成功回调接口
     * */
    public interface OnUnbindListener{
    	/*
    	 * 解绑成功时回调
    	 * */
    	public void onUnbindSuccess();
    }
}
