/*
 * Supplies the body of a tip dialog. It contains a centred message that fills the free height, an
 * optional service link, and two full-width 40-dip buttons; the link and both buttons start
 * hidden. Callers set the message, plus each button's visibility and text, through updateContent,
 * and attach click handling with the two listener setters. The views are created in initContent,
 * and each public method skips any view that does not exist yet.
 */
package com.veldezo.zendanix.sdk.prevent.certification;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.view.DialogCommonLayout;
import com.veldezo.zendanix.sdk.base.view.DialogTitleBar;
import com.veldezo.zendanix.sdk.base.view.TitleBar;
import com.veldezo.zendanix.sdk.prevent.PreventManager;

public class PreventTipDialogLayout extends DialogCommonLayout {

    private Button primaryButton;
    private Button secondaryButton;
    private TextView messageView;
    private TextView serviceLink;

    public PreventTipDialogLayout(Context context) {
        super(context);
        // initTitle runs after super(context) has returned, so its title text, size and hidden
        // back icon are applied on top of whatever the base class set up.
        initTitle();
    }

    private void initTitle() {
        setTitle("提示");
        setTitleSize(18);
        setBackIconVisible(false);
    }

    /**
     * The link is shown only when PreventManager.preventParams.customerService is "1" or "3"; for
     * any other value it stays as it was, hidden after initContent. The first four characters are
     * underlined and drawn in grey, so text needs at least four characters or setSpan throws an
     * IndexOutOfBoundsException.
     */
    public void showServiceLink(String text,OnClickListener clickListener) {
        if(serviceLink != null) {
            if ("1".equals(PreventManager.preventParams.customerService)
                    ||
                    "3".equals(PreventManager.preventParams.customerService)) {
                SpannableString spannableString = new SpannableString(text);
                // 设置下划线文字
                spannableString.setSpan(new UnderlineSpan(), 0, 4,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // 设置文字的前景色
                spannableString.setSpan(new ForegroundColorSpan(Color.argb(255, 143, 143, 143)),0, 4,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                serviceLink.setText(spannableString);
                serviceLink.setVisibility(VISIBLE);
                serviceLink.setOnClickListener(clickListener);
            }
        }else {
            serviceLink.setVisibility(GONE);
        }
    }

    /**
     * Each button's text is set even when the button is hidden. For example, updateContent(tip,
     * true, "OK", false, "") shows only a primary button labelled OK, and the secondary button is
     * hidden with empty text.
     */
    public void updateContent(String tip,boolean primaryVisible,
                              String primaryText,boolean secondaryVisible,
                              String secondaryText) {
        if(messageView != null) {
            messageView.setText(tip);
        }
        if(primaryButton != null){
            if(primaryVisible){
                primaryButton.setVisibility(VISIBLE);
            } else {
                primaryButton.setVisibility(GONE);
            }
            primaryButton.setText(primaryText);
        }
        if(secondaryButton != null){
            if(secondaryVisible){
                secondaryButton.setVisibility(VISIBLE);
            } else {
                secondaryButton.setVisibility(GONE);
            }
            secondaryButton.setText(secondaryText);
        }
    }

    /**
     * The listener is attached only if initContent has already built the button. A call made
     * earlier is dropped, not stored.
     */
    public void setPrimaryButtonListener(OnClickListener buttonListener) {
        if(primaryButton != null){
            primaryButton.setOnClickListener(buttonListener);
        }
    }

    public void setSecondaryButtonListener(OnClickListener buttonListener) {
        if(secondaryButton != null){
            secondaryButton.setOnClickListener(buttonListener);
        }
    }

    @Override
    protected View initContent() {
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        contentView.setPadding(DrawableUtils.getDip(context, 20),0,DrawableUtils.getDip(context, 20),DrawableUtils.getDip(context, 20));
        // The 20-dip side and bottom padding frame the content. There is no top padding, so the
        // message starts at the top edge of this content area.
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        messageView = new TextView(context);
        messageView.setTextColor(SdkThemeColors.getViewBgColor());
        messageView.setTextSize(14);
        messageView.setGravity(Gravity.CENTER);
        // Height 0 with weight 1 makes the message take all the vertical space left after the link
        // and buttons, with the tip centred inside it.
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,1);
        messageView.setLayoutParams(messageParams);
        contentView.addView(messageView);

        serviceLink = new TextView(context);
        serviceLink.setTextColor(SdkThemeColors.getViewBgColor());
        serviceLink.setTextSize(14);
        serviceLink.setVisibility(GONE);
        LinearLayout.LayoutParams serviceLinkParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        serviceLinkParams.setMargins(0,0,0,DrawableUtils.getDip(context,12));
        serviceLink.setLayoutParams(serviceLinkParams);
        contentView.addView(serviceLink);

        primaryButton = new Button(context);
        primaryButton.setBackgroundDrawable(DrawableUtils.draw(getContext(), SdkThemeColors.getViewBgColor(), 20));
        primaryButton.setPadding(0, 0, 0, 0);
        primaryButton.setTextSize(16);
        primaryButton.setTextColor(Color.WHITE);
        primaryButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams primaryParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DrawableUtils.getDip(context, 40));
        primaryButton.setLayoutParams(primaryParams);
        // Both buttons start hidden, so until updateContent is called the dialog shows only the
        // message.
        primaryButton.setVisibility(GONE);
        contentView.addView(primaryButton);

        secondaryButton = new Button(context);
        secondaryButton.setPadding(0, 0, 0, 0);
        secondaryButton.setBackground(DrawableUtils.draw(getContext(), Color.WHITE, 20, SdkThemeColors.getViewBgColor(), 1));
        secondaryButton.setPadding(0, 0, 0, 0);
        secondaryButton.setTextSize(16);
        secondaryButton.setTextColor(Color.BLACK);
        secondaryButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams secondaryParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DrawableUtils.getDip(context, 40));
        // The 10-dip top margin separates the secondary button from the primary one. It still
        // applies when the primary button is gone.
        secondaryParams.setMargins(0,DrawableUtils.getDip(context, 10),0,0);
        secondaryButton.setLayoutParams(secondaryParams);
        secondaryButton.setVisibility(GONE);
        contentView.addView(secondaryButton);

        return contentView;
    }

    @Override
    protected TitleBar initTitleBar() {
        // Supplies a DialogTitleBar as this dialog's title bar.
        return new DialogTitleBar(context);
    }
}
