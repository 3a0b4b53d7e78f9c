/*
 * Shows a fixed 300x300 dip white rounded panel that holds a PackageInfoDialog view filling it.
 * The dialog closes when that view reports its click or when the back key is pressed, and it keeps
 * no other state.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.game.login.dialog2.PackageInfoDialog;

public class ConfirmDialog extends BaseDialog {
    private Context context;
    private PackageInfoDialog confirmView;

    public ConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initView() {
        LinearLayout containerLayout = new LinearLayout(getContext());
        // The drawable gives a white background with corner value 16, so the panel itself carries
        // the rounded card look.
        containerLayout.setBackground(DrawableUtils.draw(context, Color.WHITE, 16));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DrawableUtils.getDip(getContext(), 300), DrawableUtils.getDip(getContext(), 300));
        containerLayout.setOrientation(LinearLayout.HORIZONTAL);
        containerLayout.setGravity(Gravity.CENTER);
        setContentView(containerLayout, layoutParams);

        confirmView = new PackageInfoDialog(context, new PackageInfoDialog.ClickListener() {
            @Override
            public void onClick() {
                dismiss();
            }
        });

        // -1 is MATCH_PARENT for both sizes, so the hosted view takes the whole 300x300 panel.
        RelativeLayout.LayoutParams confirmViewLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        containerLayout.addView(confirmView, confirmViewLayoutParams);
    }

    @Override
    public void onBackPressed() {
        // Back always dismisses here, with no cancelable check.
        dismiss();
    }
}
