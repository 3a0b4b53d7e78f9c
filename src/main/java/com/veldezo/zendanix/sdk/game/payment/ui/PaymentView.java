/*
 * Builds a portrait payment screen for one order, and nothing is shown until two requests finish
 * in order: the first loads the user's coin balance and voucher count, the second loads the
 * vouchers that fit the order total. initView then lays out a title bar, a bottom bar with the
 * amount due and the confirm button, and a scrolling area with the voucher row, the coin row and a
 * two-column grid of the other pay ways. The field remainAmount holds what is still owed. Voucher
 * choice, coin toggling and grid taps each update it, the checked pay item and the confirm
 * button's colour, and refreshAmountTexts redraws the bottom bar from it. On confirm the chosen
 * pay id is written into the order and a password step may run. The flow then either reports
 * success to PayManager and finishes the activity, or hands the order to payCallback through
 * startThirdPartyPayment.
 */
package com.veldezo.zendanix.sdk.game.payment.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.view.DialogTitleView;
import com.veldezo.zendanix.sdk.game.payment.OrderInfo;
import com.veldezo.zendanix.sdk.game.payment.OrderStateStore;
import com.veldezo.zendanix.sdk.game.payment.PayManager;
import com.veldezo.zendanix.sdk.game.payment.callback.OrderIdCallback;
import com.veldezo.zendanix.sdk.game.payment.cmd.CmdGetOrderId;
import com.veldezo.zendanix.sdk.game.payment.cmd.CmdVoucherExplain;
import com.veldezo.zendanix.sdk.game.payment.cmd.CmdVoucherInfos;
import com.veldezo.zendanix.sdk.game.payment.cmd.CmdVoucherInit;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.game.payment.crypto.BaseRequest;
import com.veldezo.zendanix.sdk.game.payment.crypto.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.crypto.Callback;
import com.veldezo.zendanix.sdk.game.payment.crypto.DrawableUtil;
import com.veldezo.zendanix.sdk.game.payment.crypto.ToastUtil;
import com.veldezo.zendanix.sdk.game.payment.dialog.PayPasswordDialog;
import com.veldezo.zendanix.sdk.game.payment.dialog.RechargeNoticeDialog;
import com.veldezo.zendanix.sdk.game.payment.dialog.VoucherRuleDialog;
import com.veldezo.zendanix.sdk.game.payment.dialog.VoucherSelectDialog;
import com.veldezo.zendanix.sdk.game.payment.model.Coupon;
import com.veldezo.zendanix.sdk.game.payment.model.PayWayInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PaymentView extends RelativeLayout implements View.OnClickListener {
    /**
     * Amount still owed after voucher and coin deductions. It starts at the order total, and each
     * voucher choice recomputes it from the total before the coin deduction is applied again.
     */
    private float remainAmount;
    /**
     * Coin balance from the init request. It stays 0 if that response has no data, and 0 makes the
     * coin row ignore every click.
     */
    private int wybBalance = 0;
    private Activity activity;
    private View.OnClickListener backListener;
    private OrderInfo payOrder;
    private ScrollView scrollView;
    /**
     * One view per ordinary pay way, in the order of payWayInfoList after the last used way is
     * moved to the front. Index 0 is pre-checked.
     */
    private List<PayMethodView> payItems;
    /**
     * The pay item picked last, or the first item by default. It keeps its value when the item is
     * unchecked, so its checked state, not null-ness, decides whether a remaining amount can be
     * paid.
     */
    private PayMethodView selectedPayItem;
    private TextView payAmountView;
    private TextView discountView;
    private WanyoubiCoinView wybItem;
    private DecimalFormat amountFormat;
    /**
     * Horizontal rows that hold two pay items each. rowLayouts holds the vertical wrapper around
     * each row, one per pair.
     */
    private List<LinearLayout> rowContainers;
    private List<LinearLayout> rowLayouts;
    private VoucherRuleDialog explainDialog;
    private List<PayWayInfo> payWayInfoList;
    /**
     * Stays null when the voucher response has no list, and is passed as is to the voucher select
     * dialog.
     */
    private ArrayList<Coupon> coupons;
    private int couponCount = 0;
    /**
     * Filled from the response's totalPages and passed to VoucherSelectDialog as its fourth
     * argument.
     */
    private int couponMaxAmount;
    /**
     * Voucher rule text, cached after the first successful fetch so later taps open the dialog
     * without a request.
     */
    private String explainText;
    private CouponRowView couponItem;
    private VoucherSelectDialog couponDialog;
    private TextView confirmButton;
    private OrderIdCallback payCallback;
    /**
     * Time of the last hand-off to startThirdPartyPayment. Calls that come within 3000 ms of it
     * are dropped.
     */
    private long lastPayTime = 0l;
    private RechargeNoticeDialog passwordDialog;
    /**
     * Taken out of the incoming list by the constructor. It stays null when the list has no
     * "wanyoubi" entry, and then no coin row is built.
     */
    private PayWayInfo wybPayWay;

    /**
     * Same as wybPayWay but for "daijinquan". When it is null the voucher row is skipped and
     * couponItem stays null.
     */
    private PayWayInfo couponPayWay;
    /**
     * Value in dp. The bottom bar is cornerRadius * 2 + 20 = 72 dp tall, and the content area uses
     * the same 72 dp as its bottom margin so the two do not overlap.
     */
    private int cornerRadius = 26;

    /**
     * Needed before a non-voucher, non-coin payment can go out, because startThirdPartyPayment
     * skips the hand-off without notice when this is null.
     */
    public void setPayCallback(OrderIdCallback payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * Edits the caller's list in place by removing the coin and voucher entries, so the caller
     * sees the shorter list afterwards. The layout is not built here: initData starts asynchronous
     * requests, and the view stays empty until they succeed.
     */
    public PaymentView(Activity activity, List<PayWayInfo> payWayInfoList, OrderInfo orderInfo, View.OnClickListener backListener) {
        super(activity);
        this.activity = activity;
        this.backListener = backListener;
        payOrder = orderInfo;
        remainAmount = orderInfo.getTotalFee();
        payItems = new ArrayList<PayMethodView>();
        rowContainers = new ArrayList<LinearLayout>();
        rowLayouts = new ArrayList<LinearLayout>();
        // An explicit Iterator is used because removing through it is the only way to drop entries
        // while walking a List without a ConcurrentModificationException. Each entry matches at
        // most one of the two strings, so remove runs at most once per step.
        Iterator<PayWayInfo> iterator = payWayInfoList.iterator();
        while (iterator.hasNext()) {
            PayWayInfo payWay = iterator.next();
            if ("wanyoubi".equals(payWay.getPayWay())) {
                wybPayWay = payWay;
                iterator.remove();
            }
            if ("daijinquan".equals(payWay.getPayWay())) {
                couponPayWay = payWay;
                iterator.remove();
            }
        }
        // From here on the list holds only ordinary pay ways, and they become the selectable grid.
        this.payWayInfoList = payWayInfoList;
        initData();


    }

    /**
     * First request of the loading chain, sent with inputId "1" along with the common params, core
     * user and session id. When the response has data, the voucher count and coin balance are
     * saved into the stored UserInfo and the balance is kept in wybBalance. A "0" response without
     * data still moves on to loadCoupons, with the balance left at 0.
     */
    private void initData() {
        CmdVoucherInit.Params param = new CmdVoucherInit.Params();
        CommonUtils.copyFields(CommonParams.create(getContext()), param);
        param.coreUser = UserInfoManager.getUserInfo(getContext()).getCoreUser();
        param.sessionId = UserInfoManager.getUserInfo(getContext()).getSessionId();
        param.inputId = "1";
        BaseRequest<CmdVoucherInit.Params, CmdVoucherInit.Results> request = new CmdVoucherInit();
        request.setShowProgressView(true);
        request.setProgressTips("加载中...");
        // The view is built only after this request and loadCoupons both succeed, in that order.
        // Any failure or non-"0" code reports an invalid request (3) and finishes the activity.
        request.execute(activity, param, new Callback<CmdVoucherInit.Results>() {
            @Override
            public void onSuccess(CmdVoucherInit.Results results, String message) {
                if ("0".equals(results.code)) {
                    if (results.data != null) {
                        UserInfo info = UserInfoManager.getUserInfo(getContext());
                        info.setVouchers(results.data.count);
                        info.setWybDollars(results.data.coin);
                        UserInfoManager.setUserInfo(activity, info);
                        wybBalance = results.data.coin;
                    }

                    loadCoupons();

                } else {
                    ToastUtil.toast(activity, results.message);
                    PayManager.getInstance().onInvalidRequest();
                    activity.finish();
                }
            }

            @Override
            public void onFailure(int code, String errorMessage, String result) {
                ToastUtil.toast(activity, errorMessage);
                PayManager.getInstance().onInvalidRequest();
                activity.finish();
            }
        });
    }

    /**
     * Second request of the chain: asks for page 1 of type "5" vouchers that fit the order total.
     * The fields are set only when both data and its coupon list are non-null. Otherwise
     * couponCount stays 0 and the voucher row ignores clicks, but a "0" code still goes on to
     * build the view.
     */
    private void loadCoupons() {
        CmdVoucherInfos.Params param = new CmdVoucherInfos.Params();
        CommonUtils.copyFields(CommonParams.create(getContext()), param);
        param.coreUser = UserInfoManager.getUserInfo(getContext()).getCoreUser();
        param.sessionId = UserInfoManager.getUserInfo(getContext()).getSessionId();
        param.inputId = "2";
        param.type = "5";
        param.page = 1;
        // The float total is sent in Java's default text form, so 100f goes out as "100.0" and
        // 12.5f as "12.5".
        param.amount = String.valueOf(payOrder.getTotalFee());
        BaseRequest<CmdVoucherInfos.Params, CmdVoucherInfos.Results> request = new CmdVoucherInfos();
        request.setShowProgressView(true);
        request.setProgressTips("加载中...");
        request.execute(activity, param, new Callback<CmdVoucherInfos.Results>() {
            @Override
            public void onSuccess(CmdVoucherInfos.Results results, String message) {
                if ("0".equals(results.code)) {
                    DebugLog.toLogInside("getVoucherInfo result = " + results);
                    DebugLog.toLogInside("getVoucherInfo result.data = " + results.data);
                    DebugLog.toLogInside("getVoucherInfo result.data.coupons = "
                            + (results.data != null ? results.data.coupons : null));
                    if (results.data != null) {
                        if (results.data.coupons != null) {
                            coupons = results.data.coupons;
                            couponMaxAmount = results.data.totalPages;
                            couponCount = results.data.totalNums;
                        }
                    }
                    //初始化界面
                    initView();
                } else {
                    ToastUtil.toast(activity, results.message);
                    PayManager.getInstance().onInvalidRequest();
                    activity.finish();
                }
            }

            @Override
            public void onFailure(int code, String errorMessage, String result) {
                ToastUtil.toast(activity, errorMessage);
                PayManager.getInstance().onInvalidRequest();
                activity.finish();
            }
        });
    }

    /**
     * Adds top padding equal to the stored notch height, which defaults to 0 when nothing is
     * stored. moveLastUsedPayWayFirst must run before addContentArea because the grid follows the
     * list order. addBottomBar creates payAmountView, discountView and confirmButton, which the
     * click handlers use later.
     */
    private void initView() {
        int notchHeight = LocalStorageMain.getInstance(activity).getInt(AppConstants.Keys.PHONE_NOTCH_HEIGHT, 0);
        DebugLog.toLogInside("notchHeight = " + notchHeight);
        setPadding(0, notchHeight, 0, 0);

        //修改排序后的支付方式集合
        //如果上次的支付方式支持在线付（除代金券和玩优币以外的支付方式）将上次方式排到最上边
        moveLastUsedPayWayFirst(activity);

        addTitleBar(activity);
        addBottomBar(activity);
        addContentArea(activity);
        // Pre-checks the first pay way so a method is chosen by default. With an empty list
        // selectedPayItem stays null, and confirming with a remaining amount then shows the "no
        // pay way chosen" toast.
        if (payItems.size() > 0) {
            payItems.get(0).setChecked(true);
            selectedPayItem = payItems.get(0);
            TjUtils.clickActionEvent(activity, "sdk_user_payment", "点击" + payItems.get(0).getPayMethod().getName());
        }
    }

    /**
     * Reads the stored pay way string and moves the first entry whose payWay equals it to index 0,
     * keeping the others in order. For example [a, b, c] with "c" stored becomes [c, a, b]. An
     * empty stored value, or no match, leaves the list unchanged.
     */
    private void moveLastUsedPayWayFirst(Context context) {
        String lastUsedPayWay = OrderStateStore.loadOrderState(context);
        if (!TextUtils.isEmpty(lastUsedPayWay)) {
            for (int i = 0; i < payWayInfoList.size(); i++) {
                PayWayInfo userPayWayInfo = payWayInfoList.get(i);
                if (userPayWayInfo.getPayWay().equals(lastUsedPayWay)) {
                    userPayWayInfo = payWayInfoList.remove(i);
                    payWayInfoList.add(0, userPayWayInfo);

                    break;
                }
            }
        }
    }


    /**
     * The title bar is 50 dp tall, and addContentArea uses a 50 dp top margin to start just below
     * it.
     */
    private void addTitleBar(Context context) {
        DialogTitleView titleView = new DialogTitleView(context, "支付", false, backListener);
        titleView.setBackground(DrawableUtil.draw(activity, -1, 20, 20, 0, 0));
        addView(titleView, new LinearLayout.LayoutParams(-1, DrawableUtil.getDip(context, 50)));
    }

    /**
     * Fills the space between the 50 dp title bar and the 72 dp bottom bar. It holds the product
     * label, the large total and a ScrollView that wraps the voucher row, the coin row and the pay
     * way grid.
     */
    private void addContentArea(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xffffffff);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, -1);
        lp.setMargins(0, DrawableUtil.getDip(context, 50), 0, DrawableUtil.getDip(context, this.cornerRadius * 2 + 20));
        addView(layout, lp);

        TextView productNameTips = new TextView(context);
        productNameTips.setGravity(Gravity.CENTER);
        productNameTips.setTextSize(16);
        productNameTips.setTextColor(0xff777777);
        // Falls back to the fixed "order amount" label when the caller gave no product name.
        String productName = TextUtils.isEmpty(PayManager.getInstance().currentParams.productName) ? "订单金额" : PayManager.getInstance().currentParams.productName;
        productNameTips.setText(productName);
        LinearLayout.LayoutParams tipsLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipsLp.setMargins(0, DrawableUtil.getDip(context, 30), 0, 0);
        layout.addView(productNameTips, tipsLp);

        TextView amount = new TextView(context);
        amount.setGravity(Gravity.CENTER);
        amount.setTextSize(26);
        amount.setTextColor(0xff333333);
        amount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The total is shown as "￥" plus two decimals. The two spans shrink the currency sign and
        // the last three characters to 18 sp while the whole-number part stays at 26 sp. For a
        // total of 6 that gives "￥6.00": "￥" and ".00" are small and "6" is large. This works only
        // because the "0.00" format always ends in a point and two digits.
        String amountTips = "￥" + getAmountFormat().format(payOrder.getTotalFee());
        SpannableString ss = new SpannableString(amountTips);

        ss.setSpan(new AbsoluteSizeSpan(DrawableUtil.sp2px(context, 18)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(DrawableUtil.sp2px(context, 18)), amountTips.length() - 3, amountTips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        amount.setMovementMethod(LinkMovementMethod.getInstance());
        amount.setHighlightColor(Color.TRANSPARENT);
        amount.setText(ss);
        LinearLayout.LayoutParams tipsLp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipsLp2.setMargins(0, DrawableUtil.getDip(context, 14), 0, DrawableUtil.getDip(context, 30));
        layout.addView(amount, tipsLp2);
        scrollView = new ScrollView(context);
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, -1);
        lp2.setMargins(0, DrawableUtil.getDip(context, 14), 0, 0);
        scrollView.setVerticalScrollBarEnabled(false);
        layout.addView(scrollView, lp2);

        LinearLayout tempLayout = new LinearLayout(context);
        tempLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollView.addView(tempLayout, lp3);

        // Separators: the first one spans the full width, and later ones are inset by 10 dp on
        // each side when a row sits above them.
        if (couponPayWay != null) {
            TextView line1 = new TextView(context);
            LayoutParams lp4;
            lp4 = new LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtil.getDip(context, 1));
            line1.setBackgroundColor(0xfff2f2f2);
            tempLayout.addView(line1, lp4);
            // The listener handed to CouponRowView shows the rule text, using the cached text when
            // it exists and fetching it otherwise. Clicks on the row itself go to onClick through
            // this.
            couponItem = new CouponRowView(context, couponPayWay, couponCount, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 显示使用说明
                    if (explainText != null) {
                        showExplainDialog(activity);
                    } else {
                        requestVoucherExplain();
                    }
                }
            });
            couponItem.setOnClickListener(this);
            LinearLayout.LayoutParams couponLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtil.getDip(context, 50));
            tempLayout.addView(couponItem, couponLp);
        }


        if (wybPayWay != null) {
            TextView line2 = new TextView(context);
            LayoutParams lp5;
            lp5 = new LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtil.getDip(context, 1));
            line2.setBackgroundColor(0xfff2f2f2);
            if (couponPayWay != null) {
                lp5.setMargins(DrawableUtil.getDip(context, 10), 0, DrawableUtil.getDip(context, 10), 0);
            }
            tempLayout.addView(line2, lp5);
            // The coin row gets the balance and the order total, and later calls to updateRealPay
            // and updateRemain keep it in step with remainAmount.
            wybItem = new WanyoubiCoinView(context, wybPayWay, wybBalance, payOrder.getTotalFee());
            LinearLayout.LayoutParams wybLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtil.getDip(context, 70));
            wybItem.setOnClickListener(this);
            tempLayout.addView(wybItem, wybLp);
        }

        TextView line3 = new TextView(context);
        LayoutParams lp6;
        lp6 = new LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtil.getDip(context, 1));
        line3.setBackgroundColor(0xfff2f2f2);
        if (couponPayWay != null || wybPayWay != null) {
            lp6.setMargins(DrawableUtil.getDip(context, 10), 0, DrawableUtil.getDip(context, 10), 0);
        }
        tempLayout.addView(line3, lp6);
        LinearLayout tempLayout2 = new LinearLayout(context);
        tempLayout2.setOrientation(LinearLayout.HORIZONTAL);
        tempLayout2.setGravity(Gravity.CENTER_VERTICAL);
        tempLayout.addView(tempLayout2, new LayoutParams(-1, DrawableUtil.getDip(context, 50)));
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(DrawableUtil.getBitmapDrawable("icon_pay_tab.png"));
        LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(DrawableUtil.getDip(getContext(), 24), DrawableUtil.getDip(getContext(), 24));
        ivLp.setMargins(DrawableUtil.getDip(context, 20), 0, DrawableUtil.getDip(getContext(), 10), 0);
        tempLayout2.addView(imageView, ivLp);
        TextView selectTips = new TextView(context);
        LinearLayout.LayoutParams selectTipsLp = new LinearLayout.LayoutParams(0, -1, 1);
        selectTips.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        selectTips.setText("选择支付方式");
        selectTips.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        selectTips.setTextSize(14);
        selectTips.setTextColor(0xff333333);
        tempLayout2.addView(selectTips, selectTipsLp);

        // The "having trouble paying?" link is added only when customerService is "1" or "3".
        // Tapping it calls the caller-supplied onShowOnlineServiceCenter.
        if ("1".equals(PayManager.getInstance().currentParams.customerService)
                || "3".equals(PayManager.getInstance().currentParams.customerService)) {
            TextView callLayout = new TextView(context);
            LinearLayout.LayoutParams callLp;
            callLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, -1);
            callLp.setMargins(0, 0, DrawableUtil.getDip(getContext(), 18), 0);
            callLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            callLayout.setText("支付遇到问题？");
            callLayout.setTextSize(12);
            callLayout.setTextColor(0xff333333);
            callLayout.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PayManager.getInstance().currentParams.onShowOnlineServiceCenter.show();
                        }
                    }
            );
            tempLayout2.addView(callLayout, callLp);
        }


        // Every even index starts a new row, so items fill rows two at a time. For odd i, (i - 1)
        // / 2 equals i / 2 in integer division, so listIndex is i / 2 in both cases; for example i
        // = 3 goes to row 1 on the right. With an odd count the last row holds one item, and
        // weight 1 lets it take the full width.
        for (int i = 0; i < payWayInfoList.size(); i++) {
            if (i % 2 == 0) {
                LinearLayout contaner = new LinearLayout(context);
                contaner.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                containerLp.setMargins(DrawableUtil.getDip(getContext(), 44), 0, DrawableUtil.getDip(getContext(), 24), DrawableUtil.getDip(getContext(), 20));
                tempLayout.addView(contaner, containerLp);
                rowLayouts.add(contaner);
                LinearLayout rowLayout = new LinearLayout(context);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setGravity(Gravity.CENTER_VERTICAL);
                contaner.addView(rowLayout, new LinearLayout.LayoutParams(-1, DrawableUtil.getDip(context, 52)));
                rowContainers.add(rowLayout);
            }
            // 每行两个支付方式
            int listIndex = i % 2 == 0 ? (i / 2) : (i - 1) / 2;
            boolean isLeft = i % 2 == 0;
            PayMethodView payOption = new PayMethodView(context, payWayInfoList.get(i),isLeft);
            payOption.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1));
            payOption.setOnClickListener(this);
            payItems.add(payOption);
            // payItems.get(i) is the view just built, because items are appended in loop order to
            // a list that starts empty.
            rowContainers.get(listIndex).addView(payItems.get(i));
        }
    }

    /**
     * The dialog is created once with the explainText held at that moment, then reused on every
     * later tap.
     */
    private void showExplainDialog(Context context) {
        if (explainDialog == null) {
            explainDialog = new VoucherRuleDialog(context, explainText);
            explainDialog.setLandscapeMode(false);
        }
        explainDialog.show();
    }

    /**
     * Builds a 72 dp bar pinned to the bottom, with a rounded inner box inset 20 dp at the sides
     * and bottom. The amount due sits top-left, the discount line bottom-left and the confirm
     * button on the right.
     */
    private void addBottomBar(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xffffffff);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtil.getDip(context, this.cornerRadius * 2 + 20));
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(layout, lp);
        RelativeLayout tempLayout = new RelativeLayout(context);
        tempLayout.setBackground(DrawableUtil.draw(activity, -1, this.cornerRadius, 0xfff2f2f2, 1f));
        LinearLayout.LayoutParams tempLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tempLp.setMargins(DrawableUtil.getDip(context, 20), 0, DrawableUtil.getDip(context, 20), DrawableUtil.getDip(context, 20));
        layout.addView(tempLayout, tempLp);
        payAmountView = new TextView(context);
        payAmountView.setTextSize(16);
        payAmountView.setTextColor(0xff333333);
        payAmountView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        String remainAmountTips = "需支付：￥" + getAmountFormat().format(payOrder.getTotalFee());
        SpannableString ss = new SpannableString(remainAmountTips);
        // The 14 sp span covers the final three characters, the decimal point and two digits, of
        // the "amount due" text.
        ss.setSpan(new AbsoluteSizeSpan(DrawableUtil.sp2px(context, 14)), remainAmountTips.length() - 3, remainAmountTips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        payAmountView.setMovementMethod(LinkMovementMethod.getInstance());
        payAmountView.setHighlightColor(Color.TRANSPARENT);
        payAmountView.setText(ss);
        RelativeLayout.LayoutParams payAmountLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        payAmountLp.setMargins(DrawableUtil.getDip(context, cornerRadius), DrawableUtil.getDip(context, 6), 0, 0);
        tempLayout.addView(payAmountView, payAmountLp);
        discountView = new TextView(context);
        LayoutParams discountLp;
        discountLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        discountLp.addRule(ALIGN_PARENT_BOTTOM);
        discountLp.setMargins(DrawableUtil.getDip(context, this.cornerRadius), 0, 0, DrawableUtil.getDip(context, 6));
        discountView.setTypeface(Typeface.DEFAULT_BOLD);
        discountView.setTextSize(12);
        discountView.setTextColor(SdkThemeColors.getTextColor());
        tempLayout.addView(discountView, discountLp);
        // At this point remainAmount still equals the total, so this rewrites the same amount due
        // and sets the discount line to 0.00.
        refreshAmountTexts();
        confirmButton = new TextView(context);
        // The confirm button is 100 dp wide and starts in the theme colour. Elsewhere it is
        // recoloured grey (0xffcccccc) or back to the theme colour; only the background changes,
        // and clicks still reach onClick.
        RelativeLayout.LayoutParams confirmLp = new RelativeLayout.LayoutParams(DrawableUtil.getDip(context, 100), -1);
        confirmLp.addRule(ALIGN_PARENT_RIGHT);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setText("确认支付");
        confirmButton.setTextSize(18);
        confirmButton.setTextColor(0xffffffff);
        confirmButton.setOnClickListener(this);
        confirmButton.setBackground(DrawableUtil.draw(context, SdkThemeColors.getViewBgColor(), 0, this.cornerRadius, 0, this.cornerRadius));
        tempLayout.addView(confirmButton, confirmLp);
    }

    /**
     * Sent with inputId "3". On a "0" code with non-empty text, the text is cached and shown. Any
     * other outcome shows a toast and leaves explainText null, so the next tap asks again.
     */
    private void requestVoucherExplain() {
        final CmdVoucherExplain.Params params = new CmdVoucherExplain.Params();
        CommonUtils.copyFields(CommonParams.create(getContext()), params);
        params.coreUser = UserInfoManager.getUserInfo(getContext()).getCoreUser();
        params.sessionId = UserInfoManager.getUserInfo(getContext()).getSessionId();
        params.inputId = "3";
        BaseRequest<CmdVoucherExplain.Params, CmdVoucherExplain.Results> request = new CmdVoucherExplain();
        request.setShowProgressView(true);
        request.setProgressTips("加载中...");
        request.execute(activity, params, new Callback<CmdVoucherExplain.Results>() {
            @Override
            public void onSuccess(CmdVoucherExplain.Results results, String message) {
                if ("0".equals(results.code)) {
                    if (results.data != null && !TextUtils.isEmpty(results.data.desc)) {
                        explainText = results.data.desc;
                        showExplainDialog(activity);
                    } else {
                        ToastUtil.toast(activity, "暂无相关数据，请稍后再试");
                    }
                } else {
                    ToastUtil.toast(activity, results.message);
                }
            }

            @Override
            public void onFailure(int code, String errorMessage, String result) {
                ToastUtil.toast(activity, errorMessage);
            }
        });
    }

    /**
     * Finds the clicked view by identity: the coin row, the voucher row, the confirm button, and
     * otherwise a grid item.
     */
    @Override
    public void onClick(View view) {
        // The coin row does nothing with a zero balance. When less than 1 remains, the only action
        // allowed is deselecting coins that are already selected.
        if (view == wybItem) {
            if (wybBalance == 0) {
                return;
            }
            if (remainAmount < 1 && !wybItem.isCoinSelected()) {
                return;
            }
            TjUtils.clickActionEvent(activity, "sdk_user_payment", "点击" + wybItem.getItem().getName());
            // Deselecting adds the coin deduction back. For example a total of 50 with a coin
            // deduction of 20 leaves 30, and deselecting returns it to 50. The previously chosen
            // pay item is rechecked because it is needed again.
            if (wybItem.isCoinSelected()) {
                remainAmount += wybItem.getRealDeduction();
                wybItem.updateCheckState(false, remainAmount);
                wybItem.updateRemain(remainAmount);
                if (selectedPayItem != null && !selectedPayItem.isChecked()) {
                    selectedPayItem.setChecked(true);
                    confirmButton.setBackground(DrawableUtil.draw(activity, SdkThemeColors.getViewBgColor(), 0, cornerRadius, 0, cornerRadius));
                }
            } else {
                // Selecting needs at least 1 still owed and a balance of at least 10. Otherwise a
                // low-balance toast is shown and nothing changes.
                if (remainAmount >= 1) {
                    if (wybBalance < 10) {
                        Toast.makeText(activity, AppConstants.PayStrings.LOW_WYB_TIP + AppConstants.PayStrings.LOW_WYB_TIP_EXTRA, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (remainAmount < 1) {
                    return;
                }
                wybItem.updateCheckState(true, remainAmount);
                // updateRealPay applies the coin deduction and returns the new remaining amount.
                // If that is 0, the coins cover everything, so the pay item is unchecked and the
                // button keeps the theme colour. If not, the button colour follows whether a pay
                // item is checked.
                remainAmount = wybItem.updateRealPay(remainAmount);
                if (remainAmount == 0) {
                    confirmButton.setBackground(DrawableUtil.draw(activity, SdkThemeColors.getViewBgColor(), 0, cornerRadius, 0, cornerRadius));
                    if (selectedPayItem != null) {
                        selectedPayItem.setChecked(false);
                    }
                } else {
                    if (selectedPayItem != null && selectedPayItem.isChecked()) {
                        confirmButton.setBackground(DrawableUtil.draw(activity, SdkThemeColors.getViewBgColor(), 0, cornerRadius, 0, cornerRadius));
                    } else {
                        confirmButton.setBackground(DrawableUtil.draw(activity, 0xffcccccc, 0, cornerRadius, 0, cornerRadius));
                    }
                }
            }
            refreshAmountTexts();
        } else if (view == couponItem) {
            // The voucher row does nothing when the user has no vouchers. The select dialog is
            // built on the first tap and reused afterwards, and it receives the total cut to an
            // int, so 9.9 becomes 9.
            if (couponCount == 0) {
                return;
            }
            TjUtils.clickActionEvent(activity, "sdk_user_payment", "点击" + couponItem.getVoucher().getName());
            if (couponDialog == null) {
                couponDialog = new VoucherSelectDialog(activity, coupons, (int) payOrder.getTotalFee(), couponMaxAmount, new VoucherSelectDialog.VoucherSelectListener() {
                    @Override
                    public void onVoucherSelected(Coupon coupon) {
                        // The amount stays 0 when the dialog returns no voucher, meaning the
                        // choice was cleared, or when reading the amount throws. Both cases are
                        // treated as no voucher.
                        float amount = 0;
                        if (coupon != null) {
                            try {
                                amount = coupon.getAmountValue();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        couponItem.setAmount(amount);
                        if (amount == 0) {
                            couponItem.setDiscount(null);
                            // 如果玩优币已经被点亮，则不需要重新选择支付方式，如果没有点亮则需要选择一个支付方式
                            if (wybItem != null && !wybItem.isCoinSelected() && selectedPayItem != null) {
                                selectedPayItem.setChecked(true);
                            }
                        } else {
                            couponItem.setDiscount(coupon);
                        }

                        // The remaining amount is recomputed from the full total minus the voucher
                        // and floored at 0. This drops any coin deduction, which the coin branch
                        // below applies again. For example a total of 30 with a 35 voucher gives
                        // 0.
                        float realPrice = payOrder.getTotalFee() - amount;
                        if (realPrice < 0) {
                            realPrice = 0.0f;
                        }
                        remainAmount = realPrice;
                        if (wybItem != null) {
                            // With coins selected there are three cases. If the voucher covers
                            // everything, the coins are deselected. If less than 1 is left, the
                            // coins are deselected and a pay item is rechecked. Otherwise the coin
                            // deduction is recomputed against the new amount, and the coins are
                            // turned off if the deduction drops below 1.
                            if (wybItem.isCoinSelected()) {// 玩优币已选中
                                if (remainAmount == 0) {  // 变化 = 优惠券抵付了全部费用
                                    wybItem.updateCheckState(false, remainAmount);
                                    wybItem.updateRealPay(remainAmount);
                                    if (selectedPayItem != null && selectedPayItem.isChecked()) {
                                        selectedPayItem.setChecked(false);
                                    }
                                } else if (remainAmount > 0 && remainAmount < 1) { // 变化 = 玩优币扣额不够了
                                    wybItem.updateCheckState(false, remainAmount);
                                    wybItem.updateRealPay(remainAmount);
                                    if (selectedPayItem != null && !selectedPayItem.isChecked()) {
                                        selectedPayItem.setChecked(true);
                                    }
                                } else {
                                    remainAmount = wybItem.updateRealPay(remainAmount);
                                    if (wybItem.getRealDeduction() < 1) {
                                        wybItem.updateCheckState(false, remainAmount);// 根据真实扣额更新玩优币的限用
                                    }
                                    // 如果要支付的额度变成了0 -- 1之间的一个数值，要确保有支付方式被点亮
                                    if (remainAmount > 0 && remainAmount < 1 && selectedPayItem != null && !selectedPayItem.isChecked()) {
                                        selectedPayItem.setChecked(true);
                                    }
                                }

                            } else {// 玩优币未选中
                                // With coins not selected, only the coin row's limits and shown
                                // remainder are refreshed against the new amount.
                                wybItem.updateCheckState(false, remainAmount);// 根据真实扣额更新玩优币的限用
                                wybItem.updateRemain(remainAmount);
                                if (remainAmount < 1 && selectedPayItem != null && selectedPayItem.isChecked()) {
                                    selectedPayItem.setChecked(true);
                                }
                            }
                        }
                        // 如果不需要在其他真实渠道支付，那么确认应该是可用状态
                        refreshAmountTexts();

                        // Final state: with nothing owed, the pay item is unchecked and the button
                        // gets the theme colour. Otherwise the button is themed only when a pay
                        // item is checked and grey when none is.
                        if (remainAmount == 0) {
                            confirmButton.setBackground(DrawableUtil.draw(activity, SdkThemeColors.getViewBgColor(), 0, cornerRadius, 0, cornerRadius));
                            if (selectedPayItem != null) {
                                selectedPayItem.setChecked(false);
                            }
                        } else {
                            if (selectedPayItem != null && selectedPayItem.isChecked()) {
                                confirmButton.setBackground(DrawableUtil.draw(activity, SdkThemeColors.getViewBgColor(), 0, cornerRadius, 0, cornerRadius));
                            } else {
                                confirmButton.setBackground(DrawableUtil.draw(activity, 0xffcccccc, 0, cornerRadius, 0, cornerRadius));
                            }
                        }
                    }
                });
            }
            couponDialog.setLandscapeMode(false);
            couponDialog.show();
        } else if (view == confirmButton) { //提交
            // The tracking event reports the order total cut to an int.
            TjUtils.clickActionEventMoney(activity, "sdk_user_payment", "点击“确认支付”按钮",
                    (int) payOrder.getTotalFee());
            // The password check runs for coins and then for vouchers, and either one can stop
            // confirmation by showing the notice dialog.
            boolean isWyuSelected = wybItem != null && wybItem.isCoinSelected();
            if (isWyuSelected) {
                if (showPasswordDialogIfNeeded(wybItem.getItem().getPayWay())) {
                    return;
                }
            }
            boolean isCouponUsed = couponItem != null && couponItem.getAmount() > 0;
            if (isCouponUsed) {
                if (showPasswordDialogIfNeeded(couponItem.getVoucher().getPayWay())) {
                    return;
                }
            }
            // With money still owed and the chosen pay item unchecked, which is the grey-button
            // state, confirm returns without any message.
            if (remainAmount != 0) {
                if (selectedPayItem != null && !selectedPayItem.isChecked()) {
                    return;
                }
            }
            // The pay id is chosen in this order. When nothing is owed, it comes from the voucher
            // if one is used, else from the coins, else from the pay item. When money is owed, it
            // comes from the pay item. For example a total of 10 with a 4 voucher and 6 in coins
            // leaves 0, so the voucher's pay id is used.
            if (remainAmount == 0) {
                if (isCouponUsed) {
                    payOrder.setPayId(couponItem.getVoucher().getPayId());
                } else if (isWyuSelected) {
                    payOrder.setPayId(wybItem.getItem().getPayId());
                } else {
                    if (selectedPayItem == null) {
                        ToastUtil.toast(activity, "未选择支付方式");
                        return;
                    } else {
                        payOrder.setPayId(selectedPayItem.getPayMethod().getPayId());
                    }
                }
            } else {
                if (selectedPayItem == null) {
                    ToastUtil.toast(activity, "未选择支付方式");
                    return;
                } else {
                    payOrder.setPayId(selectedPayItem.getPayMethod().getPayId());
                }
            }

            // Without coins or a voucher there is no server order to prepare first, so the
            // selected pay way is started at once with a null order result.
            if (!isWyuSelected && !isCouponUsed) {
                startThirdPartyPayment(null);
                return;
            }

            // This callback runs after the user enters the password in the dialog. It hides the
            // keyboard, then either finishes a fully covered payment by saving the returned coin
            // balance and reporting the order id as paid, or passes the order result on to the
            // remaining payment.
            final PayPasswordDialog dialog = new PayPasswordDialog(activity, payOrder, wybItem != null ? wybItem.getRealDeduction() : 0, couponItem != null ? couponItem.getDiscount() : null, new PayPasswordDialog.PayCallback2() {
                @Override
                public void onOrderReady(CmdGetOrderId.Results orderResult) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindowToken(), 0); //强制隐藏键盘
                    if (remainAmount == 0) {
                        UserInfo info = UserInfoManager.getUserInfo(activity);
                        info.setWybDollars(orderResult.data.resultCoin);
                        UserInfoManager.setUserInfo(activity, info);
                        PayManager.getInstance().onPaySuccess(orderResult.data.orderId);
                        activity.finish();
                    } else {
                        startThirdPartyPayment(orderResult);
                    }
                }
            });
            // 如果不需要密码，直接调用接口获取订单
            if (!"1".equals(PayManager.getInstance().currentParams.payPassword)) {
                // When payPassword is not "1", the dialog is never shown. Its submitPayment is
                // called with an empty password, and the result is handled the same way except
                // that the keyboard is not touched.
                dialog.submitPayment(activity, "", payOrder, wybItem != null ? wybItem.getRealDeduction() : 0,couponItem != null ? couponItem.getDiscount() : null,new PayPasswordDialog.PayCallback2() {
                    @Override
                    public void onOrderReady(CmdGetOrderId.Results orderResult) {
                        if (remainAmount == 0) {
                            UserInfo info = UserInfoManager.getUserInfo(activity);
                            info.setWybDollars(orderResult.data.resultCoin);
                            UserInfoManager.setUserInfo(activity, info);
                            PayManager.getInstance().onPaySuccess(orderResult.data.orderId);
                            activity.finish();
                        } else {
                            startThirdPartyPayment(orderResult);
                        }
                    }
                });
            } else {
                dialog.setLandscapeMode(false);
                dialog.show();
            }
        } else {
            // Grid taps count only while money is owed. Tapping the checked item unchecks it and
            // greys the button while selectedPayItem keeps pointing at it. Tapping another item
            // unchecks all items, checks that one, restores the theme colour and makes it the
            // selection.
            if (remainAmount != 0) {
                for (int i = 0; i < payItems.size(); i++) {
                    if (view == payItems.get(i)) {
                        TjUtils.clickActionEvent(activity, "sdk_user_payment", "点击" + payItems.get(i).getPayMethod().getName());
                        if (payItems.get(i).isChecked()) {
                            payItems.get(i).setChecked(false);
                            confirmButton.setBackground(DrawableUtil.draw(activity, 0xffcccccc, 0, cornerRadius, 0, cornerRadius));
                            return;
                        } else {
                            for (PayMethodView temp : payItems) {
                                temp.setChecked(false);
                            }
                            payItems.get(i).setChecked(true);
                            confirmButton.setBackground(DrawableUtil.draw(activity, SdkThemeColors.getViewBgColor(), 0, cornerRadius, 0, cornerRadius));
                            selectedPayItem = payItems.get(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true, after showing the notice dialog, only when the pay way is coins or vouchers,
     * payPassword is "1" and the stored UserInfo has no coin password. The dialog's button closes
     * it and reports code 100 to PayManager's callback. In every other case it returns false so
     * confirmation goes on.
     */
    private boolean showPasswordDialogIfNeeded(String payWay) {
        if (payWay.equals("wanyoubi") || payWay.equals("daijinquan")) {
            if ("1".equals(PayManager.getInstance().currentParams.payPassword)) {
                UserInfo info = UserInfoManager.getUserInfo(activity);
                if (TextUtils.isEmpty(info.getCoinPassword())) {
                    passwordDialog = new RechargeNoticeDialog(activity, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            passwordDialog.dismiss();
                            PayManager.getInstance().callback.onCallback(100, null, activity);
                        }
                    });
                    passwordDialog.setForcedPortrait(true);
                    passwordDialog.show();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing before addBottomBar has created discountView. The discount is the total minus
     * remainAmount. For example a total of 30 with 12.5 remaining shows "已减￥17.50" and
     * "需支付：￥12.50", with ".50" at 14 sp.
     */
    private void refreshAmountTexts() {
        if (discountView != null) {
            discountView.setText("已减￥" + getAmountFormat().format(payOrder.getTotalFee() - remainAmount));
            String remainAmountTips = "需支付：￥" + getAmountFormat().format(remainAmount);
            SpannableString ss = new SpannableString(remainAmountTips);
            ss.setSpan(new AbsoluteSizeSpan(DrawableUtil.sp2px(activity, 14)), remainAmountTips.length() - 3, remainAmountTips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            payAmountView.setText(ss);
        }
    }

    /**
     * Created lazily and reused. "0.00" gives exactly two decimals and at least one whole-number
     * digit, so 0.5 becomes "0.50", and the three-character span ranges depend on this.
     */
    private DecimalFormat getAmountFormat() {
        if (amountFormat == null) {
            amountFormat = new DecimalFormat("0.00");
        }
        return amountFormat;
    }

    /**
     * Drops any call within 3 seconds of the last one, and a dropped call does nothing.
     * lastPayTime is updated before the selection check, so even the toast path starts a new 3 s
     * window. The pay way, remainAmount, an empty string, the pay id and the order result (null
     * without coins or a voucher) go to payCallback.
     */
    private void startThirdPartyPayment(CmdGetOrderId.Results orderResult) {
        DebugLog.toLogInside("startThirdPartyPayment orderResult = " + orderResult);
        long curTime = System.currentTimeMillis();
        if (curTime - lastPayTime < 3000) {
            return;
        }
        lastPayTime = curTime;
        if (selectedPayItem != null) {
            String payWay = selectedPayItem.getPayMethod().getPayWay();
            if (payCallback != null) {
                payCallback.onOrderId(payWay, remainAmount, "", selectedPayItem.getPayMethod().getPayId(), orderResult);
            }
        } else {
            ToastUtil.toast(activity, "未选择支付方式");
        }
    }
}
