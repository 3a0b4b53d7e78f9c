/*
 * Shows a tip message above two side-by-side buttons inside the 320 by 220 dip box from
 * BaseNormalDialog. The chained setters only store text and listeners. initContentView reads them
 * when the dialog is created, so they must be called before the first show, and later calls do not
 * change views already built. softInputShow lifts the card above the soft keyboard and
 * softInputHide puts it back.
 */
package com.veldezo.zendanix.sdk.base.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class ChooseTipsDialog extends BaseNormalDialog{

    /**
     * Kept as a field so the keyboard hooks can translate it; it is null until the content is
     * built, which the hooks check.
     */
    private LinearLayout dialogLayout;
    private TextView tipsTv;
    private String tips;
    private Button leftBtn, rightBtn;
    private String leftTitle, rightTitle;
    private View.OnClickListener leftOnClickListener, rightOnClickListener;

    public ChooseTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected View initContentView() {
        dialogLayout = new LinearLayout(context);
        dialogLayout.setBackground(DrawableUtils.draw(context, Color.WHITE, 16));
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        dialogLayout.setPadding(
                DrawableUtils.getDip(context, 10),
                DrawableUtils.getDip(context, 10),
                DrawableUtils.getDip(context, 10), 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dialogLayout.setLayoutParams(lp);

        tipsTv = new TextView(context);
        tipsTv.setTextColor(Color.DKGRAY);
        tipsTv.setTextSize(16);
        tipsTv.setGravity(Gravity.CENTER_VERTICAL);
        // Zero height with weight 1 lets the tip text take whatever height the 40 dip button row
        // and the margins leave.
        LinearLayout.LayoutParams tipsTvLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1);
        tipsTvLp.setMargins(
                DrawableUtils.getDip(context, 10),
                DrawableUtils.getDip(context, 10),
                DrawableUtils.getDip(context, 10),
                0);
        dialogLayout.addView(tipsTv, tipsTvLp);

        tipsTv.setText(tips);

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonLy = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DrawableUtils.getDip(context, 40)
        );
        buttonLy.setMargins(0,
                0, 0,
                DrawableUtils.getDip(context, 20)
        );
        dialogLayout.addView(buttonLayout, buttonLy);

        leftBtn = new Button(context);
        // The left and right buttons split the row by weights 2 and 3, so the right button gets
        // three fifths of the width left after margins.
        LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                2);
        leftLp.setMargins(DrawableUtils.getDip(context, 10),
                0,
                DrawableUtils.getDip(context, 20),
                0);
        buttonLayout.addView(leftBtn, leftLp);
        leftBtn.setText(leftTitle);
        leftBtn.setTextColor(Color.WHITE);
        leftBtn.setTextSize(14);
        leftBtn.setBackground(DrawableUtils.draw(context, Color.LTGRAY, 20));
        leftBtn.setPadding(0, 0, 0, 0);
        // Listeners are attached as given and the buttons never dismiss the dialog themselves, so
        // a listener must call dismiss when needed.
        leftBtn.setOnClickListener(leftOnClickListener);

        rightBtn = new Button(context);
        LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                3
        );
        rightLp.setMargins(0, 0, DrawableUtils.getDip(context, 10), 0);
        buttonLayout.addView(rightBtn, rightLp);
        rightBtn.setText(rightTitle);
        rightBtn.setTextSize(14);
        rightBtn.setTextColor(Color.WHITE);
        rightBtn.setPadding(0, 0, 0, 0);
        rightBtn.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), 20));
        rightBtn.setOnClickListener(rightOnClickListener);

        return dialogLayout;
    }

    /**
     * Each setter returns this so that calls can be chained before show.
     */
    public ChooseTipsDialog setLeftBtn(String leftText) {
        this.leftTitle = leftText;
        return this;
    }

    public ChooseTipsDialog setLeftOnClickListener(View.OnClickListener onClickListener) {
        this.leftOnClickListener = onClickListener;
        return this;
    }

    public ChooseTipsDialog setRightBtn(String rightText) {
        this.rightTitle = rightText;
        return this;
    }
    public ChooseTipsDialog setRightOnClickListener(View.OnClickListener onClickListener) {
        this.rightOnClickListener = onClickListener;
        return this;
    }

    public ChooseTipsDialog setTips(String tips) {
        this.tips = tips;
        return this;
    }

    @Override
    protected void softInputHide(int softInputHeight) {
        if (dialogLayout != null) {
            dialogLayout.setTranslationY(0);
        }
    }

    @Override
    protected void softInputShow(int softInputHeight) {
        if (dialogLayout != null) {
            // This reads the MATCH_PARENT value (-1) set on the card's layout params, so with
            // screenHeight 2000 the gap below the card works out as (2000 + 1) / 2 = 1000.
            int dialogHeight = dialogLayout.getLayoutParams().height;
            int dialogBootomHeight = (screenHeight - dialogHeight) / 2;
            // Shifts only when the keyboard is taller than that gap and the window has focus: a
            // 1200 keyboard gives 1000 - 1200 = -200, moving the card up by 200; otherwise the
            // card returns to 0.
            if (dialogBootomHeight < softInputHeight && hasFocus) {
                dialogLayout.setTranslationY(dialogBootomHeight
                        - softInputHeight);
            } else {
                dialogLayout.setTranslationY(0);
            }
        }
    }
}
