/*
 * Wraps a ScreenshotSaveDialog view in a 320x220 dip white card and turns its two actions into
 * outside callbacks. Closing fires viewCloseCallback and saving fires SaveListener.onSaveClick,
 * each together with dismissing and logging a click event through TjUtils. show() also logs that
 * the dialog was displayed. The back key is ignored, so the dialog ends only through those two
 * actions.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.share.ViewCloseCallback;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.game.login.dialog2.ScreenshotSaveDialog;

/**
 * @Description: 保存账号弹窗
 */
public class SaveAccountDialog extends BaseDialog {


    private ScreenshotSaveDialog saveView;
    private Activity activity;
    /**
     * Both callbacks are read when the action fires, so setting them any time before the user taps
     * works, and a null one is skipped.
     */
    private SaveListener listener;
    private ViewCloseCallback viewCloseCallback;

    public SaveAccountDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setListener(SaveListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView() {
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DrawableUtils.getDip(activity, 320), DrawableUtils.getDip(activity, 220));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(layoutParams);
        setContentView(linearLayout);

        RelativeLayout containerLayout = new RelativeLayout(activity);
        containerLayout.setBackground(DrawableUtils.draw(activity, Color.WHITE, 16));
        containerLayout.setLayoutParams(new ViewGroup.LayoutParams(DrawableUtils.getDip(activity, 320), DrawableUtils.getDip(activity, 220)));
        containerLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(containerLayout);

        saveView = new ScreenshotSaveDialog(activity);
        saveView.setViewCloseCallback(new ViewCloseCallback() {
            @Override
            public void onClose() {
                // The order here is dismiss, log the event, then tell the outside callback.
                dismiss();
                TjUtils.clickActionEvent(activity, "save_page_close", "点击关闭账号保存弹窗按钮");
                if (viewCloseCallback != null) {
                    viewCloseCallback.onClose();
                }
            }
        });

        saveView.setSaveListener(new ScreenshotSaveDialog.SaveClickListener() {
            @Override
            public void onClick() {
                // The save path logs before dismissing, the reverse of the close path.
                TjUtils.clickActionEvent(activity, "save_page_close", "点击保存账号截图按钮");
                dismiss();
                if (listener != null) {
                    listener.onSaveClick();
                }
            }
        });

        containerLayout.addView(saveView, new RelativeLayout.LayoutParams(-1, -1));
    }

    /**
     * An empty override, so the back key cannot dismiss the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    public void setViewCloseCallback(ViewCloseCallback viewCloseCallback) {
        this.viewCloseCallback = viewCloseCallback;
    }


    @Override
    public void show() {
        super.show();
        // Logged after super.show(), so it is recorded on every show call.
        TjUtils.showViewEvent(activity,"账号保存弹窗");
    }

    public interface SaveListener {
        void onSaveClick();
    }

}
