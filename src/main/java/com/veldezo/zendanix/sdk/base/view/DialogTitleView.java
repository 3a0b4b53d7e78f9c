/*
 * Builds a self-contained dialog header: a title centered across the full width, a close icon on
 * the right and, when requested, a back icon on the left. The constructor stores its arguments
 * before calling initView, which reads them to decide what to create. The close listener is
 * attached to the close icon and, by default, to the back icon too, until setOnBackClickListener
 * replaces the back icon's listener.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class DialogTitleView extends RelativeLayout {
    private ImageView ivBack;
    private ImageView ivClose;
    private TextView tvTitle;
    private String title;
    private boolean showBack;

    private View.OnClickListener onCloseClickListener;

    public DialogTitleView(Context context, String title, View.OnClickListener onCloseClickListener) {
        this(context, title, false,onCloseClickListener);
    }

    public DialogTitleView(Context context,String title,boolean showBack, View.OnClickListener onCloseClickListener) {
        super(context);

        this.title = title;
        this.showBack = showBack;
        this.onCloseClickListener = onCloseClickListener;

        initView(context);
    }

    private void initView(Context context) {
        tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(0xFF353535);
        // The title fills the whole header, so it is centered across the full width rather than
        // between the icons. The icons are added afterwards, so they sit above the title and
        // receive touches first.
        LayoutParams tvLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(tvTitle, tvLayoutParams);

        if(showBack){
            ivBack = new ImageView(context);
            ivBack.setImageDrawable(DrawableUtils.getBitmapDrawable("go_back.png"));
            ivBack.setPadding(DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 10),
                    DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 10));
            ivBack.setOnClickListener(onCloseClickListener);
            // A 40dp box with 10dp of padding on each side leaves a 20dp icon; the close icon
            // below uses the same sizes.
            LayoutParams backLayoutParams = new LayoutParams(DrawableUtils.getDip(context, 40),
                    DrawableUtils.getDip(context, 40));
            backLayoutParams.setMargins(DrawableUtils.getDip(context, 4), 0, 0, 0);
            backLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            addView(ivBack, backLayoutParams);
        }

        ivClose = new ImageView(context);
        ivClose.setImageDrawable(DrawableUtils.getBitmapDrawable("zendanix_sdk_close_icon.png"));
        ivClose.setPadding(DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 10),
                DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 10));
        ivClose.setOnClickListener(onCloseClickListener);
        LayoutParams closeLayoutParams = new LayoutParams(DrawableUtils.getDip(context, 40),
                DrawableUtils.getDip(context, 40));
        closeLayoutParams.setMargins(0, 0, DrawableUtils.getDip(context, 10), 0);
        closeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(ivClose, closeLayoutParams);
    }

    /**
     * Returns null when the header was built without a back icon.
     */
    public ImageView getIvBack() {
        return ivBack;
    }

    public ImageView getIvClose() {
        return ivClose;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public void setOnBackClickListener(OnClickListener onBackClickListener) {
        // Does nothing if no back icon was created, so the close icon's listener stays the only
        // one in use.
        if (ivBack != null) {
            ivBack.setOnClickListener(onBackClickListener);
        }
    }
}
