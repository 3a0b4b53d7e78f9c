/*
 * Fills a TitleBar with a centered title that can carry a subtitle beneath it, plus a back area on
 * the left made of an icon and optional text. init builds every child view and keeps it in a
 * field, and the overridden setters change only those views, so they work only after init has run.
 * Children are placed with RelativeLayout rules: the title column is centered in the bar, and the
 * back area is pinned to the left edge and centered vertically.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class DialogTitleBar extends TitleBar {
    private TextView tvTitle;
    private TextView tvSubTitle;
    private ImageView ivBackIcon;
    private LinearLayout backLayout;
    private TextView tvBackDesc;

    public DialogTitleBar(Context context) {
        super(context);
    }

    @Override
    public TextView getSubTitleView() {
        return tvSubTitle;
    }

    @Override
    protected void init(Context context) {
        // 标题和子标题容器
        LinearLayout subTitleContainer = new LinearLayout(context);
        // The column wraps its width to the text and fills the bar's height, so centering it in
        // the parent keeps the title horizontally centered whatever its length.
        subTitleContainer.setOrientation(LinearLayout.VERTICAL);
        subTitleContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(subTitleContainer, layoutParams);

        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(0xFF353535);
        // Height 0 with weight 1 lets the title take all the height the subtitle leaves free. With
        // the subtitle gone, the title fills the bar and centers vertically; once a subtitle
        // shows, the title is pushed up above it.
        LinearLayout.LayoutParams subTitleHolderParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 1);
        subTitleContainer.addView(tvTitle, subTitleHolderParams);

        tvSubTitle = new TextView(context);
        tvSubTitle.setGravity(Gravity.CENTER);
        tvSubTitle.setTextSize(12);
        tvSubTitle.setTextColor(0xFF353535);
        // Stays hidden until setSubTitle receives non-empty text.
        tvSubTitle.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        subTitleContainer.addView(tvSubTitle, layoutParams4);

        // 设置bar的返回键
        backLayout = new LinearLayout(context);
        backLayout.setOrientation(LinearLayout.HORIZONTAL);
        backLayout.setGravity(Gravity.CENTER_VERTICAL);
        // A fixed 70dp by 30dp touch area sitting 10dp in from the left edge; the content
        // description labels it for accessibility services.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(DrawableUtils.getDip(context, 70),
                DrawableUtils.getDip(context, 30));
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.setMargins(DrawableUtils.getDip(context, 10), 0, 0, 0);
        backLayout.setContentDescription("image-back");
        addView(backLayout, layoutParams2);
        ivBackIcon = new ImageView(context);
        ivBackIcon.setImageDrawable(DrawableUtils.getBitmapDrawable("go_back.png"));
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(DrawableUtils.getDip(context, 30),
                DrawableUtils.getDip(context, 30));
        // The 8dp top and bottom padding leaves the arrow 14dp of height inside its 30dp box, and
        // the missing right padding keeps it close to the back text.
        ivBackIcon.setPadding(DrawableUtils.getDip(context, 8), DrawableUtils.getDip(context, 8), 0,
                DrawableUtils.getDip(context, 8));
        backLayout.addView(ivBackIcon, layoutParams5);
        tvBackDesc = new TextView(context);
        tvBackDesc.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DrawableUtils.getDip(context, 30));
        tvBackDesc.setTextSize(15);
        tvBackDesc.setTextColor(0xFF353535);
        backLayout.addView(tvBackDesc, layoutParams6);
    }

    @Override
    public void setBackDesc(String backDesc) {
        tvBackDesc.setText(backDesc);
    }

    @Override
    public void setBackIconVisible(boolean visible) {
        // GONE rather than INVISIBLE lets the back text move into the icon's space.
        ivBackIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOnBackClickListener(OnClickListener l) {
        // The listener goes on the whole back area, so a tap on either the icon or the text
        // triggers it.
        backLayout.setOnClickListener(l);
    }

    public void setOnSubTitleClickListener(OnClickListener l) {
        tvSubTitle.setOnClickListener(l);
    }

    @Override
    public void setSubTitle(CharSequence subTitle) {
        // Null or empty text hides the subtitle but leaves its old text in place, and the title
        // then regains the full height.
        if (TextUtils.isEmpty(subTitle)) {
            tvSubTitle.setVisibility(View.GONE);
        } else {
            tvSubTitle.setText(subTitle);
            tvSubTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSubTitleSize(float titleSize) {
        tvSubTitle.setTextSize(titleSize);
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setTitleSize(float titleSize) {
        tvTitle.setTextSize(titleSize);
    }

    @Override
    public void setTitleTextColor(int titleTextColor) {
        tvTitle.setTextColor(titleTextColor);
    }
}
