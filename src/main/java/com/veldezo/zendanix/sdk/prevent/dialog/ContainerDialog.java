/*
 * Base dialog that fills the window with a RelativeLayout and centers one content view from
 * initContentView at 300 by 250 dip, with back presses ignored. Subclasses such as TipsDialog
 * supply the content.
 */
package com.veldezo.zendanix.sdk.prevent.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class ContainerDialog extends BaseDialog {

    private Context context;

    private RelativeLayout rootLayout;

    private RelativeLayout.LayoutParams layoutParams;

    public ContainerDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Subclasses override this; the null default leaves only the empty root layout.
     */
    protected View initContentView() {
        return null;
    }

    @Override
    protected void initView() {
        rootLayout = new RelativeLayout(context);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutParams);
        setContentView(rootLayout);

        // The field is reused here: the full-screen params already belong to the root, so this new
        // instance sizes only the centered content.
        layoutParams = new RelativeLayout.LayoutParams(DrawableUtils.getDip(context, 300), DrawableUtils.getDip(context, 250));
        //居中
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        View contentView = initContentView();

        if(null!=contentView){
            rootLayout.addView(contentView, layoutParams);
        }

    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }
}
