/*
 * A tip dialog that places a PreventTipDialogLayout inside ContainerDialog's centered 300 by 250
 * dip area. It has a white rounded background, up to two buttons and an optional customer-service
 * link, and like its parent it ignores back presses.
 */
package com.veldezo.zendanix.sdk.prevent.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.prevent.certification.PreventTipDialogLayout;

/**
 * 提示Dialog
 */
public class TipsDialog extends ContainerDialog {

    private Context context;

    //弹框内容
    private String content;
    //客服内容
    private String tips;

    private boolean showLeft;
    private String leftText;

    private boolean showRight;
    private String rightText;

    /**
     * 客服点击事件监听
     */
    private View.OnClickListener tipsClickListener;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    /**
     * Full form; the service link appears only when tips is non-empty and tipsClickListener is
     * set.
     */
    public TipsDialog(Context context, String content, String tips, View.OnClickListener tipsClickListener, boolean showLeft, String leftText, boolean showRight, String rightText, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener) {
        super(context);
        this.context = context;
        this.content = content;
        this.tips = tips;
        this.showLeft = showLeft;
        this.leftText = leftText;
        this.showRight = showRight;
        this.rightText = rightText;
        this.tipsClickListener = tipsClickListener;
        this.leftClickListener = leftClickListener;
        this.rightClickListener = rightClickListener;
    }

    /**
     * Short form leaves tips and the tips listener null, so no service link is ever shown.
     */
    public TipsDialog(Context context, String content, boolean showLeft, String leftText, boolean showRight, String rightText, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener) {
        super(context);
        this.context = context;
        this.content = content;
        this.showLeft = showLeft;
        this.leftText = leftText;
        this.showRight = showRight;
        this.rightText = rightText;
        this.leftClickListener = leftClickListener;
        this.rightClickListener = rightClickListener;
    }

    @Override
    protected View initContentView() {
        PreventTipDialogLayout tipDialogLayout = new PreventTipDialogLayout(context);
        GradientDrawable gradientDrawable = DrawableUtils.draw(context, Color.WHITE, 10);
        tipDialogLayout.setBackground(gradientDrawable);
        // The show flags and texts are passed through as given; PreventTipDialogLayout handles
        // them.
        tipDialogLayout.updateContent(content,showLeft,leftText,showRight,rightText);
        // A null listener leaves that button's listener unset here. The left listener goes to the
        // primary button and the right one to the secondary button.
        if(null!=leftClickListener){
            tipDialogLayout.setPrimaryButtonListener(leftClickListener);
        }
        if(null!=rightClickListener){
            tipDialogLayout.setSecondaryButtonListener(rightClickListener);
        }
        if(null!=tipsClickListener && !TextUtils.isEmpty(tips)){
            tipDialogLayout.showServiceLink(tips,tipsClickListener);
        }
        return tipDialogLayout;
    }
}
