/*
 * Collects a payment password in a full-screen dialog and submits it with the order details to
 * create an order. initView builds the title bar, password field, confirm button and help link.
 * onClick validates the password, throttles repeated clicks and calls submitPayment. submitPayment
 * reads shared order parameters from PayManager.currentParams, computes the amount to pay, sends
 * the request through CmdGetOrderId and hands a successful result to PayCallback2. The order,
 * amount and coupon given to the constructor are reused for every submit.
 */
package com.veldezo.zendanix.sdk.game.payment.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.dialog.FullDialog;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.view.DialogTitleView;
import com.veldezo.zendanix.sdk.base.view.PasswordInputView;
import com.veldezo.zendanix.sdk.game.payment.OrderInfo;
import com.veldezo.zendanix.sdk.game.payment.PayManager;
import com.veldezo.zendanix.sdk.game.payment.cmd.CmdGetOrderId;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.game.payment.crypto.Callback;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.crypto.DrawableUtil;
import com.veldezo.zendanix.sdk.game.payment.crypto.PaymentUtil;
import com.veldezo.zendanix.sdk.game.payment.crypto.ToastUtil;
import com.veldezo.zendanix.sdk.game.payment.model.Coupon;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * @function： 支付密码输入对话框
 *
 */

public class PayPasswordDialog extends FullDialog implements View.OnClickListener {

    private Context context;
    private TextView helpLink;
    private Button confirmButton;
    private PasswordInputView passwordInput;

    private OrderInfo orderInfo;
    /**
     * Amount deducted from the order total on top of the coupon; it is also sent as
     * platform_currency_num after being multiplied by 10 and truncated.
     */
    private float amount;
    private Coupon coupon;
    private PayCallback2 payCallback;
    /**
     * Time of the last accepted confirm click in milliseconds; it starts at zero, so the first
     * click always passes the 3-second throttle.
     */
    private long lastClickTime;

    public PayPasswordDialog(Context context, OrderInfo orderInfo, float amount, Coupon coupon, PayCallback2 payCallback) {
        super(context);
        this.context = context;
        this.orderInfo = orderInfo;
        this.amount = amount;
        this.coupon = coupon;
        this.payCallback = payCallback;
    }

    @Override
    protected void softInputShow(int height) {
        if(content != null){
            DebugLog.toLogInside("softInputShow hasFocus = "+hasFocus);
            // hasFocus comes from FullDialog; when it is set, the content is lifted 90dp so the
            // keyboard does not cover the password field, otherwise the content stays in place.
            if(hasFocus){
                content.setTranslationY(-DrawableUtil.getDip(context, 90));
            } else {
                content.setTranslationY(0);
            }
        }

    }

    @Override
    protected void softInputHide(int height) {
        if(content != null){
            content.setTranslationY(0);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(-1, -1);
        content.addView(rootLayout, rootLayoutParams);
        //标题
        DialogTitleView titleView = new DialogTitleView(context, AppConstants.PayStrings.PAY_PASSWORD, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(-1, DrawableUtil.getDip(context, 50));
        rootLayout.addView(titleView, titleViewParams);

        passwordInput = new PasswordInputView(context, DrawableUtil.draw(context, 0xfff0f0f0, 22));
        passwordInput.setPasswordHint("请输入6-20位的支付密码");
        passwordInput.setPasswordHide(true);
        LinearLayout.LayoutParams passwordViewParams = new LinearLayout.LayoutParams(-1, DrawableUtil.getDip(context, 44));
        passwordViewParams.setMargins(DrawableUtil.getDip(context, 40), DrawableUtil.getDip(context, 50), DrawableUtil.getDip(context, 40), DrawableUtil.getDip(context, 40));
        rootLayout.addView(passwordInput, passwordViewParams);

        confirmButton = new Button(context);
        confirmButton.setText("确认支付");
        confirmButton.setTextSize(14);
        confirmButton.setTextColor(0xffffffff);
        confirmButton.setBackground(DrawableUtil.draw(context, SdkThemeColors.getViewBgColor(), 20));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        confirmButton.setPadding(0, 0, 0, 0);
        // setOnClickListener keeps only one listener, so confirm clicks reach this dialog's
        // onClick, which validates the password before submitting.
        confirmButton.setOnClickListener(this);
        LinearLayout.LayoutParams confirmButtonParams = new LinearLayout.LayoutParams(-1, DrawableUtil.getDip(context, 40));
        confirmButtonParams.setMargins(DrawableUtil.getDip(context, 40), 0, DrawableUtil.getDip(context, 40), 0);
        rootLayout.addView(confirmButton, confirmButtonParams);

        helpLink = new TextView(context);
        LinearLayout.LayoutParams helpLinkParams = new LinearLayout.LayoutParams(-1, -2);
        helpLinkParams.setMargins(0, DrawableUtil.getDip(context, 20), DrawableUtil.getDip(context, 40), 0);
        helpLink.setText("什么是支付密码？");
        helpLink.setGravity(Gravity.RIGHT);
        helpLink.setTextSize(12);
        helpLink.setTextColor(SdkThemeColors.getTextColor());
        helpLink.setOnClickListener(this);
        rootLayout.addView(helpLink, helpLinkParams);

    }

    @Override
    public void onClick(View view) {
        if (view == helpLink) {
            PaymentHelpDialog dialog = new PaymentHelpDialog(context);
            dialog.setLandscapeMode(false);
            dialog.show();
        } else if (view == confirmButton) { //确认
            String payPassword = passwordInput.getPassword();
            if (TextUtils.isEmpty(payPassword)) {
                ToastUtil.toast(context, "密码不能为空");
                return;
            }
            // Only the character set is checked: one or more letters, digits or the listed
            // symbols. Any other character, including a space, is rejected with a toast.
            if (!payPassword.matches("[A-Za-z0-9`~!@#$%^&*()_\\-+={}|\\[\\]\\\\:]+")) {
                ToastUtil.toast(context, AppConstants.PayStrings.PASSWORD_CONTAIN_ILLEGAL_LETTER);
                return;
            }
            long currentTime = System.currentTimeMillis();
            // Submits only if more than 3000 ms have passed since the last accepted submit, e.g.
            // accepted at t, rejected with a toast at t+2000, accepted at t+3500. Rejected clicks
            // do not move lastClickTime.
            if(currentTime - lastClickTime > 3000) {
                lastClickTime = currentTime;
                submitPayment(context, payPassword, orderInfo, amount, coupon, payCallback);
            } else {

                ToastUtil.toast(context, "请勿频繁支付");
            }
        }
    }

    /**
     * 密码支付提交
     */
    public void submitPayment(final Context context, String payPassword, OrderInfo orderInfo, float amount, Coupon coupon, PayCallback2 payCallback) {
        float realPayAmount = 0;
        JSONObject jsonObject = null;

        try {
            PayManager.getInstance();
            String pyVersion = PayManager.currentParams.pyVersion;
            String payAmount = "";
            // Pay ids 64 and 59 send the total fee unchanged. Others subtract the coupon value and
            // the amount, then round to two places half up, e.g. total 10.0, coupon 2.0 and amount
            // 1.5 give 6.5, sent as "6.50".
            if ("64".equals(orderInfo.getPayId())) {
                payAmount = orderInfo.getTotalFee() + "";
            } else if ("59".equals(orderInfo.getPayId())) {
                payAmount = orderInfo.getTotalFee() + "";
            } else {
                realPayAmount = orderInfo.getTotalFee();
                if (coupon != null) {
                    realPayAmount = realPayAmount - coupon.getAmountValue();
                }
                if (amount > 0) {
                    realPayAmount = realPayAmount - amount;
                }
                BigDecimal bigDecimal = new BigDecimal(realPayAmount);
                bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                payAmount = bigDecimal.toString();
            }
            PayManager.getInstance();
            JSONObject baseJsonObject = PayManager.currentParams.orderBaseData;
            String coreUser = UserInfoManager.getCacheUser(context).getCoreUser();
            String payId = orderInfo.getPayId();
            String cpOpenId = UserInfoManager.getCpOpenId(context);
            String outTradeNo = orderInfo.getCpOrderId();
            String cpSiteId = orderInfo.getGameServerId() + "";
            PayManager.getInstance();
            String productId = PayManager.currentParams.productId;
            PayManager.getInstance();
            String productName = PayManager.currentParams.productName;

            // fillPayParams builds the common request fields from the base order data, user,
            // product and amount. The password, the coupon serial (empty when there is none), the
            // platform currency count and the original total are added on top.
            jsonObject = PaymentUtil.fillPayParams(context, baseJsonObject, coreUser, payId, pyVersion,
                    cpOpenId, payAmount, outTradeNo, cpSiteId, productId, productName);
            jsonObject.put("wjy_pwd", payPassword);
            jsonObject.put("coupon_sn", coupon != null ? coupon.couponSn : "");
            // Example: amount 1.5 gives 15, while 1.25 gives 12 because the cast truncates 12.5.
            jsonObject.put("platform_currency_num", (int)(amount * 10));
            jsonObject.put("order_amount", orderInfo.getTotalFee());
        } catch (Exception e) {
            e.printStackTrace();
        }


        final String dataRequest = jsonObject.toString();
        // realPayAmount stays 0 for pay ids 64 and 59, so the text recorded for those orders is
        // "0.0"; otherwise it is the float before rounding, e.g. "6.5".
        final String payAmountText = "" + realPayAmount;
        final CmdGetOrderId cmdGetOrderId = new CmdGetOrderId();
        // Exactly one of setAlternate or setSandbox is set on the command, chosen by whether a
        // coupon is present.
        if (coupon != null) {
            cmdGetOrderId.setAlternate(true);
        } else {
            cmdGetOrderId.setSandbox(true);
        }
        cmdGetOrderId.setShowProgressView(true);
        cmdGetOrderId.setProgressTips("加载中...");
        cmdGetOrderId.execute(context, dataRequest, new Callback<String>() {
            @Override
            public void onSuccess(String data, String url) {
                // switchDomain turns the raw response into Results, and a null result ends the
                // callback silently. Code "0" with data stores the unrounded amount text in
                // orderRealAmountMap under the order id, passes the result to payCallback and
                // closes the dialog. Any other code shows the server message.
                CmdGetOrderId.Results results = cmdGetOrderId.switchDomain(data);
                if(null != results){
                    if ("0".equals(results.code) && results.data != null) {
                        try {
                            UserInfoManager.orderRealAmountMap.put(results.data.orderId, payAmountText);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        payCallback.onOrderReady(results);
                        // isShowing keeps dismiss from running on a dialog that is already closed.
                        if (isShowing()) {
                            dismiss();
                        }
                    } else {
                        ToastUtil.toast(context, results.message);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, String url) {
                ToastUtil.toast(context, msg);
            }
        });
    }

    /**
     * Receives the parsed order result once the server returns code 0 with data.
     */
    public interface PayCallback2 {
        void onOrderReady(CmdGetOrderId.Results result);
    }
}
