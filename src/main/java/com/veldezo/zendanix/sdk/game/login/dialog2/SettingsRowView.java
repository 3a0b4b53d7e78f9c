package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

/**
 * 一行设置项：左侧图标 + 标题（找回密码的“账号申诉”等）。点击由调用方设置。
 */
public class SettingsRowView extends LinearLayout {

    public SettingsRowView(Context context, String iconAsset, String title) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(DrawableUtils.getDip(context, 20), 0, DrawableUtils.getDip(context, 20), 0);
        setClickable(true);

        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(DrawableUtils.getBitmapDrawable(iconAsset));
        LayoutParams iconParams = new LayoutParams(DrawableUtils.getDip(context, 20), DrawableUtils.getDip(context, 20));
        iconParams.setMargins(0, 0, DrawableUtils.getDip(context, 10), 0);
        addView(iconView, iconParams);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setTextSize(14);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
