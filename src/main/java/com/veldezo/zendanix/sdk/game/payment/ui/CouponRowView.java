/*
 * Builds one horizontal row for choosing a voucher. Left to right it holds the voucher icon, a
 * bold label, a help icon wired to the optional click listener, a right-aligned status text and an
 * arrow. The status text shows the number of usable vouchers, or a message when there are none,
 * until setAmount is given a positive amount; then it shows that deduction instead. The discount
 * coupon is only stored here for callers to read back.
 */
package com.veldezo.zendanix.sdk.game.payment.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.payment.crypto.DrawableUtil;
import com.veldezo.zendanix.sdk.game.payment.model.Coupon;
import com.veldezo.zendanix.sdk.game.payment.model.PayWayInfo;

import java.text.DecimalFormat;

public class CouponRowView extends LinearLayout {

    private Coupon discount;

    private TextView label;
    private TextView countText;
    private Context context;
    private PayWayInfo voucher;
    /**
     * Number of usable vouchers, fixed at construction. setAmount falls back to it whenever the
     * amount is not positive.
     */
    private int count;

    /**
     * Last value passed to setAmount, returned by getAmount.
     */
    private float amount;

    private View.OnClickListener clickListener;

    /**
     * With this constructor clickListener stays null, so the help icon is given a null listener.
     */
    public CouponRowView(Context context, PayWayInfo voucher, int count) {
        super(context);
        this.context = context;
        this.voucher = voucher;
        this.count = count;
        init();
    }

    public CouponRowView(Context context, PayWayInfo voucher, int count, View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        this.voucher = voucher;
        this.count = count;
        this.clickListener = clickListener;
        init();
    }

    private void init() {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // Left padding is 10dip and right padding 18dip, so the arrow at the far end keeps 18dip
        // from the edge.
        this.setPadding(DrawableUtil.getDip(getContext(), 10), 0, DrawableUtil.getDip(getContext(), 18), 0);

        ImageView iconView = new ImageView(context);
        Drawable icon = DrawableUtil.getBitmapDrawable(voucher.getIcon());
        LayoutParams layoutParams = new LayoutParams(DrawableUtil.getDip(getContext(), 24), DrawableUtil.getDip(getContext(), 24));
        layoutParams.setMargins(DrawableUtil.getDip(context, 10), 0, DrawableUtil.getDip(context, 10), 0);
        iconView.setImageDrawable(icon);
        addView(iconView, layoutParams);

        label = new TextView(context);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setText("使用代金券");
        label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        label.setTextSize(14);
        label.setTextColor(0xff333333);
        addView(label, layoutParams);


        ImageView helpImage = new ImageView(context);
        layoutParams = new LayoutParams(DrawableUtil.getDip(getContext(), 36), DrawableUtil.getDip(getContext(), 36));
        // A negative 4dip left margin pulls the help icon toward the label. The 10dip padding
        // inside the 36dip box leaves a 16dip image with a larger touch area.
        layoutParams.setMargins(-DrawableUtil.getDip(context, 4), 0, 0, 0);
        helpImage.setPadding(DrawableUtil.getDip(context, 10), DrawableUtil.getDip(context, 10), DrawableUtil.getDip(context, 10), DrawableUtil.getDip(context, 10));
        helpImage.setImageDrawable(DrawableUtil.getBitmapDrawable("icon_voucher_question.png"));
        helpImage.setOnClickListener(clickListener);
        addView(helpImage, layoutParams);

        countText = new TextView(context);
        // Zero width with weight 1 makes the status text take all remaining space, which pushes
        // the arrow to the right edge.
        layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        countText.setPadding(0, 0, DrawableUtil.getDip(context, 8), 0);
        countText.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);

        // A count of 0 shows plain text. Any other count is shown in orange bold through an HTML
        // font tag, for example 3 becomes "3张可用".
        if (count == 0) {
            countText.setText("无可用代金券");
            countText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            String html = "<font color=\"#FF9800\">" + count + "张可用</font>";
            countText.setText(Html.fromHtml(html));
            countText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        countText.setTextSize(14);
        // This grey applies to the plain message; the font tag in the HTML branch overrides it for
        // the count text.
        countText.setTextColor(0xff777777);
        addView(countText, layoutParams);


        ImageView rightArrow = new ImageView(context);
        rightArrow.setImageDrawable(DrawableUtil.getBitmapDrawable("go.png"));
        layoutParams = new LayoutParams(DrawableUtil.getDip(context, 14), DrawableUtil.getDip(context, 14));
        addView(rightArrow, layoutParams);
        
        setContentDescription("payment-daijinjuan");
    }

    public PayWayInfo getVoucher() {
        return voucher;
    }

    public TextView getLabel() {
        return this.label;
    }

    /**
     * A positive amount is shown as a deduction with two decimals, so 12.5 becomes "- ￥ 12.50".
     * Zero or a negative amount restores the text init would show for the stored count.
     */
    public void setAmount(float amount) {
        if (countText != null) {
            if (amount > 0) {
                String html = "<font color=\"#FF9800\">- ￥ " + new DecimalFormat("0.00").format(amount) + "</font>";
                countText.setText(Html.fromHtml(html));
                countText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else if (count == 0) {
                countText.setText("无可用代金券");
                countText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                String html = "<font color=\"#FF9800\">" + count + "张可用</font>";
                countText.setText(Html.fromHtml(html));
                countText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
        this.amount = amount;
    }

    public float getAmount() {
        return this.amount;
    }

    /**
     * Kept only for the caller; it does not affect what the row displays.
     */
    public void setDiscount(Coupon discount) {
        this.discount = discount;
    }

    public Coupon getDiscount() {
        return this.discount;
    }
}
