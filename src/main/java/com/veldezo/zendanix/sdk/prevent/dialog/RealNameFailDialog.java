/*
 * Shows the verification-failed card. initView builds an empty 300 by 300 dip panel and asks the
 * server how many verification attempts remain; buildContent fills the panel once the request
 * ends, whether it succeeds or fails. With attempts left, the button closes this dialog and
 * reopens the real-name dialog through PreventManager, passing on the same listener, show type
 * and, if set, close listener. With none left, it opens customer service. Back presses are
 * ignored.
 */
package com.veldezo.zendanix.sdk.prevent.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.prevent.PreventManager;
import com.veldezo.zendanix.sdk.prevent.cmd.CmdRealNameCount;

public class RealNameFailDialog extends BaseDialog {

    private Context context;
    /**
     * Taken from the user's auth-tips flag; when false, the customer-service button is hidden once
     * no attempts remain.
     */
    private boolean showCustomerService;
    private RealNameValidationDialog.ResultListener callback;
    /**
     * Stays 0 unless the count request succeeds with code "0"; a value of 0 selects the
     * contact-service text and button.
     */
    private int remainingCount;
    private int showType;
    private RealNameValidationDialog.CloseListener closeListener;

    /**
     * Used when there is no close listener; a retry then reopens the dialog through the
     * three-argument showRealNameDialog.
     */
    public RealNameFailDialog(Context context, boolean showCustomerService, RealNameValidationDialog.ResultListener callback, int showType){
        super(context);
        this.context = context;
        this.showCustomerService = showCustomerService;
        this.callback = callback;
        this.showType = showType;
    }

    public RealNameFailDialog(Context context, boolean showCustomerService, RealNameValidationDialog.ResultListener callback,
                              int showType, RealNameValidationDialog.CloseListener closeListener) {
        super(context);
        this.context = context;
        this.showCustomerService = showCustomerService;
        this.callback = callback;
        this.showType = showType;
        this.closeListener = closeListener;
    }

    @Override
    protected void initView() {
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable gradientDrawable = DrawableUtils.draw(context, Color.WHITE, 16);
        layout.setBackground(gradientDrawable);
        layout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DrawableUtils.getDip(context, 300), DrawableUtils.getDip(context, 300));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        setContentView(layout, layoutParams);

        // The count request shows a progress view with a loading message while it runs.
        CmdRealNameCount cmd = new CmdRealNameCount();
        CmdRealNameCount.Params p = new CmdRealNameCount.Params();
        CommonUtils.copyFields(CommonParams.create(getContext()), p);
        p.coreUser = UserInfoManager.getUserInfo(getContext()).getCoreUser();
        cmd.setShowProgressView(true);
        cmd.setProgressTips("加载中...");
        cmd.execute(context, p, new LoadCallback<CmdRealNameCount.Results>() {
            @Override
            public void onSuccess(CmdRealNameCount.Results data, String msg) {
                // A non-zero code or missing data keeps remainingCount at 0.
                if ("0".equals(data.code) && data.data != null) {
                    remainingCount = data.data.realNameCount;
                }
                buildContent(layout);
            }

            @Override
            public void onFailure(int code, String msg, String data) {
                // On failure the content is still built, with remainingCount 0, so the user sees
                // the contact-service variant.
                buildContent(layout);

            }
        });



    }

    /**
     * Must run after the count request finishes, since both the text and the button branch on
     * remainingCount.
     */
    private void buildContent( LinearLayout layout){
        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        GradientDrawable titleBg = DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), 16, 16, 0, 0);
        titleView.setBackground(titleBg);
        titleView.setTextColor(Color.WHITE);
        titleView.setText("实名认证");
        titleView.setTextSize(18);


        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 38));
        layout.addView(titleView, titleParams);

        TextView contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextSize(14);
        contentView.setTextColor(0xFF656565);

        String contentText;
        // Example: remainingCount 2 gives the retry text with the count 2, while 0 or a negative
        // value gives the fixed zero-count text.
        if(remainingCount > 0) {
            contentText = "您的实名信息认证失败\n\n" + String.format("剩余%d次实名认证次数，请重新认证", remainingCount);
        }else{
            contentText = "您的实名信息认证失败\n\n剩余0次实名认证次数，如有问题请联系客服";
        }
        SpannableString spannableString = new SpannableString(contentText);
        // Red spans by character index: 6 to 10 covers the failure wording on the first line, and
        // 14 to 15 covers the first character after the two-character prefix of the second line,
        // where the count sits.
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF0000), 6, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF0000), 14, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.setText(spannableString);
        // Height 0 with weight 1 lets the message take whatever height the title, button and note
        // leave in the 300 dip panel.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        contentParams.setMargins(0, DrawableUtils.getDip(context, 20), 0, 0);
        layout.addView(contentView, contentParams);

        Button button = new Button(context);
        if(remainingCount > 0) {
            button.setText("重新认证");
        }else{
            button.setText("联系客服");
            if(!showCustomerService){
                button.setVisibility(View.GONE);
            }
        }
        button.setTextSize(14);
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry dismisses this dialog before asking PreventManager to reopen the real-name
                // dialog. A set close listener selects the overload that passes it on.
                if(remainingCount > 0) {
                    dismiss();
                    if (null != closeListener) {
                        PreventManager.showRealNameDialog((Activity) context, callback, showType, closeListener);
                    } else {
                        PreventManager.showRealNameDialog((Activity) context, callback, showType);
                    }
                }else{
                    // With zero attempts, the button hands off to the host's serviceShowable and
                    // this dialog stays open.
                    PreventManager.preventParams.serviceShowable.show();
                }
            }
        });
        button.setPadding(0,0,0,0);
        GradientDrawable gradientDrawable1 = DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), 20);
        button.setBackground(gradientDrawable1);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 40));
        buttonParams.setMargins(DrawableUtils.getDip(context,20),0,DrawableUtils.getDip(context,20),0);
        layout.addView(button, buttonParams);

        TextView descView = new TextView(context);

        descView.setText("按国家相关规定，游戏用户需进行实名认证。");
        descView.setTextSize(12);
        descView.setTextColor(0xFF656565);
        descView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams descParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParam.setMargins(0,DrawableUtils.getDip(context,20),0,DrawableUtils.getDip(context,20));
        layout.addView(descView, descParam);
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }
}
