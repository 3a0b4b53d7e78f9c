/*
 * Shows a modal-style card with a tips message, a confirm button and an optional close icon, built
 * entirely in code when the full constructor runs init. init stacks an optional translucent mask,
 * then a fixed-size card, then the button, the text and the close icon inside that card. Callers
 * receive the confirm tap through OnButtonClickListener and the close tap through
 * ViewCloseCallback. The close icon stays hidden until showCloseView is called.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.ViewCloseCallback;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

/**
 * 模式对话框 且带有确定按钮
 */
public class BigTipsView extends RelativeLayout {

    /**
     * Message text placed in the card body; it is read only once, when init builds the views.
     */
    private String tips;
    /**
     * Label for the confirm button; appendOkButton2Body reads it through this.button because a
     * local variable there has the same name.
     */
    private String button;

    private OnButtonClickListener onButtonClickListener;
    private boolean showContextDesc;
    private ImageView ivClose;
    /**
     * Invoked by the close icon's click listener; if it is null, the tap does nothing.
     */
    private ViewCloseCallback viewCloseCallback;

    /**
     * Sets no text and skips init, so no child views are added and ivClose stays null, which makes
     * showCloseView do nothing.
     */
    public BigTipsView(Context context) {
        super(context);
    }

    public BigTipsView(Context context, String tips, String button) {
        this(context,tips, button, false);
    }

    // showContextDesc 为 true 时给控件设置 contentDescription，并且不添加背景蒙版
    public BigTipsView(Context context, String tips, String button,boolean showContextDesc) {
        super(context);
        this.tips = tips;
        this.button = button;
        this.showContextDesc = showContextDesc;
        init(context);
    }

    /**
     * Adds a full-size layer behind the card, tinted by DrawableUtils.draw, to mask the content
     * underneath.
     */
    private void appendBackground(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        linearLayout.setBackground(DrawableUtils.draw(context, 570425344, 10));
        // setOnClickListener makes the view clickable again on Android, so the empty listener lets
        // the mask take taps outside the card instead of passing them to views beneath.
        linearLayout.setClickable(false);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
            }
        });
        addView(linearLayout, layoutParams);
    }

    private void appendCloseView2Body(Context context, RelativeLayout relativeLayout) {
        // Close icon loaded from a bundled image, with 10 dp padding inside a 40 dp square to
        // enlarge the touch area.
        this.ivClose = new ImageView(context);
        this.ivClose.setImageDrawable(DrawableUtils.getBitmapDrawable("zendanix_sdk_close_icon.png"));
        this.ivClose.setPadding(DrawableUtils.getDip(context, 10.0F),
                DrawableUtils.getDip(context, 10.0F),
                DrawableUtils.getDip(context, 10.0F),
                DrawableUtils.getDip(context, 10.0F));
        ivClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (null != viewCloseCallback) {
                    viewCloseCallback.onClose();
                }

            }
        });

        if (showContextDesc)
            this.ivClose.setContentDescription("make-sure-image-close");
        LayoutParams params = new LayoutParams(
                DrawableUtils.getDip(context, 40.0F),
                DrawableUtils.getDip(context, 40.0F));
        params.addRule(11, -1);
        params.setMargins(0, DrawableUtils.getDip(context, 5.0F), DrawableUtils.getDip(context, 5.0F), 0);
        relativeLayout.addView(this.ivClose, params);

        // Added but hidden; only showCloseView reveals it.
        this.ivClose.setVisibility(View.GONE);
    }

    private void appendOkButton2Body(Context context, RelativeLayout relativeLayout) {
        Button button = new Button(context);
        button.setText(this.button);
        LayoutParams layoutParams = new LayoutParams(-1, DrawableUtils.getDip(context, 40.0F));
        button.setPadding(0, 0, 0, 0);
        button.setBackground(DrawableUtils.draw(getContext(), SdkThemeColors.getViewBgColor(), 20));
        button.setTextSize(12.0F);
        layoutParams.addRule(12, -1);
        layoutParams.setMargins(DrawableUtils.getDip(context, 24.0F),
                0, DrawableUtils.getDip(context, 24.0F),
                DrawableUtils.getDip(context, 20.0F));
        button.setTextColor(-1);
        // Forwards the tap only when a listener has been set; otherwise the tap is ignored.
        button.setOnClickListener(new OnClickListener() {
            public void onClick(View param1View) {
                if (BigTipsView.this.onButtonClickListener != null)
                    BigTipsView.this.onButtonClickListener.onOkButtonClicked();
            }
        });
        if (showContextDesc) {
            button.setContentDescription("make-sure-switch-account");
        }
        relativeLayout.addView(button, layoutParams);
    }

    private void appendTips2Body(Context context, RelativeLayout relativeLayout) {
        TextView textView = new TextView(context);
        // The text view fills the card apart from its margins and centers its text. It is not made
        // clickable, so taps on the lower part still reach the button added before it.
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        layoutParams.setMargins(0, DrawableUtils.getDip(context, 10.0F),
                0, DrawableUtils.getDip(context, 26.0F));
        textView.setGravity(17);
        textView.setTextSize(16.0F);
        textView.setTextColor(-13355980);
        textView.setText(this.tips);
        relativeLayout.addView(textView, layoutParams);
    }

    protected void init(Context context) {
        LayoutParams layoutParams;
        // 不设置 contentDescription 时才添加背景蒙版
        if (!this.showContextDesc) {
            appendBackground(context);
        }

        // White rounded card, 320 by 220 dp, centered in this view; every body view is added to
        // it.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackground(DrawableUtils.draw(context, -1, 16));
        layoutParams = new LayoutParams(DrawableUtils.getDip(context, 320.0F),
                DrawableUtils.getDip(context, 220.0F));
        layoutParams.addRule(13);
        addView(relativeLayout, layoutParams);

        // Order matters: later children draw on top, so the close icon is added last to sit above
        // the full-size text view.
        appendOkButton2Body(context, relativeLayout);
        appendTips2Body(context, relativeLayout);
        appendCloseView2Body(context, relativeLayout);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public void setViewCloseCallback(ViewCloseCallback callback) {
        this.viewCloseCallback = callback;
    }

    /**
     * Null check covers the short constructor, where init never ran.
     */
    public void showCloseView() {
        if (this.ivClose != null) {
            ivClose.setVisibility(View.VISIBLE);
        }
    }

    public static interface OnButtonClickListener {
        void onOkButtonClicked();
    }
}
