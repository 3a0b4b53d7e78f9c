/*
 * Replaces the parent title bar's content with a centered title and a close icon on the right.
 * init builds both views, and each override then forwards to one of them. The title starts as
 * "注册账号" until setTitle changes it.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class CloseIconTitleBar extends TitleBar {

    public CloseIconTitleBar(Context context) {
        super(context);
    }

    private ImageView ivCloseIcon;
    private TextView tvTitle;

    /**
     * Creates the fields that every setter below uses, so those setters need this to have run
     * first.
     */
    @Override
    protected void init(Context context) {
        tvTitle = new TextView(context);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setText("注册账号");
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(0xFF353535);
        addView(tvTitle, layoutParams);

        ivCloseIcon = new ImageView(context);
        // Fixed content description so the icon can be found through accessibility.
        ivCloseIcon.setContentDescription("dialog-image-close");
        ivCloseIcon.setImageDrawable(DrawableUtils.getBitmapDrawable("zendanix_sdk_close_icon.png"));
        RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(
                DrawableUtils.getDip(context, 40), DrawableUtils.getDip(context, 40));
        relParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relParam.addRule(RelativeLayout.CENTER_VERTICAL);
        // 10 dp padding keeps the image small inside its 40 dp touch square.
        ivCloseIcon.setPadding(DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 10),
                DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 10));
        addView(ivCloseIcon, relParam);
    }

    @Override
    public void setCloseIconVisible(boolean isVisible) {

        // GONE rather than INVISIBLE, so the icon also gives up its layout space.
        ivCloseIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener onClickListener) {
        ivCloseIcon.setOnClickListener(onClickListener);
    }

    @Override
    public void setTitle(String titleString) {
        tvTitle.setText(titleString);
    }

    @Override
    public void setTitleSize(float size) {
        tvTitle.setTextSize(size);
    }

    @Override
    public void setTitleTextColor(int color) {
        tvTitle.setTextColor(color);
    }
}
