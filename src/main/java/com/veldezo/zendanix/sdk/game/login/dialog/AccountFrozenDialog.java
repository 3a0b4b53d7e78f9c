/*
 * Shows a fixed-size card telling the user their account is frozen, with a title bar, a heading, a
 * notice, a confirm button and an underlined activation link. initView builds the whole view tree
 * in code and registers the dialog itself as the click listener for the button and the link, so
 * onClick tells them apart by comparing the clicked view with the two stored fields. Confirming or
 * pressing the title bar's back control dismisses the dialog, while the activation link opens an
 * appeal page and leaves the dialog showing.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.base.view.DialogTitleBar;

/**
 * 账号被冻结，弹此窗
 */
public class AccountFrozenDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    /**
     * Both views are stored only so onClick can match the clicked view by reference; they are
     * assigned in initView, so onClick relies on initView having run first.
     */
    private Button confirmButton;
    private TextView activateLink;

    public AccountFrozenDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initView() {
        // The transparent wrap-content outer row only centers the white card; the card carries the
        // visible background, rounded corners and fixed size.
        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setLayoutParams(rootLayoutParams);
        setContentView(rootLayout);

        LinearLayout layout = new LinearLayout(this.context);
        layout.setBackground(DrawableUtils.draw(this.context, Color.WHITE, 10, 10, 10, 10));
        // The card is fixed at 300 x 250 dp converted to pixels, so the title bar, texts, button
        // and link must all fit inside that height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DrawableUtils.getDip(context, 300), DrawableUtils.getDip(context, 250));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        rootLayout.addView(layout, layoutParams);

        DialogTitleBar titleBar = new DialogTitleBar(context);
        titleBar.setTitle("提示");
        titleBar.setTitleSize(16);
        titleBar.setBackDesc("登录");
        titleBar.setBackIconVisible(true);
        // The title bar's back control only dismisses and does nothing else.
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 48)));

        TextView mainTitle = new TextView(context);
        mainTitle.setTextColor(0xFF353535);
        mainTitle.setText("您的账号已冻结");
        mainTitle.setTextSize(14);
        mainTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Zero height with weight 1 lets the heading take whatever vertical space the other
        // children leave, and bottom gravity keeps its text right above the notice.
        LinearLayout.LayoutParams mainTitleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
        mainTitleLp.setMargins(DrawableUtils.getDip(context, 30), 0, DrawableUtils.getDip(context, 30), 0);
        layout.addView(mainTitle, mainTitleLp);

        TextView subTitleText = new TextView(context);
        subTitleText.setTextColor(0xFF999999);
        subTitleText.setText("温馨提示：该账号已申请注销且进入冻结期。在30天冻结期内，您可点击下方“账号激活”按钮前往申诉撤销注销并解除冻结。冻结期结束后账号将被注销且无法恢复。");
        subTitleText.setTextSize(13);
        LinearLayout.LayoutParams subTitleTextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subTitleTextLp.setMargins(DrawableUtils.getDip(context, 20), DrawableUtils.getDip(context, 4), DrawableUtils.getDip(context, 20), 0);
        layout.addView(subTitleText, subTitleTextLp);

        confirmButton = new Button(context);
        confirmButton.setBackground(DrawableUtils.draw(getContext(), SdkThemeColors.getViewBgColor(), 4));
        confirmButton.setPadding(0, 0, 0, 0);
        confirmButton.setTextSize(16);
        confirmButton.setText("确定");
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setGravity(Gravity.CENTER);
        // The button and the link both route taps to this dialog's onClick.
        confirmButton.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 40));
        layoutParam.setMargins(DrawableUtils.getDip(context, 30), DrawableUtils.getDip(context, 16), DrawableUtils.getDip(context, 30), 0);
        confirmButton.setLayoutParams(layoutParam);
        layout.addView(confirmButton);

        activateLink = new TextView(context);
        activateLink.setTextColor(0xFF999999);
        activateLink.setTextSize(13);
        activateLink.setGravity(Gravity.CENTER);
        // The HTML u tag underlines the text so it reads as a link.
        activateLink.setText(Html.fromHtml("<u>账号激活</u>"));
        activateLink.setOnClickListener(this);
        LinearLayout.LayoutParams activateLinkParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        activateLinkParam.setMargins(0, DrawableUtils.getDip(context, 14), 0, DrawableUtils.getDip(context, 18));
        activateLink.setLayoutParams(activateLinkParam);

        layout.addView(activateLink);
    }

    @Override
    public void onClick(View v) {
        // Matching is by reference against the stored fields, so any other view passed in is
        // ignored.
        if (v == confirmButton) {
            dismiss();
        } else if (v == activateLink) {
            // The scheme of the fixed appeal address follows DebugLog.enableInnerDebug: http when
            // it is set, https otherwise.
            String currentUrl = ("https://api.appeal-service.example/appeal/index.html").replace("https://",
                    DebugLog.enableInnerDebug ? "http://" : "https://");
            StringBuilder sbUrl = new StringBuilder();
            sbUrl.append(currentUrl);
            // The base address has no query of its own, so the parameter is appended with a
            // leading question mark.
            sbUrl.append("?type=4");
            // The dialog is not dismissed here, so it is still showing when the user comes back
            // from the page.
            PackageIdResolver.openUrlWithToken(context, sbUrl.toString());
        }
    }

}
