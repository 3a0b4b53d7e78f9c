/*
 * Coupon model filled from JSON, with helpers that turn its string fields into numbers, display
 * dates and condition text.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

import com.google.gson.annotations.SerializedName;

public class Coupon {
    public String id;
    @SerializedName("coupon_sn")
    public String couponSn;
    public String desc;
    public String amount;
    public String name;
    @SerializedName("pay_amount_min")
    public String payAmountMin;
    @SerializedName("effect_start_time")
    public String effectStartTime;
    @SerializedName("effect_end_time")
    public String effectEndTime;
    public boolean checked;

    /**
     * Throws NumberFormatException when amount is not numeric and NullPointerException when it is
     * null.
     */
    public float getAmountValue() {
        return Float.parseFloat(amount);
    }

    /**
     * Keeps the text before the last dot, so "50.00" gives 50, while a value with no dot makes
     * lastIndexOf return -1 and substring throw.
     */
    public int getMinPayAmount() {
        return Integer.parseInt(payAmountMin.substring(0, payAmountMin.lastIndexOf(".")));
    }

    /**
     * Cuts everything from the last space onward, then replaces dashes with dots.
     */
    public String getStartDate() {
        return effectStartTime.substring(0, effectStartTime.lastIndexOf(" ")).replace("-", ".");
    }

    public String getEndDate() {
        return effectEndTime.substring(0, effectEndTime.lastIndexOf(" "));
    }

    /**
     * Wraps the integer part of payAmountMin, cut the same way as getMinPayAmount, in fixed
     * display text.
     */
    public String getConditionText() {
        return "满" + payAmountMin.substring(0, payAmountMin.lastIndexOf(".")) + "可用";
    }
}
