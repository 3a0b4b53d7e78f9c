/*
 * Shows a payment success popup sized from the screen, with an icon, a title and a close button,
 * plus an optional clickable row when a title is given. The row shows an icon, the title and the
 * subtitle. For the bind-phone URL a click closes the dialog and calls PayManager's callback with
 * code 50; any other URL goes to currentParams.onSkipView. The row is left out for the bind-phone
 * URL when the user already has a mobile number. Showing the dialog and clicking the row also log
 * events through TjUtils.
 */
package com.veldezo.zendanix.sdk.game.payment.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.game.payment.PayManager;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.game.payment.crypto.DrawableUtil;

/**
 * 支付成功弹窗
 *
 */

public class PaySuccessDialog extends BaseDialog {

    private Context context;
    private Button closeButton;

    private String title;
    private String subtitle;
    /**
     * url picks the row's icon and click target; it must not be null when title is non-empty,
     * since equals is called on it.
     */
    private String url;

    public PaySuccessDialog(Context context, String title, String subtitle, String url) {
        super(context);
        this.context = context;
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
    }

    @Override
    protected void initView() {
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        Drawable bgDrawable = DrawableUtil.draw(context, 0xffffffff, 10);
        rootLayout.setBackground(bgDrawable);
        //设置宽高比例
        int w = DeviceInfo2.getScreenWidth((Activity) context);
        int h = DeviceInfo2.getScreenHeight((Activity) context);
        // Width is 80% of the shorter screen side and height keeps a 111.33:116.33 ratio, e.g. a
        // 1080x2340 screen gives min 1080, width 864 and height 902 after truncation.
        int min = h < w ? h : w;
        int width = (int)(min * 0.8);
        int height = (int)(width / 111.33 * 116.33);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(width, height);
        Window window = this.getWindow();
        // Passing the same value as flag and mask turns on just hardware acceleration and leaves
        // other window flags untouched.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        this.setContentView(rootLayout, rootLayoutParams);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        // Weight 1 with zero height makes the icon and title area take whatever height the button
        // leaves.
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(-1, 0, 1);
        rootLayout.addView(contentLayout, contentLayoutParams);

        ImageView successIcon = new ImageView(context);
        Drawable successIconDrawable = DrawableUtil.getBitmapDrawable("zendanix_sdk_pay_success_icon.png");
        successIcon.setBackground(successIconDrawable);
        LinearLayout.LayoutParams successIconParams = new LinearLayout.LayoutParams(DrawableUtil.getDip(context, 40), DrawableUtil.getDip(context, 40));
        successIconParams.setMargins(0, DrawableUtil.getDip(context, 10), 0, 0);
        contentLayout.addView(successIcon, successIconParams);

        TextView successTitle = new TextView(context);
        successTitle.setText(AppConstants.PayStrings.PAY_SUCCESS_TITLE);
        successTitle.setTextSize(18);
        successTitle.setTextColor(0xff3d3d3d);
        successTitle.setGravity(Gravity.CENTER);
        successTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams successTitleParams = new LinearLayout.LayoutParams(-2, -2);
        successTitleParams.setMargins(0, DrawableUtil.getDip(context, 10), 0, 0);
        contentLayout.addView(successTitle, successTitleParams);

        closeButton = new Button(context);
        closeButton.setBackground(DrawableUtil.draw(context, SdkThemeColors.getViewBgColor(), 20));
        closeButton.setText(AppConstants.PayStrings.PAY_SUCCESS_BUTTON);
        closeButton.setTextColor(0xffffffff);
        closeButton.setTextSize(14);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setPadding(0, 0, 0, 0);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams closeButtonParams = new LinearLayout.LayoutParams(-1, DrawableUtil.getDip(context, 36));
        closeButtonParams.setMargins(DrawableUtil.getDip(context, 76), DrawableUtil.getDip(context, 24), DrawableUtil.getDip(context, 76), DrawableUtil.getDip(context, 30));
        // The button is added before the optional row, so the row, when shown, sits below it.
        rootLayout.addView(closeButton, closeButtonParams);

        // An empty title means no row at all. Otherwise, for the bind-phone URL, the row is left
        // out when the cached user already has a mobile number.
        if(!TextUtils.isEmpty(title)) {
            //手机号绑定入口没有绑定跳转
            if(url.equals(AppConstants.BundleKeys.BIND_PHONE_URL) && !TextUtils.isEmpty(UserInfoManager.getUserInfo(context).getMobile())){
                return;
            }
            RelativeLayout inc = new RelativeLayout(context);
            inc.setGravity(Gravity.CENTER_VERTICAL);
            Drawable drawable = DrawableUtil.draw(context, 0xffffffff, 30, SdkThemeColors.getViewTranslucentBgColor(), 1);
            inc.setBackground(drawable);
            inc.setPadding(DrawableUtil.getDip(context, 16), 0, DrawableUtil.getDip(context, 16), 0);
            LinearLayout.LayoutParams incParams = new LinearLayout.LayoutParams(-1, DrawableUtil.getDip(context, 50));
            incParams.setMargins(DrawableUtil.getDip(context, 20), 0, DrawableUtil.getDip(context, 20), DrawableUtil.getDip(context, 16));
            rootLayout.addView(inc, incParams);

            int incIconWidth = 39;
            int incIconHeight = 26;

            ImageView hundreds = new ImageView(context);
            // Id 200 lets the text container be placed RIGHT_OF this icon.
            hundreds.setId(200);

            Drawable hundredDrawable = DrawableUtil.getBitmapDrawable(url.equals(AppConstants.BundleKeys.BIND_PHONE_URL)?"bind_phone_inc_icon.png":"float_inc_icon.png");
            hundreds.setBackground(hundredDrawable);

            // The bind-phone icon is 39x39dp; the other icon is 39x26dp.
            RelativeLayout.LayoutParams hundredsParams = new RelativeLayout.LayoutParams(DrawableUtil.getDip(context, incIconWidth), DrawableUtil.getDip(context, url.equals(AppConstants.BundleKeys.BIND_PHONE_URL)?39:incIconHeight));
            hundredsParams.setMargins(0, 0, DrawableUtil.getDip(context, 6), 0);
            hundredsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            hundredsParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            inc.addView(hundreds, hundredsParams);

            ImageView goIcon = new ImageView(context);

            Drawable goIconDrawable = DrawableUtil.getBitmapDrawable("float_inc_go_icon.png");
            goIcon.setBackground(goIconDrawable);

            RelativeLayout.LayoutParams momSipMineIconParams = new RelativeLayout.LayoutParams(DrawableUtil.getDip(context, 5), DrawableUtil.getDip(context, 8.5f));
            momSipMineIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            momSipMineIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            inc.addView(goIcon, momSipMineIconParams);

            inc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click acts only when onSkipView is non-null and url is non-empty, even in
                    // the bind-phone branch, which does not use onSkipView. If either is missing,
                    // a failure event is logged and nothing else happens.
                    if(PayManager.getInstance().currentParams.onSkipView != null && !TextUtils.isEmpty(url)) {
                        TjUtils.clickActionEvent(context, "sdk_user_payment", "点击支付成功引流按钮");
                        // For the bind-phone URL the dialog closes before PayManager's callback is
                        // called with code 50 and the activity. Other URLs go to onSkipView.skip
                        // with 1 and the URL, and the dialog stays open.
                        if(url.equals(AppConstants.BundleKeys.BIND_PHONE_URL)) {
                            dismiss();
                            PayManager.getInstance().callback.onCallback(50, null, (Activity) context);
                        } else {
                            PayManager.getInstance().currentParams.onSkipView.skip(1, url);
                        }
                    } else {
                        TjUtils.clickActionEventFailure(context, "sdk_user_payment", "点击支付成功引流按钮","支付成功引流跳转链接为空或缺失跳转环境");
                    }
                }
            });


            //内容
            RelativeLayout container = new RelativeLayout(context);
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, -1);
            // Fills the row to the right of the icon with 10dp top and bottom margins, so the
            // title sits at the top and the subtitle at the bottom.
            containerParams.addRule(RelativeLayout.RIGHT_OF, 200);
            containerParams.setMargins(0, DrawableUtil.getDip(context, 10), DrawableUtil.getDip(context, 12), DrawableUtil.getDip(context, 10));
            inc.addView(container, containerParams);

            TextView contentTopText = new TextView(context);
            contentTopText.setId(201);
            contentTopText.setTextSize(12);
            contentTopText.setTextColor(0xff666666);
            contentTopText.setText(title);
            // Both text lines stay on one line and end with an ellipsis when they are too long for
            // the row.
            contentTopText.setSingleLine(true);
            contentTopText.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams contentTopTextParams = new RelativeLayout.LayoutParams(-2, -2);
            container.addView(contentTopText, contentTopTextParams);

            TextView contentBottomText = new TextView(context);
            contentBottomText.setTextSize(11);
            contentBottomText.setTextColor(SdkThemeColors.getViewTranslucentTextColor());
            contentBottomText.setText(subtitle);
            contentBottomText.setSingleLine(true);
            contentBottomText.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams contentBottomTextParams = new RelativeLayout.LayoutParams(-2, -2);
            contentBottomTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            container.addView(contentBottomText, contentBottomTextParams);
        }
    }

    @Override
    public void show() {
        // The view event is logged after super.show, once for each show call.
        super.show();
        TjUtils.showViewEvent(context, "支付成功弹窗");
    }
}
