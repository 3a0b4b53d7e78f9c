/*
 * Builds a generic confirm dialog with a centered message and two side-by-side buttons, and
 * returns that view from initContentView for BaseNormalDialog to host. Each button runs only the
 * listener passed to the constructor, so the caller decides whether a click dismisses the dialog.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.dialog.BaseNormalDialog;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class TwoButtonDialog extends BaseNormalDialog {
    private Context context;
    private String message;
    private String leftText;
    private String rightText;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    public TwoButtonDialog(Context context, String message,String leftText,String rightText,View.OnClickListener leftListener,View.OnClickListener rightListener) {
        super(context);
        this.context=context;
        this.message=message;
        this.leftText=leftText;
        this.rightText=rightText;
        this.leftListener=leftListener;
        this.rightListener=rightListener;
    }

    @Override
    protected View initContentView() {
        LinearLayout containerView = new LinearLayout(context);
        containerView.setOrientation(LinearLayout.VERTICAL);
        containerView.setGravity(Gravity.CENTER_HORIZONTAL);
        containerView.setBackground(DrawableUtils.draw(context, Color.WHITE, 16));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.setLayoutParams(params);

        //内容
        TextView textView = new TextView(context);
        // Lets clickable spans in the message respond to taps, with no highlight color.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0);
        textView.setText(message);
        textView.setTextSize(16);
        textView.setTextColor(0xFF444444);
        textView.setGravity(Gravity.CENTER);
        // A height of 0 with weight 1 gives the message all the space above the fixed 40dp button
        // row.
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0,1);
        tvParams.setMargins(0, DrawableUtils.getDip(context, 10), 0, 0);
        containerView.addView(textView, tvParams);

        LinearLayout btnContainer = new LinearLayout(context);
        btnContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The button row is 40dp tall, with 20dp side margins and a 16dp bottom margin.
        LinearLayout.LayoutParams btnContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 40));
        btnContainerParams.setMargins(DrawableUtils.getDip(context, 20), 0, DrawableUtils.getDip(context, 20), DrawableUtils.getDip(context, 16));
        containerView.addView(btnContainer, btnContainerParams);

        TextView leftBtn = new TextView(context);
        leftBtn.setBackground(DrawableUtils.draw(context, 0xFFCCCCCC, 20));
        leftBtn.setPadding(0, 0, 0, 0);
        // Weights 2 and 3 split the row width between the grey left button and the theme-colored
        // right button, after the right button's 20dp margin. Example: a 300dp row leaves 280dp,
        // so the left button gets 112dp and the right 168dp.
        leftBtn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,2));
        leftBtn.setGravity(Gravity.CENTER);
        leftBtn.setText(leftText);
        leftBtn.setTextSize(14);
        leftBtn.setTextColor(Color.WHITE);
        // A null listener leaves the button with no click action.
        leftBtn.setOnClickListener(leftListener);
        btnContainer.addView(leftBtn);

        TextView rightBtn = new TextView(context);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,3);
        btnParams.setMargins(DrawableUtils.getDip(context, 20), 0, 0, 0);
        rightBtn.setLayoutParams(btnParams);
        rightBtn.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), 20));
        rightBtn.setGravity(Gravity.CENTER);
        rightBtn.setText(rightText);
        rightBtn.setTextSize(14);
        rightBtn.setTextColor(Color.WHITE);
        rightBtn.setOnClickListener(rightListener);
        btnContainer.addView(rightBtn);
        return containerView;
    }
}
