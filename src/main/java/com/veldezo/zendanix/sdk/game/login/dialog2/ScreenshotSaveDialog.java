/*
 * Builds a dialog body that asks the user to keep their account and password by saving them as a
 * screenshot, with a close icon and a save button. initContent stacks three views in a vertical
 * LinearLayout: the close icon at the top, a warning text that takes the leftover height, and the
 * button at the bottom. Clicks are passed out through two hooks that callers set: the close icon
 * goes to the ViewCloseCallback and the button goes to the SaveClickListener. The dialog itself
 * takes and stores no screenshot.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.ViewCloseCallback;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.view.DialogCommonLayout;
import com.veldezo.zendanix.sdk.base.view.TitleBar;

public class ScreenshotSaveDialog extends DialogCommonLayout {

    /**
     * Receives the save button tap. It is called with no null check, so setSaveListener must run
     * before the button can be tapped.
     */
    private SaveClickListener saveListener;
    private Button saveButton;
    /**
     * Told when the close icon is tapped. It may stay null, and then the tap does nothing.
     */
    private ViewCloseCallback viewCloseCallback;

    public ScreenshotSaveDialog(Context context) {
        super(context);
    }

    public void setSaveListener(SaveClickListener saveListener) {
        this.saveListener = saveListener;
    }

    /**
     * Takes no arguments, so the dialog passes nothing about the screenshot and the listener must
     * get what it needs on its own.
     */
    public static interface SaveClickListener {
        void onClick();
    }

//    -----------------------content部分-----------------------

    @Override
    protected View initContent() {

        LinearLayout rlayout = new LinearLayout(context);
        RelativeLayout.LayoutParams rlayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        rlayout.setOrientation(LinearLayout.VERTICAL);
        // RIGHT gravity pushes the 40dp close icon to the right edge. The text and the button are
        // MATCH_PARENT wide, so this gravity does not move them.
        rlayout.setGravity(Gravity.RIGHT);
        rlayout.setLayoutParams(rlayoutParams);

//        关闭按钮
        ImageView iv = new ImageView(context);
        iv.setContentDescription("dialog-image-close");
        LinearLayout.LayoutParams iconParams;
        Drawable dr = DrawableUtils.getBitmapDrawable("zendanix_sdk_close_icon.png");
        iv.setImageDrawable(dr);
        iv.setPadding(DrawableUtils.getDip(context, 10),
                DrawableUtils.getDip(context, 10),
                DrawableUtils.getDip(context, 10),
                DrawableUtils.getDip(context, 10));

        iconParams = new LinearLayout.LayoutParams(
                DrawableUtils.getDip(context, 40),
                DrawableUtils.getDip(context, 40));

        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewCloseCallback != null)
                    viewCloseCallback.onClose();
            }
        });
        rlayout.addView(iv, iconParams);

        //  提示警语
        TextView dialog_encry_content = new TextView(context);
        dialog_encry_content.setId(37);
        // A height of 0 with weight 1 makes the text take whatever height is left after the icon
        // and the button, which keeps the button at the bottom.
        LinearLayout.LayoutParams tvp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        tvp3.setMargins(DrawableUtils.getDip(context, 40), 0, DrawableUtils.getDip(context, 40), 0);
        dialog_encry_content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        dialog_encry_content.setText("为防止账号密码丢失，建议您将账号密码以截图形式保存到相册中");
        dialog_encry_content.setTextSize(16);
        dialog_encry_content.setTextColor(SdkThemeColors.getTextColor());
        rlayout.addView(dialog_encry_content, tvp3);


        saveButton = new Button(context);
        saveButton.setPadding(0, 0, 0, 0);
        saveButton.setBackground(DrawableUtils.draw(getContext(),
                SdkThemeColors.getViewBgColor(), 20));
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 40));
        // The 40dp button is inset 30dp from each side and 20dp from the bottom edge.
        buttonLp.setMargins(DrawableUtils.getDip(context, 30), 0, DrawableUtils.getDip(context, 30), DrawableUtils.getDip(context, 20));
        saveButton.setText("保存截图");
        saveButton.setTextSize(12);
        saveButton.setTextColor(Color.WHITE);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveListener.onClick();
            }
        });
        rlayout.addView(saveButton, buttonLp);

        return rlayout;
    }

    @Override
    protected TitleBar initTitleBar() {
        // Supplies no title bar, so the content view is the whole dialog body.
        return null;
    }

    public void setViewCloseCallback(ViewCloseCallback viewCloseCallback) {
        this.viewCloseCallback = viewCloseCallback;
    }
}
