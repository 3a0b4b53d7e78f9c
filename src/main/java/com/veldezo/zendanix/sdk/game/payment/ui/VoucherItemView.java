/*
 * Renders one voucher as a two-part ticket. A fixed-size block with a theme-dependent background
 * image shows the amount and title in white. A bordered box beside it holds the subtitle, an
 * optional condition line, the expiry text and a selection icon. init creates all child views once
 * and bind fills them in. bind sets every changing part on each call, including visibility, icon
 * and border fill, so a rebound view keeps nothing from its previous binding.
 */
package com.veldezo.zendanix.sdk.game.payment.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.game.payment.crypto.DrawableUtil;

import java.text.DecimalFormat;

public class VoucherItemView extends LinearLayout {
    private Context context;

    private TextView amountText;
    private TextView titleText;
    private TextView subtitleText;
    private TextView conditionText;
    private TextView validityText;

    private ImageView selectIcon;

    private LinearLayout contentBox;

    public VoucherItemView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    /**
     * Can be called repeatedly on the same view; each argument overwrites what the previous call
     * set.
     */
    public void bind(float amount, String title, String subtitle, String condition, String validity, boolean isSelected) {
        // The amount is prefixed with the full-width yen sign and formatted with no decimals.
        // DecimalFormat rounds half-even, so 20 gives "￥20", 12.5 gives "￥12" and 13.5 gives
        // "￥14".
        SpannableString msp = new SpannableString("\uffe5" + new DecimalFormat("0").format(amount));
        // Shrinks only the first character, the currency sign, to 12sp. The rest of the text keeps
        // the 18sp set in init. AbsoluteSizeSpan with an int takes pixels, which is why the size
        // goes through sp2px.
        msp.setSpan(new AbsoluteSizeSpan(DrawableUtil.sp2px(context, 12)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        amountText.setText(msp);
        titleText.setText(title);
        subtitleText.setText(subtitle);
        // An empty or null condition hides the line with GONE, so the expiry text moves up instead
        // of leaving a blank gap.
        if (TextUtils.isEmpty(condition))
            conditionText.setVisibility(GONE);
        else {
            conditionText.setText(condition);
            conditionText.setVisibility(VISIBLE);
        }
        validityText.setText("有效期至 " + validity);
        // Selection changes both the check icon and the fill of the bordered box, white when
        // unselected. The border color comes from the theme in both cases.
        if (isSelected) {
            // Theme type 5 uses its own selected-icon image; every other theme shares the default
            // one.
            if (SdkThemeColors.typeThemeColors == 5) {
                selectIcon.setImageDrawable(DrawableUtil.getBitmapDrawable("voucher_selected_icon2.png"));
            } else {
                selectIcon.setImageDrawable(DrawableUtil.getBitmapDrawable("voucher_selected_icon.png"));
            }
            contentBox.setBackground(DrawableUtil.drawBordered(context, 0xfffffcf6, SdkThemeColors.getViewBgColor(), 1, 0, 4, 0, 4));
        } else {
            selectIcon.setImageDrawable(DrawableUtil.getBitmapDrawable("voucher_unselected_icon.png"));
            contentBox.setBackground(DrawableUtil.drawBordered(context, 0xffffffff, SdkThemeColors.getViewBgColor(), 1, 0, 4, 0, 4));
        }
    }

    private void init(Context context) {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout lLayout = new LinearLayout(context);
        lLayout.setOrientation(VERTICAL);
        lLayout.setGravity(Gravity.CENTER);
        // Theme type 5 also uses its own background image for the amount block.
        if (SdkThemeColors.typeThemeColors == 5) {
            lLayout.setBackground(DrawableUtil.getBitmapDrawable("voucher_bg_icon2.png"));
        } else {
            lLayout.setBackground(DrawableUtil.getBitmapDrawable("voucher_bg_icon.png"));
        }
        // The amount block has a fixed size of 85.98131 by 80dip, so long amounts or titles are
        // not given extra room.
        addView(lLayout, new LayoutParams(DrawableUtil.getDip(getContext(), 85.98131f), DrawableUtil.getDip(getContext(), 80)));

        amountText = new TextView(context);
        amountText.setTextSize(18);
        amountText.setTextColor(0xffffffff);
        amountText.setTypeface(Typeface.DEFAULT_BOLD);
        amountText.setHighlightColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, DrawableUtil.getDip(getContext(), 6));
        lLayout.addView(amountText, layoutParams);

        titleText = new TextView(context);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleText.setTextSize(12);
        titleText.setTextColor(0xffffffff);
        lLayout.addView(titleText, layoutParams);

        contentBox = new LinearLayout(context);
        contentBox.setOrientation(HORIZONTAL);
        contentBox.setGravity(Gravity.CENTER);
        contentBox.setBackground(DrawableUtil.drawBordered(context, 0xffffffff, SdkThemeColors.getViewBgColor(), 1, 0, 4, 0, 4));
        // Zero width with weight 1 lets the bordered box fill whatever width remains beside the
        // fixed amount block.
        layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        addView(contentBox, layoutParams);

        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(VERTICAL);
        infoLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Weight 1 inside the box makes the text column take the free width, which keeps the
        // selection icon at the right end.
        layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        layoutParams.setMargins(DrawableUtil.getDip(context, 10), 0, DrawableUtil.getDip(context, 10), 0);
        contentBox.addView(infoLayout, layoutParams);

        subtitleText = new TextView(context);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subtitleText.setTextSize(12);
        subtitleText.setTypeface(Typeface.DEFAULT_BOLD);
        subtitleText.setTextColor(0xff333333);
        subtitleText.setGravity(Gravity.CENTER);
        layoutParams.setMargins(0,0,0,DrawableUtil.getDip(context, 6));
        infoLayout.addView(subtitleText, layoutParams);

        conditionText = new TextView(context);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        conditionText.setTextSize(10);
        conditionText.setTextColor(0xff999999);
        conditionText.setGravity(Gravity.CENTER);
        conditionText.setSingleLine(true);
        // Long conditions are cut to one line ending in an ellipsis, so the row height doesn't
        // change with the text.
        conditionText.setEllipsize(TextUtils.TruncateAt.END);
        layoutParams.setMargins(0,0,0,DrawableUtil.getDip(context, 6));
        infoLayout.addView(conditionText, layoutParams);

        validityText = new TextView(context);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        validityText.setTextSize(10);
        validityText.setTextColor(0xff999999);
        validityText.setGravity(Gravity.CENTER);
        infoLayout.addView(validityText, layoutParams);

        selectIcon = new ImageView(context);
        // Starts in the unselected state until bind sets the real one.
        selectIcon.setImageDrawable(DrawableUtil.getBitmapDrawable("voucher_unselected_icon.png"));
        layoutParams = new LayoutParams(DrawableUtil.getDip(context, 20), DrawableUtil.getDip(context, 20));
        layoutParams.setMargins(0,0,DrawableUtil.getDip(context, 12),0);
        contentBox.addView(selectIcon, layoutParams);

    }
}
