/*
 * Centres a fixed 320 by 220 dip box inside the base dialog's full-screen root and fills it with
 * the view from initContentView. The base initView runs first so that llMain exists, then the
 * window insets config is applied.
 */
package com.veldezo.zendanix.sdk.base.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public abstract class BaseNormalDialog extends BaseDialog {

    protected Context context;

    public BaseNormalDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Called once during onCreate, so any fields it reads must be set before the first show.
     */
    protected abstract View initContentView();

    @Override
    protected void initView() {
        super.initView();
        initWindowConfig();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                DrawableUtils.getDip(context, 320),
                DrawableUtils.getDip(context, 220)
        );
        llMain.addView(linearLayout, lp);
        linearLayout.addView(initContentView());
    }
}
