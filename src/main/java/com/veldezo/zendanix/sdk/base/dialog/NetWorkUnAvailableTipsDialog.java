/*
 * Prompt shown when network access is not granted, offering one button to go grant it and one to
 * reload. A single shared instance is created lazily under a class lock. Callers hand it a context
 * and two click listeners through setParams before the view is built. initView then lays out a
 * fixed 300x250 dp white card with a title, an instruction text with a bold phrase, and the two
 * buttons. destroyDialog dismisses the dialog and forgets the instance, so the next getInstance
 * builds a fresh one.
 */
package com.veldezo.zendanix.sdk.base.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class NetWorkUnAvailableTipsDialog extends BaseDialog {

    private View.OnClickListener reTryOnClickListener;
    private View.OnClickListener skipOnClickListener;
    /**
     * Shared instance; cleared by destroyInstance or destroyDialog.
     */
    private static NetWorkUnAvailableTipsDialog instance;
    /**
     * Set only by setParams and used for most child views in initView, so setParams must be called
     * first.
     */
    private Context context;

    private NetWorkUnAvailableTipsDialog(Context context) {
        super(context);
    }

    public static void destroyInstance(){
        instance = null;
    }

    /**
     * Double-checked locking creates the dialog once; the context argument is used only on that
     * first creation and is ignored afterwards.
     */
    public static NetWorkUnAvailableTipsDialog getInstance(Context context){
        if(instance == null){
            synchronized (NetWorkUnAvailableTipsDialog.class){
                if(instance == null){
                    instance = new NetWorkUnAvailableTipsDialog(context);
                }
            }
            return instance;
        }
        return instance;
    }

    /**
     * Empty override, so the back key does nothing while the prompt is showing.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * The listeners are read when initView wires the buttons, so replacing them after the view is
     * built does not reach the buttons.
     */
    public void setParams(Context context, View.OnClickListener reTryOnClickListener, View.OnClickListener skipOnClickListener){
        this.context = context;
        this.reTryOnClickListener = reTryOnClickListener;
        this.skipOnClickListener = skipOnClickListener;
    }

    @Override
    protected void initView() {
        // Transparent outer row, built on the dialog's own context, that centres the card inside
        // the window.
        LinearLayout no_permission_bg_rl = new LinearLayout(getContext());
        no_permission_bg_rl.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout.LayoutParams no_permission_bg_rl_params = new LinearLayout.LayoutParams(
                DrawableUtils.getDip(getContext(),300),DrawableUtils.getDip(getContext(),250));

        no_permission_bg_rl.setOrientation(LinearLayout.HORIZONTAL);
        no_permission_bg_rl.setGravity(Gravity.CENTER);
        no_permission_bg_rl.setLayoutParams(no_permission_bg_rl_params);
        setContentView(no_permission_bg_rl);

        LinearLayout no_permission_ll = new LinearLayout(context);

        // The card itself is built on the context from setParams; both the row and the card are
        // 300x250 dp.
        no_permission_ll.setBackground(DrawableUtils.draw(context, Color.WHITE,10));

        LinearLayout.LayoutParams no_permission_ll_params = new LinearLayout.LayoutParams(
                DrawableUtils.getDip(context,300),DrawableUtils.getDip(context,250));

        no_permission_ll.setOrientation(LinearLayout.VERTICAL);
        no_permission_ll.setGravity(Gravity.CENTER_HORIZONTAL);
        no_permission_bg_rl.addView(no_permission_ll);
        no_permission_ll.setLayoutParams(no_permission_ll_params);

        TextView tipsTitle = new TextView(context);
        LinearLayout.LayoutParams tipsTitleParams = new LinearLayout.LayoutParams(
                DrawableUtils.getDip(context,236), DrawableUtils.getDip(context,44));
        tipsTitle.setGravity(Gravity.CENTER);
        tipsTitle.setText("提示");
        tipsTitle.setTextSize(20f);
        tipsTitle.setTextColor(SdkThemeColors.getTextColor());
        no_permission_ll.addView(tipsTitle,tipsTitleParams);

        TextView tipsBody = new TextView(context);
        tipsBody.setPadding(DrawableUtils.getDip(context, 20), 0, DrawableUtils.getDip(context, 20), 0);

        // Zero height with weight 1 lets the body fill whatever vertical space the title and the
        // two buttons leave in the 250 dp card.
        LinearLayout.LayoutParams tipsBodyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0, 1.0f);
        SpannableString spannableString = new SpannableString("1、您未授权网络，请点击“授权网络”，前往联网控制中启用网络。\n\n2、授权后，请点击“重新加载”进入游戏。");
        // 加粗“启用网络”四个字
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // Offsets 26 to 30 are character positions in the literal above, so editing the text means
        // moving these offsets too.
        spannableString.setSpan(boldSpan, 26, 30, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tipsBody.setHighlightColor(Color.TRANSPARENT);
        tipsBody.setMovementMethod(LinkMovementMethod.getInstance());
        tipsBody.setText(spannableString);
        tipsBody.setTextSize(16);
        tipsBody.setTextColor(0xff333333);
        tipsBody.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        no_permission_ll.addView(tipsBody,tipsBodyParams);

        Button enterBtn = new Button(context);
        enterBtn.setPadding(0, 0, 0, 0);
        enterBtn.setBackground(DrawableUtils.draw(getContext(), SdkThemeColors.getViewBgColor(), 20));
        enterBtn.setTextColor(Color.WHITE);

        LinearLayout.LayoutParams enterBtnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DrawableUtils.getDip(context,40));
        enterBtnParams.setMargins(DrawableUtils.getDip(context, 20), DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 20), DrawableUtils.getDip(context, 12));
        enterBtn.setText("授权网络");
        enterBtn.setTextSize(14f);
        // The grant button is wired to skipOnClickListener, and the reload button below is wired
        // to reTryOnClickListener.
        enterBtn.setOnClickListener(skipOnClickListener);
        no_permission_ll.addView(enterBtn,enterBtnParams);

        Button cancelBtn = new Button(context);
        cancelBtn.setPadding(0, 0, 0, 0);
        cancelBtn.setBackground(DrawableUtils.draw(getContext(), Color.WHITE, 20, SdkThemeColors.getViewBgColor(), 1.0f));
        cancelBtn.setTextColor(SdkThemeColors.getTextColor());

        LinearLayout.LayoutParams cancelBtnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DrawableUtils.getDip(context,40));
        cancelBtnParams.setMargins(DrawableUtils.getDip(context, 20), 0, DrawableUtils.getDip(context, 20), DrawableUtils.getDip(context, 12));
        cancelBtn.setText("重新加载");
        cancelBtn.setTextSize(14f);
        cancelBtn.getPaint().setFakeBoldText(false);
        cancelBtn.setOnClickListener(reTryOnClickListener);
        no_permission_ll.addView(cancelBtn,cancelBtnParams);
    }

    /**
     * Unlike destroyInstance, this also dismisses the window before dropping the shared reference.
     */
    public void destroyDialog(){
        this.dismiss();
        instance = null;
    }
}
