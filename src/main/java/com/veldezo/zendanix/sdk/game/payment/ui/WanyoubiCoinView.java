/*
 * Builds one payment row that lets part of an order be paid with coins, where ten coins count as
 * one yuan of deduction. The full constructor stores the balance and per-order cap and then calls
 * init. init lays out an icon, a bold title, a "remaining" line, a right-aligned deduction amount
 * and a check box, and fixes maxDeduction. Callers then use updateCheckState to draw the
 * selection, updateRealPay to compute the deduction and the amount still to pay, and updateRemain
 * to reset the texts. getRealDeduction reports whatever the last updateRealPay stored.
 */
package com.veldezo.zendanix.sdk.game.payment.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.crypto.DrawableUtil;
import com.veldezo.zendanix.sdk.game.payment.model.PayWayInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class WanyoubiCoinView extends RelativeLayout {

  /**
   * This constructor never calls init, so every view field and item stay null; each update method
   * checks its views for null before touching them.
   */
  public WanyoubiCoinView(Context context) {
    super(context);
  }

  private PayWayInfo item;
  private Context context;
  private ImageView checkView;
  /**
   * Per-order cap set once in init, as the smaller of coin / 10 and amountLimit.
   */
  private float maxDeduction;
  private TextView titleView;
  private TextView deductionView;
  private TextView remainView;
  /**
   * Coin balance; every deduction in this class divides it by ten.
   */
  private int coin;
  private float amountLimit;


  /**
   * The fields must be assigned before init runs, because init reads item, coin and amountLimit
   * while building the row.
   */
  public WanyoubiCoinView(Context context, PayWayInfo item, int coin, float amountLimit) {
    super(context);
    this.context = context;
    this.item = item;
    this.coin = coin;
    this.amountLimit = amountLimit;
    init();

  }

  /**
   * Holds the last checked flag given to updateCheckState, even when the box was drawn gray.
   */
  private boolean selected;


  private void init() {
    // The horizontal strip holds only the icon and title, and is 50dp high. The remaining-coins
    // text, the amount and the check box are added straight to this RelativeLayout and placed by
    // margins and rules.
    setPadding(DrawableUtil.getDip(getContext(), 10), 0, DrawableUtil.getDip(getContext(), 10), 0);
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.HORIZONTAL);
    layout.setGravity(Gravity.CENTER_VERTICAL);
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtil.getDip(context,
        50));
    addView(layout, params);

        /*内容图标*/
    ImageView imageView = new ImageView(context);
    Drawable iconDrawable = DrawableUtil.getBitmapDrawable(item.getIcon());
    RelativeLayout.LayoutParams iconParams = new LayoutParams(
        DrawableUtil.getDip(getContext(), 24),
        DrawableUtil.getDip(getContext(), 24));
    iconParams.setMargins(DrawableUtil.getDip(context, 10), 0, DrawableUtil.getDip(context, 10),
        0);
    imageView.setImageDrawable(iconDrawable);
    layout.addView(imageView, iconParams);

        /*内容标题*/
    titleView = new TextView(context);
    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
        , LayoutParams.MATCH_PARENT);
    titleView.setGravity(Gravity.CENTER_VERTICAL);
    // coin / 10 is integer division here, while the else branch divides as a float. With 125 coins
    // and a limit of 12, 12 >= 12 caps at 12. With a limit of 20, the else branch gives 12.5,
    // which the text below shows as 12.
    if (coin / 10 >= amountLimit) {
      //当前账单的可抵扣总额大于该商户 每笔可抵扣的最大金额
      maxDeduction = amountLimit;
    } else {
      maxDeduction = coin / 10.0F;
    }
    SdkThemeColors.getColor();
    titleView.setText("使用九玩币");
    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    titleView.setTextSize(14);
    titleView.setTextColor(0xff333333);
    layout.addView(titleView, titleParams);

    //使用文案
    remainView = new TextView(context);
    RelativeLayout.LayoutParams remainParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // A left margin of 44dp equals the icon's 10dp + 24dp + 10dp, so this line starts under the
    // title.
    remainParam.setMargins(DrawableUtil.getDip(getContext(), 44), DrawableUtil.getDip(getContext(), 38), 0, 0);
    remainView.setGravity(Gravity.LEFT | Gravity.TOP);
    remainView.setText("剩" + coin + "个" + "，" + "本单可抵" + (int) maxDeduction + "元");
    remainView.setTextSize(14);
    remainView.setTextColor(0xff777777);
    addView(remainView, remainParam);

        /*抵扣金额*/
    deductionView = new TextView(context);
    LayoutParams deductionParams = new LayoutParams(LayoutParams.WRAP_CONTENT
        , LayoutParams.MATCH_PARENT);
    deductionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    deductionParams.addRule(RelativeLayout.CENTER_VERTICAL);
    // The 34dp right padding keeps the amount text clear of the 16dp check box and its 10dp
    // margin, which share the right edge.
    deductionView.setPadding(0,0,DrawableUtil.getDip(context, 34),0);
    deductionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    deductionView.setTextSize(14);
    deductionView.setTextColor(0xffff9800);
    deductionView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    addView(deductionView, deductionParams);

        /*选择框*/
    checkView = new ImageView(context);
    // A zero balance starts with the gray box, and any other balance with the empty box.
    if (this.coin == 0) {
      checkView.setImageDrawable(DrawableUtil.getBitmapDrawable("wyb_kuang_gray.png"));
    } else {
      checkView.setImageDrawable(DrawableUtil.getBitmapDrawable("wyb_kuang.png"));
    }
    LayoutParams checkParams = new LayoutParams(DrawableUtil.getDip(context, 16),
        DrawableUtil.getDip(context, 16));
    checkParams.setMargins(0, 0, DrawableUtil.getDip(getContext(), 10), 0);
    checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    checkParams.addRule(RelativeLayout.CENTER_VERTICAL);
    addView(checkView, checkParams);
    setContentDescription("payment-wanyoubi");
  }

  public void updateCheckState(boolean checked, float realPayAmount) {
    if (checkView != null) {
      // Under 1 yuan the box is gray whatever checked says, yet selected below still takes
      // checked. isCoinSelected can therefore return true while the box looks disabled.
      if (realPayAmount < 1) {
        //实付金额不足1元时不可使用当前支付渠道
        checkView.setImageDrawable(DrawableUtil.getBitmapDrawable("wyb_kuang_gray.png"));
        checkView.setContentDescription("");

      } else if (checked) {
        checkView.setImageDrawable(DrawableUtil.getBitmapDrawable("wyb_gou.png"));
        // The "platform-coin-selected" description is set only in this branch; both other branches
        // clear it.
        checkView.setContentDescription("platform-coin-selected");
      } else {
        checkView.setImageDrawable(DrawableUtil.getBitmapDrawable("wyb_kuang.png"));
        checkView.setContentDescription("");
      }
    }
    selected = checked;
  }

  public PayWayInfo getItem() {
    return item;
  }

  public boolean isCoinSelected() {
    return selected;
  }

  public float getMaxDeduction() {
    return maxDeduction;
  }

  private float realDeduction;

  /**
   * @param realPayAmount 实付金额
   * @return 新的实付金额
   */
  public float updateRealPay(float realPayAmount) {
    // Splits the amount into whole yuan and fraction; only the whole part is ever deducted, so the
    // fraction is always left to pay.
    DebugLog.toLogInside("realPayAmount = " + realPayAmount);
    int intAmount = (int) realPayAmount;
    float extAmount = realPayAmount - intAmount;
    DebugLog.toLogInside("intAmount = " + intAmount);
    DebugLog.toLogInside("intAmount = " + extAmount);
    // When titleView is null, nothing is computed, the input comes back unchanged and
    // realDeduction keeps its previous value.
    if (titleView != null) {

      // Under 1 yuan there is nothing to deduct, so the amount text is blanked and the input is
      // returned as is.
      if (intAmount == 0) {
        if (deductionView != null) {
          deductionView.setText("");
        }
        realDeduction = 0;
        if (remainView != null) {
          remainView.setText("剩" + coin + "个" + "，" + "本单可抵" + (int) realDeduction + "元");
        }
        return realPayAmount;

      } else {
        BigDecimal coinDecimal = new BigDecimal(coin);//当前使用的金币
        BigDecimal realDecimal = new BigDecimal(intAmount);//实付金额的整数部分
        // The sign of coin / 10 minus the whole part picks the case. With 500 coins and 30.6 to
        // pay, 50 - 30 > 0, so the deduction is 30 and 0.6 is left. With 125 coins, 12.5 - 30 < 0,
        // so the deduction is 12 and 30 - 12 + 0.6 = 18.6 is left. With 300 coins the difference
        // is 0, giving a deduction of 30 and 0.6 left.
        BigDecimal extDecimal = coinDecimal.divide(BigDecimal.TEN).subtract(realDecimal);//判断当前是否需要补足

        DebugLog.toLogInside("extAmountDecimal = "+extDecimal.floatValue());

        int compResult = extDecimal.compareTo(BigDecimal.ZERO);

        if (compResult == 1) {
          //补足
          realDeduction = intAmount;
        } else {
          // coin / 10 is integer division, so 125 coins deduct 12 and the odd 5 coins go unused.
          realDeduction = coin/10;

        }
        DebugLog.toLogInside("realDeductionAmount = " + realDeduction);

        // When the result is 0 or 1, the whole part is fully covered, so only the fraction remains
        // payable.
        if (compResult == -1) {
          realPayAmount = intAmount - realDeduction + extAmount;
        } else {
          realPayAmount = extAmount;
        }

        if (deductionView != null) {
          // Shows the deduction in orange with two decimals, for example "- ￥12.00".
          String content =
              "<font color=\"#FF9800\">" + "- ￥" +
                  new DecimalFormat("0.00").format(realDeduction) + "</font>";
          deductionView.setText(Html.fromHtml(content));
        }
        if (remainView != null) {
          // The text now shows the deduction actually applied, replacing the cap shown by init.
          remainView.setText("剩" + coin + "个" + "，" + "本单可抵" + (int) realDeduction + "元");
        }
      }
    }
    return realPayAmount;
  }

  /**
   * Shows the cap against the given amount and blanks the amount text, leaving realDeduction
   * untouched. With 125 coins, 8.7 gives 12 > 8.7, so it shows 8; 20 gives 12.
   */
  public void updateRemain(float realPayAmount) {
    if (remainView != null) {
      int coinValue;
      if (coin / 10 > realPayAmount) {
        //如果当前实付金额已经少于可抵扣金额
        coinValue = (int) realPayAmount;

      } else {
        coinValue = coin / 10;
      }
      remainView.setText("剩" + coin + "个" + "，" + "本单可抵" + coinValue + "元");
    }

    if (deductionView != null) {
      deductionView.setText("");
    }
  }

  /**
   * 返回实际抵扣的金额
   */
  public float getRealDeduction() {
    // Starts at zero and changes only in updateRealPay, once titleView exists.
    return realDeduction;
  }
}
