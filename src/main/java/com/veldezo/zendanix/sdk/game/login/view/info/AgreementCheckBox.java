/*
 * Builds a horizontal row with a tappable check image followed by a consent sentence whose two
 * bracketed titles act as links. The checked state is held in one boolean that only setChecked
 * changes, whether from a tap on the image or from a caller, and the image is swapped to match.
 * Tapping a title opens an in-app page titled for that document, using the user-agreement or
 * privacy-policy URL from the current login parameters.
 */
package com.veldezo.zendanix.sdk.game.login.view.info;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.game.floatview.FloatBoxUtils;
import com.veldezo.zendanix.sdk.game.login.LoginManager;

/**
 * @:ClassName AgreementCheckBox
 * @:Description 协议勾选框
 */

public class AgreementCheckBox extends LinearLayout implements View.OnClickListener {
    private ImageView checkBox;
    private TextView agreementText;
    /**
     * Starts false because init calls setChecked(false); isChecked only reads it.
     */
    private boolean checked;

    private Context context;

    public AgreementCheckBox(Context context) {
        super(context);
        // Must be stored before init runs, because init uses it for every child and for the link
        // click handlers.
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new ImageView(context);
        // Called only after checkBox exists, because setChecked sets that view's image and would
        // throw a NullPointerException on a null view.
        setChecked(false);
        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(DrawableUtils.getDip(context, 22), DrawableUtils.getDip(context, 22));
        checkBox.setOnClickListener(this);
        checkBox.setContentDescription("register-agreement-checkbox");
        checkBox.setPadding(DrawableUtils.getDip(context, 4), DrawableUtils.getDip(context, 4), DrawableUtils.getDip(context, 4), DrawableUtils.getDip(context, 4));
        addView(checkBox, checkBoxParams);

        agreementText = new TextView(context);
        LinearLayout.LayoutParams agreementParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        agreementText.setTextColor(Color.argb(0xFF, 0x8F, 0x8F, 0x8F));
        agreementText.setTextSize(10);
        addView(agreementText, agreementParams);

        // The span offsets below are fixed to this exact text: a 6-character prefix, the
        // 8-character first title at 6..14, "和" at 14, and the 6-character second title at 15..21,
        // for a total length of 21. Any change to the wording needs new offsets.
        String str = "已阅读并同意" + "《游戏用户协议》" + "和" + "《隐私政策》";

        SpannableString spannableString = new SpannableString(str);
        //添加点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // The URL is read from LoginManager at tap time, so the link always uses the
                // current login parameters.
                FloatBoxUtils.openPage(context, "用户协议", LoginManager.getInstance(context).getLoginParam(context).userAgreementUrl);

            }
            // Overriding without calling super drops the default link underline and link color, so
            // the ForegroundColorSpan color added next is the one shown.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        },  6, 6+8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //添加颜色
        spannableString.setSpan(new ForegroundColorSpan(SdkThemeColors.getTextColor()), 6, 6+8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        //添加点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                FloatBoxUtils.openPage(context, "隐私政策",LoginManager.getInstance(context).getLoginParam(context).policyUrl);


            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 15, 15+6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //添加颜色
        spannableString.setSpan(new ForegroundColorSpan(SdkThemeColors.getTextColor()), 15, 15+6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what routes taps to the ClickableSpans; the transparent highlight
        // hides the colored background that would otherwise flash on the pressed link.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableString);
        agreementText.setHighlightColor(Color.TRANSPARENT);
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(View view) {
        // Only checkBox registers this object as its click listener, and the check filters out any
        // other view.
        if (view == checkBox) {
            setChecked(!checked);
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            // The selected image depends on the theme (0 gives the default, anything else the
            // alternate); the unselected image is the same for every theme.
            checkBox.setImageDrawable(DrawableUtils.getBitmapDrawable(SdkThemeColors.typeThemeColors == 0 ?
                    "zendanix_sdk_selected_icon.png" : "zendanix_sdk_selected_other_icon.png"));
        } else {
            checkBox.setImageDrawable(DrawableUtils.getBitmapDrawable("zendanix_sdk_unselected_icon.png"));
        }
    }
}
