/*
 * Wraps ImageVerifyCodeLayout in a dialog: a white rounded card 320 by 220dp inside BaseDialog's
 * llMain, topped by a title bar whose close icon dismisses and notifies an optional close
 * listener. The verify listener is handed to the layout when initView runs, so it must be set
 * before then to reach it. Each show() loads a fresh image, and the soft-input callbacks move the
 * card up and back.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.base.callback.OnDialogCloseListener;
import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.ViewCloseCallback;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class ImageVerifyCodeDialog extends BaseDialog {

    /**
     * verify gets a non-empty typed code; notify gets a prompt message when the code is empty.
     */
    public interface VerifyImageCodeListener {
        public void verify(String code);

        public void notify(String message);
    }

    private Context context;
    private String phoneNumber;
    private String service;

    private OnDialogCloseListener onDialogCloseCallBack;

    private String btnString ;


    public ImageVerifyCodeDialog(Context context, String phoneNumber, String service) {
        // Defaults the button text to 确定.
        this(context,phoneNumber,service,"确定");
    }
    public ImageVerifyCodeDialog(Context context, String phoneNumber, String service, String btnString) {
        super(context);
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.service = service;
        this.btnString = btnString;
        isForcedPortrait = true;
    }


    private LinearLayout backgroundLayout;

    private ImageVerifyCodeLayout imageVerifyCodeLayout;

    @Override
    protected void initView() {
        super.initView();
        initWindowConfig();
        backgroundLayout = new LinearLayout(getContext());
        backgroundLayout.setBackground(DrawableUtils.draw(context, 0xffffffff, 16));
        backgroundLayout.setOrientation(LinearLayout.VERTICAL);
        backgroundLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DrawableUtils.getDip(context, 320), DrawableUtils.getDip(context, 220));
        llMain.addView(backgroundLayout, params);

        CloseIconTitleBar titleBar = new CloseIconTitleBar(context);
        titleBar.setTitle("安全验证");
        titleBar.setCloseIconVisible(true);

        // Dismisses first, then calls the close listener if one is set; a back press only
        // dismisses.
        titleBar.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onDialogCloseCallBack != null) {
                    onDialogCloseCallBack.onClose();
                }
            }
        });
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(0,0,0,0);
        backgroundLayout.addView(titleBar, params1);

        imageVerifyCodeLayout = new ImageVerifyCodeLayout(context, phoneNumber, service, btnString);
        imageVerifyCodeLayout.setViewCloseCallback(new ViewCloseCallback() {
            @Override public void onClose() {
                imageVerifyCodeLayout.setVisibility(View.GONE);
            }
        });
        // Copies the listener set so far; a later setVerifyImageCodeListener call changes only
        // this dialog's field, not the layout's.
        imageVerifyCodeLayout.setVerifyImageCodeListener(verifyImageCodeListener);
        // Zero height with weight 1 lets the layout fill the card below the title bar.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        backgroundLayout.addView(imageVerifyCodeLayout, params2);

    }

    @Override public void onBackPressed() {
        dismiss();
    }

    @Override protected boolean setDismissOutside() {
        return true;
    }

    public void setOnDialogCloseCallBack(OnDialogCloseListener onDialogCloseCallBack) {
        this.onDialogCloseCallBack = onDialogCloseCallBack;
    }

    private ImageVerifyCodeDialog.VerifyImageCodeListener verifyImageCodeListener;

    public void setVerifyImageCodeListener(ImageVerifyCodeDialog.VerifyImageCodeListener verifyImageCodeListener) {
        this.verifyImageCodeListener = verifyImageCodeListener;
    }



    /**
     * Runs after super.show() and only if initView already created the layout, so each show
     * requests a new image.
     */
    @Override public void show() {
        super.show();
        if (imageVerifyCodeLayout != null) {
            imageVerifyCodeLayout.resetImageVerifyCode();
        }
    }

    /**
     * Puts the card back at its laid-out position.
     */
    @Override protected void softInputHide(int bottom) {
        if (backgroundLayout != null) {
            backgroundLayout.setTranslationY(0);
        }
    }

    /**
     * Leaves the card alone when its centered top, (screenHeight - height) / 2, is greater than
     * bottom. Otherwise portrait moves it up by the difference: screenHeight 2000 and height 440
     * give a top of 780, and a bottom of 900 gives translationY -120. When the stored
     * sdk_is_landspace flag is true, it moves up a fixed 60dp instead.
     */
    @Override protected void softInputShow(int bottom) {
        if (backgroundLayout != null) {
            int height = backgroundLayout.getLayoutParams().height;
            int sh = screenHeight;
            int backgroundTop = (sh - height) / 2;
            if (backgroundTop > bottom) {
                return;
            }
            if (LocalStorageMain.getInstance(getContext()).getBoolean("sdk_is_landspace", false)) {
                backgroundLayout.setTranslationY(-DrawableUtils.getDip(context, 60));
            } else {
                backgroundLayout.setTranslationY(backgroundTop - bottom);
            }
        }
    }
}
