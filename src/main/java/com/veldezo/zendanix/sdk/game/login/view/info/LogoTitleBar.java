/*
 * Title bar that shows only a logo and turns the base class's title and back-icon setters into
 * no-ops. Tapping the logo three times opens a ConfirmDialog, after which the tap count starts
 * again.
 */
package com.veldezo.zendanix.sdk.game.login.view.info;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.view.TitleBar;
import com.veldezo.zendanix.sdk.game.login.dialog.ConfirmDialog;

public class LogoTitleBar extends TitleBar {
    /**
     * Counts taps since the last dialog. There is no time window, so every third tap opens the
     * dialog however far apart the taps are.
     */
    private int count = 0;
    public LogoTitleBar(Context context) {
        super(context);
    }

    @Override
    protected void init(final Context context) {
        ImageView logo = new ImageView(context);
        logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Theme 5 selects the alternate logo; every other theme uses the default one.
        logo.setImageDrawable(DrawableUtils.getBitmapDrawable(
                SdkThemeColors.typeThemeColors == 5 ?
                        "chuanjian_logo.png" : "zendanix_logo.png"));
        // 连续点击三次打开对话框
        logo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                count++;
                if (count == 3) {
                    count = 0;
                    new ConfirmDialog(context).show();
                }
            }
        });
        // Fixed 122.5dp by 30dp box; CENTER_CROP fills it and trims whatever part of the bitmap
        // does not fit its aspect ratio.
        addView(logo, new RelativeLayout.LayoutParams(DrawableUtils.getDip(context, 122.5f), DrawableUtils.getDip(context, 30)));
    }

    /**
     * This bar has no back icon or title text, so these overrides ignore every call.
     */
    @Override
    public void setBackIconVisible(boolean visible) {
    }

    @Override
    public void setTitleTextColor(int textColor) {

    }

    @Override
    public void setTitleSize(float textSize) {

    }

    @Override
    public void setTitle(String title) {

    }
}
