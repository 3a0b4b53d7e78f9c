/*
 * Asks the user to bind a phone before setting a payment password, offering a cancel button and a
 * go-bind button, and reports the choice through BindRequiredListener. The cancel button, the back
 * key and the go-bind button each call the listener without a null check, so a listener must be
 * given. Go-bind does not close the dialog, which leaves that decision to the listener.
 */
package com.veldezo.zendanix.sdk.game.floatview.home;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.dialog.BaseNormalDialog;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

 /**
 * 提示需先绑定手机的对话框
 **/
public class BindRequiredDialog extends BaseNormalDialog {
	
	
	private LinearLayout dialogLayout;
	/**
	 * Must be non-null, because both buttons and the back key call it.
	 */
	private BindRequiredListener listener;

    public BindRequiredDialog(Context context ,BindRequiredListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected View initContentView() {
        dialogLayout = new LinearLayout(context);
        dialogLayout.setBackground(DrawableUtils.draw(context, Color.WHITE, 2*8));
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        dialogLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        TextView textView = new TextView(context);
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(16);
        textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        textView.setText("设置支付密码前，您需要先绑定手机号，是否进行绑定？");
        // Zero height with weight 1 lets the message fill all the vertical space left above the
        // button row.
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        textViewParams.setMargins(DrawableUtils.dipToPx(context,30), 0, DrawableUtils.dipToPx(context,30), 0);
        dialogLayout.addView(textView, textViewParams);

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.setMargins(0, 0, 0, DrawableUtils.dipToPx(context,20));
        dialogLayout.addView(buttonLayout, buttonLayoutParams);

        Button cancelButton = new Button(context);
        cancelButton.setText("取消");
        cancelButton.setTextSize(14);
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setBackground(DrawableUtils.draw(context, Color.LTGRAY, 20));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismisses first and then reports the cancel, the same order as the back-key
                // path.
                listener.onCancel();
            }
        });
        cancelButton.setPadding(0,0,0,0);
        // Both buttons use zero width with weight 1, so they split the row width evenly after
        // their margins.
        LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(
                0, DrawableUtils.dipToPx(context,40), 1);
        cancelButtonParams.setMargins(DrawableUtils.dipToPx(context,30), 0, DrawableUtils.dipToPx(context,24), 0);
        buttonLayout.addView(cancelButton, cancelButtonParams);

        Button bindButton = new Button(context);
        bindButton.setText("去绑定");
        bindButton.setTextSize(14);
        bindButton.setTextColor(Color.WHITE);
        bindButton.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), 20));
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notifies; the dialog stays open until the listener or the caller dismisses
                // it.
                listener.onGoBind();
            }
        });
        bindButton.setPadding(0,0,0,0);
        LinearLayout.LayoutParams bindButtonParams = new LinearLayout.LayoutParams(
                0, DrawableUtils.dipToPx(context,40), 1);
        bindButtonParams.setMargins(0, 0, DrawableUtils.dipToPx(context,30), 0);
        buttonLayout.addView(bindButton, bindButtonParams);

        return dialogLayout;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key also counts as a cancel, reported after the base handling runs.
        listener.onCancel();
    }

    /**
     * Moves the dialog up only as far as needed for the keyboard to clear it. bottomHeight is the
     * space below a vertically centred dialog, and when the keyboard is taller and the dialog has
     * focus, the offset is the difference. For example, screenHeight 1920 and dialogHeight 800
     * give bottomHeight 560, and a 700-pixel keyboard shifts the layout up by 140.
     */
    @Override
    protected void softInputShow(int softInputHeight) {
        if(dialogLayout!=null){
            int dialogHeight = dialogLayout.getLayoutParams().height;
            int bottomHeight = (screenHeight-dialogHeight)/2;
            if(bottomHeight<softInputHeight && hasFocus){
                dialogLayout.setTranslationY(bottomHeight-softInputHeight);
            }else{
                dialogLayout.setTranslationY(0);
            }
        }
    }

    @Override
    protected void softInputHide(int softInputHeight) {
        // Clears any shift when the keyboard hides.
        if(dialogLayout!=null){
            dialogLayout.setTranslationY(0);
        }
    }

    /**
     * 点击事件监听
     */
    public interface BindRequiredListener {
        /**
         * 取消
         */
        void onCancel();

        /**
         * 去绑定
         */
        void onGoBind();
    }

}
