/*
 * Builds the content of a consent dialog that asks the user to accept a game user agreement and a
 * privacy policy. initContentView lays out a message whose two document titles are colored,
 * clickable spans, followed by a row with a disagree button and an agree button. Each span opens
 * its page through FloatBoxUtils, with the address read from the login parameters at tap time. The
 * buttons only call the listeners given to the constructor, so closing the dialog or recording
 * consent is left to the caller.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.dialog.BaseNormalDialog;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.game.floatview.FloatBoxUtils;
import com.veldezo.zendanix.sdk.game.login.LoginManager;

/**
 * The base class is expected to host the view that initContentView returns.
 */
public class AgreementDialog extends BaseNormalDialog {
    private Context context;
    private View.OnClickListener agreeListener;
    private View.OnClickListener disagreeListener;

    /**
     * The disagree listener comes first in the parameters, the reverse of the field order.
     */
    public AgreementDialog(Context context, View.OnClickListener disagreeListener, View.OnClickListener agreeListener) {
        super(context);
        this.context = context;
        this.disagreeListener = disagreeListener;
        this.agreeListener = agreeListener;
    }

    @Override
    protected View initContentView() {
        LinearLayout baseLayout = new LinearLayout(context);
        baseLayout.setOrientation(LinearLayout.VERTICAL);
        baseLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        baseLayout.setBackground(DrawableUtils.draw(context, Color.WHITE, 16));
        baseLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int currentType = SdkThemeColors.typeThemeColors;

        String sourceString = "如需体验游戏服务，您需要同意\n\n《游戏用户协议》和《隐私政策》";
        // 协议名称从第16个字符开始，两者之间隔一个“和”字
        int gameAgreementStartIndex = 16;
        // The prefix before the first title is 8 characters, a comma, 5 characters and two
        // newlines, which makes 16; the first title is 8 characters, so it ends at 24. The joining
        // character sits at 24, so the policy spans 25 to 31, the end of the string. Any edit to
        // the text means recomputing these offsets.
        int gameAgreementEndIndex = "《游戏用户协议》".length() + 16;
        int privacyPolicyStartIndex = gameAgreementEndIndex + 1;
        int privacyPolicyEndIndex = privacyPolicyStartIndex + 6;
        SpannableString spannableString = new SpannableString(sourceString);
        /**文字点击**/
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The address is read when tapped, so login parameters updated after the dialog
                // was built are still used.
                FloatBoxUtils.openPage(context, "用户协议", LoginManager.getInstance(context).getLoginParam(context).userAgreementUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//取消那条难看的下划线
            }
        }, gameAgreementStartIndex, gameAgreementEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        /**文字颜色**/
        spannableString.setSpan(new ForegroundColorSpan(SdkThemeColors.getTextColor()), gameAgreementStartIndex, gameAgreementEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        /**文字点击**/
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                FloatBoxUtils.openPage(context, "隐私政策", LoginManager.getInstance(context).getLoginParam(context).policyUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//取消那条难看的下划线
            }
        }, privacyPolicyStartIndex, privacyPolicyEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        /**文字颜色**/
        spannableString.setSpan(new ForegroundColorSpan(SdkThemeColors.getTextColor()), privacyPolicyStartIndex, privacyPolicyEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        TextView contentText = new TextView(context);
        // LinkMovementMethod is needed for the spans to receive taps, and the transparent
        // highlight hides the press background.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setHighlightColor(Color.TRANSPARENT);
        contentText.setText(spannableString);
        contentText.setTextSize(16);
        contentText.setTextColor(Color.DKGRAY);
        contentText.setGravity(Gravity.CENTER);

        // Zero height with weight 1 lets the message fill all space above the button row.
        LinearLayout.LayoutParams contentTextLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , 0, 1);
        contentTextLp.setMargins(0, DrawableUtils.getDip(context, 10), 0, 0);
        baseLayout.addView(contentText, contentTextLp);

        LinearLayout optionLayout = new LinearLayout(context);
        optionLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams optionLayoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 40));
        optionLayoutLp.setMargins(DrawableUtils.getDip(context, 20), 0, DrawableUtils.getDip(context, 20), DrawableUtils.getDip(context, 16));
        baseLayout.addView(optionLayout, optionLayoutLp);

        TextView disagreeButton = new TextView(context);
        disagreeButton.setBackground(DrawableUtils.draw(context, Color.LTGRAY, 20));
        disagreeButton.setPadding(0, 0, 0, 0);
        // Weights 2 and 3 split the row width left after the 20 dp gap into two fifths for
        // disagree and three fifths for agree.
        LinearLayout.LayoutParams disagreeButtonLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
        disagreeButton.setLayoutParams(disagreeButtonLp);
        disagreeButton.setGravity(Gravity.CENTER);
        disagreeButton.setText("仍不同意");
        disagreeButton.setTextSize(14);
        disagreeButton.setTextColor(Color.WHITE);
        // Tapping this button only calls the caller's listener; the dialog does not close by
        // itself.
        disagreeButton.setOnClickListener(disagreeListener);
        optionLayout.addView(disagreeButton);

        TextView agreeButton = new TextView(context);
        LinearLayout.LayoutParams agreeButtonLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                3);
        agreeButtonLp.setMargins(DrawableUtils.getDip(context, 20), 0, 0, 0);
        agreeButton.setLayoutParams(agreeButtonLp);
        agreeButton.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), 20));
        agreeButton.setGravity(Gravity.CENTER);
        agreeButton.setText("同意");
        agreeButton.setTextSize(14);
        agreeButton.setTextColor(Color.WHITE);
        agreeButton.setOnClickListener(agreeListener);
        optionLayout.addView(agreeButton);

        return baseLayout;
    }

}
