/*
 * Draws a two-option segmented switch: two equal-width text tabs inside a raised, rounded white
 * strip, with one tab highlighted in the SDK theme color. The isTabOne flag records which tab is
 * highlighted. onClick repaints through changeTab when the other tab is tapped and then calls that
 * tab's listener. resetView forces the first tab back to highlighted without calling any listener.
 * Tab texts and listeners are set after construction through chainable setters.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class DialogTabView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView tabOne;
    private TextView tabTwo;

    /**
     * True while tabOne is the highlighted tab; it starts true to match the styling applied in
     * initView.
     */
    private boolean isTabOne = true;
    private OnClickListener tabOneOnClickListener;
    private OnClickListener tabTwoOnClickListener;

    public DialogTabView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Swaps the highlight based on the current flag rather than on a target tab. With isTabOne
     * true it paints tabOne plain (white background, dark gray text) and tabTwo highlighted, and
     * it does the reverse otherwise. Callers must therefore call it before they flip the flag.
     */
    private void changeTab() {
        if (isTabOne) {
            tabOne.setTextColor(Color.DKGRAY);
            tabOne.setBackground(DrawableUtils.draw(context, Color.WHITE, 20, 0, 20, 0));

            tabTwo.setTextColor(Color.WHITE);
            tabTwo.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), 0, 20, 0, 20));
        } else {
            tabOne.setTextColor(Color.WHITE);
            tabOne.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), 20, 0, 20,
                    0));

            tabTwo.setTextColor(Color.DKGRAY);
            tabTwo.setBackground(DrawableUtils.draw(context, Color.WHITE, 0, 20, 0, 20));
        }
    }

    private void initView() {
        LinearLayout linearLayout = new LinearLayout(context);
        // The outer row is 34dp high, and the strip inside it is 26dp with a 4dp margin on every
        // side (26 + 4 + 4 = 34). This leaves room for the shadow cast by the elevation below.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 34));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(linearLayout, layoutParams);

        LinearLayout linearLayoutInner0 = new LinearLayout(context);
        LayoutParams layoutParamsInner0 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 26));
        linearLayoutInner0.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutInner0.setBackground(DrawableUtils.draw(context, Color.WHITE, 13));
        // The outline shadow color setters exist only from API 28, so older devices get a smaller
        // elevation with the default shadow color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            linearLayoutInner0.setElevation(DrawableUtils.getDip(context, 4));
            linearLayoutInner0.setOutlineAmbientShadowColor(Color.GRAY);
            linearLayoutInner0.setOutlineSpotShadowColor(Color.GRAY);
        } else {
            linearLayoutInner0.setElevation(DrawableUtils.getDip(context, 2));
        }
        layoutParamsInner0.setMargins(DrawableUtils.getDip(context, 4), DrawableUtils.getDip(context, 4),
                DrawableUtils.getDip(context, 4), DrawableUtils.getDip(context, 4));
        linearLayout.addView(linearLayoutInner0, layoutParamsInner0);

        tabOne = new TextView(context);
        tabOne.setGravity(Gravity.CENTER);
        tabOne.setTextColor(Color.WHITE);
        tabOne.setTextSize(13);
        tabOne.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), 13, 0, 13, 0));
        // Width 0 with weight 1 on both tabs splits the strip's width equally between them.
        LayoutParams layoutParamsOne = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        linearLayoutInner0.addView(tabOne, layoutParamsOne);

        tabTwo = new TextView(context);
        tabTwo.setGravity(Gravity.CENTER);
        tabTwo.setTextColor(Color.DKGRAY);
        tabTwo.setTextSize(13);
        tabTwo.setBackground(DrawableUtils.draw(context, Color.WHITE, 0, 13, 0, 13));

        LayoutParams layoutParamsTwo = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        linearLayoutInner0.addView(tabTwo, layoutParamsTwo);

        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on the tab that is already highlighted skips the repaint but still fires that
        // tab's listener, so both listeners must be set before the user can tap.
        if (v == tabOne) {
            if (!isTabOne) {
                changeTab();
                isTabOne = true;
            }
            tabOneOnClickListener.onClick(v);
        } else if (v == tabTwo) {
            if (isTabOne) {
                changeTab();
                isTabOne = false;
            }
            tabTwoOnClickListener.onClick(v);
        }
    }

    /**
     * Unlike changeTab, this paints a fixed state, so the result is the same whatever the flag
     * held before.
     */
    public void resetView() {
        isTabOne = true;

        tabOne.setTextColor(Color.WHITE);
        tabOne.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), 20, 0, 20,
                0));

        tabTwo.setTextColor(Color.DKGRAY);
        tabTwo.setBackground(DrawableUtils.draw(context, Color.WHITE, 0, 20, 0, 20));
    }

    public DialogTabView setTabOne(String textOne) {
        tabOne.setText(textOne);
        return this;
    }

    public DialogTabView setTabOneOnClickListener(OnClickListener tabOneOnClickListener) {
        this.tabOneOnClickListener = tabOneOnClickListener;
        return this;
    }

    public DialogTabView setTabTwo(String textTwo) {
        tabTwo.setText(textTwo);
        return this;
    }

    public DialogTabView setTabTwoOnClickListener(OnClickListener tabTwoOnClickListener) {
        this.tabTwoOnClickListener = tabTwoOnClickListener;
        return this;
    }

}
