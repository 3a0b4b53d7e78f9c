/*
 * Builds a white card with a centered tips message above one full-width confirm button, both texts
 * taken from the constructor. The confirm listener is set through a chainable setter and attached
 * when initContentView builds the button.
 */
package com.veldezo.zendanix.sdk.game.floatview.home;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.dialog.BaseNormalDialog;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class ConfirmTipsDialog extends BaseNormalDialog {
    private String tips;
    private String confirmText;
    private View.OnClickListener confirmListener;

    public ConfirmTipsDialog(Context context, String tips, String confirmText) {
        super(context);
        this.tips = tips;
        this.confirmText = confirmText;
    }

    /**
     * Returns this so the call can chain after construction. The listener is read only when
     * initContentView runs, so one set afterwards never reaches the button; a null listener leaves
     * the button with no click action.
     */
    public ConfirmTipsDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    private TextView tipsTv;
    private Button confirmButton;

    @Override
    protected View initContentView() {
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setBackground(DrawableUtils.draw(context, Color.WHITE, 16));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The bottom padding is 0 since the button row below adds its own 20dp bottom margin.
        contentLayout.setPadding(DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 10), 0);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tipsTv = new TextView(context);
        tipsTv.setTextColor(0xFF444444);
        tipsTv.setTextSize(16);
        tipsTv.setGravity(Gravity.CENTER);
        // Height 0 with weight 1 makes the message take all the height left after the 40dp button
        // row, and centered gravity keeps short text in the middle of that space.
        LinearLayout.LayoutParams tipsParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        tipsParam.setMargins(DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 10), 0);
        contentLayout.addView(tipsTv, tipsParam);
        tipsTv.setText(tips);

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 40));
        buttonLayoutParams.setMargins(0, 0, 0, DrawableUtils.getDip(context, 20));
        contentLayout.addView(buttonLayout, buttonLayoutParams);

        confirmButton = new Button(context);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 40));
        leftParams.setMargins(DrawableUtils.getDip(context, 10), 0, DrawableUtils.getDip(context, 10), 0);
        buttonLayout.addView(confirmButton, leftParams);
        confirmButton.setText(confirmText);
        confirmButton.setTextSize(18);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), 20));
        // Nothing here dismisses the dialog on click; closing it, if wanted, is left to the
        // listener.
        confirmButton.setOnClickListener(confirmListener);
        return contentLayout;
    }
}
