package com.veldezo.zendanix.sdk.game.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.veldezo.zendanix.sdk.base.Views;
import com.veldezo.zendanix.sdk.base.Wait;
import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.game.payment.activity.H5PayActivity;
import com.veldezo.zendanix.sdk.game.payment.activity.PayActivity;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.game.payment.dialog.PaySuccessDialog;
import com.veldezo.zendanix.sdk.game.payment.dialog.PaymentHelpDialog;
import com.veldezo.zendanix.sdk.game.payment.dialog.RechargeTipDialog;
import com.veldezo.zendanix.sdk.game.payment.dialog.VoucherRuleDialog;
import com.veldezo.zendanix.sdk.game.payment.dialog.VoucherSelectDialog;
import com.veldezo.zendanix.sdk.game.payment.ui.CouponRowView;
import com.veldezo.zendanix.sdk.game.payment.ui.PayMethodView;
import com.veldezo.zendanix.sdk.game.payment.ui.WanyoubiCoinView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.FloatRoutes;
import stubs.server.PayRoutes;
import stubs.server.StandInServer;

/** The payment jobs from PayManager.pay against the stand-in billing server (which answers unpaid; coin, vouchers and paid orders come from the test's own calls). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayManagerTest {
    private static int users;
    private Activity host;
    private String user;
    private PayParams params;
    private final List<Integer> codes = new ArrayList<>();
    private final List<JSONObject> data = new ArrayList<>();
    private boolean serviceOpened;

    /** Lets answers still on the way land in the test that asked for them, not in the next one. */
    @After
    public void drain() throws InterruptedException {
        Wait.drain(500);
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        user = "payer" + (++users);
        login(user, "1");
        params = new PayParams();
        params.recharge = "1";
        params.requestAmount = 30;
        params.payPassword = "0";
        params.customerService = "1";
        params.pyVersion = "1";
        params.serverId = "9";
        params.cpOrderId = "cp-" + user;
        params.productName = "月卡";
        params.payWayList = new ArrayList<>();
        params.orderBaseData = new JSONObject().put("game_id", "1");
        params.onShowOnlineServiceCenter = () -> serviceOpened = true;
        params.onSkipView = (type, args) -> { };
    }

    private void login(String coreUser, String coinPassword) {
        UserInfo info = new UserInfo();
        info.setCoreUser(coreUser);
        info.setSessionId(coreUser.isEmpty() ? "" : "s-" + coreUser);
        info.setLoginAccount(coreUser);
        info.setCoinPassword(coinPassword);
        UserInfoManager.setUserInfo(host, info);
    }

    private final PayCallback callback = (status, json, activity) -> {
        codes.add(status);
        data.add(json);
    };

    // ---- helpers ----

    private static void waitFor(BooleanSupplier done) {
        Wait.until(done, 0);
    }

    private void waitCode(int code) throws InterruptedException {
        waitFor(() -> codes.contains(code));
    }

    private JSONObject dataOf(int code) {
        return data.get(codes.indexOf(code));
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    /** Pays, opens the pay screen and waits until it is built. */
    private PayActivity openPayScreen() throws InterruptedException {
        PayManager.getInstance().pay(host, params, callback);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        waitFor(() -> Views.byText(root(pay), "确认支付", false) != null);
        return pay;
    }

    private static PayMethodView method(Activity pay, String payWay) {
        for (PayMethodView v : find(root(pay), PayMethodView.class)) {
            if (payWay.equals(v.getPayMethod().getPayWay())) {
                return v;
            }
        }
        throw new AssertionError(payWay);
    }

    private static void confirm(Activity pay) {
        Views.byText(root(pay), "确认支付", false).performClick();
    }

    private static String remainder(Activity pay) {
        return Views.byText(root(pay), "需支付", false).getText().toString();
    }

    /** Opens the voucher list and confirms the voucher at index. */
    private void chooseVoucher(Activity pay, int index) throws InterruptedException {
        find(root(pay), CouponRowView.class).get(0).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof VoucherSelectDialog);
        ListView list = find(root(d), ListView.class).get(0);
        list.getAdapter().getView(index, null, list).performClick();
        Views.byText(root(d), AppConstants.PayStrings.CONFIRM, false).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastOrderId() {
        return LocalStorageMain.getInstance(host).getString(AppConstants.Keys.LAST_ORDER_ID, "");
    }

    // ---- jobs ----

    @Test
    public void startNeedsLoginAndClosedRechargeShowsTip() throws Exception {
        login("", "");
        PayManager.getInstance().pay(host, params, callback);
        assertEquals(List.of(3), codes);
        assertNull(shadowOf(host).getNextStartedActivity());

        login(user, "1");
        params.recharge = "2";
        PayManager.getInstance().pay(host, params, callback);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof RechargeTipDialog);
        assertNotNull(Views.byText(root(tip), "抱歉，游戏暂时不开放充值", false));
        Views.byText(root(tip), AppConstants.PayStrings.CONTACT_SERVICE, false).performClick();
        Views.byText(root(tip), AppConstants.PayStrings.CONFIRM, false).performClick();
        assertEquals(List.of(3, 22, 3), codes);
    }

    @Test
    public void payScreenShowsServerPayWaysLastUsedFirst() throws Exception {
        OrderStateStore.saveOrderState(host, "upmp2");
        PayActivity pay = openPayScreen();
        assertEquals("7", dataOf(8).getString("subject_id"));
        List<PayMethodView> grid = find(root(pay), PayMethodView.class);
        assertEquals(9, grid.size());
        assertEquals("upmp2", grid.get(0).getPayMethod().getPayWay());
        assertTrue(grid.get(0).isChecked());
        assertNotNull(Views.byText(root(pay), "月卡", false));
        assertNotNull(Views.byText(root(pay), "￥30.00", false));
        assertEquals(1, find(root(pay), CouponRowView.class).size());
        assertEquals(1, find(root(pay), WanyoubiCoinView.class).size());
    }

    @Test
    public void methodCoinVoucherAndVoucherRules() throws Exception {
        PayRoutes.setCoin(user, 125);
        PayRoutes.giveVouchers(user, 2);
        PayActivity pay = openPayScreen();
        method(pay, "nowwxpay").performClick();
        assertTrue(method(pay, "nowwxpay").isChecked());
        assertFalse(method(pay, "alipay_app2").isChecked());

        find(root(pay), WanyoubiCoinView.class).get(0).performClick();
        assertEquals("需支付：￥18.00", remainder(pay));

        chooseVoucher(pay, 0);
        assertEquals("需支付：￥13.00", remainder(pay));
        assertNotNull(Views.byText(root(pay), "已减￥17.00", false));

        find(root(pay), CouponRowView.class).get(0).getChildAt(2).performClick(); // the help icon
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VoucherRuleDialog);
    }

    @Test
    public void thirdPartyOnlyOrderIsRememberedWithAmount() throws Exception {
        PayActivity pay = openPayScreen();
        method(pay, "now_alipay").performClick();
        confirm(pay);
        waitCode(2);
        PayRoutes.Order order = PayRoutes.lastOrder();
        assertEquals(user, order.coreUser);
        assertEquals("now_alipay", order.payWay);
        assertEquals(0, order.amount.compareTo(new java.math.BigDecimal(30)));
        assertFalse(order.paid);
        assertEquals(order.id, lastOrderId());
    }

    @Test
    public void alipaySdkAnswersWithoutAlipayAppAndTheGameHearsCancel() throws Exception {
        // the served Alipay SDK runs on the pay thread (its R built from the AAR); no Alipay app: not 9000
        PayActivity pay = openPayScreen();
        assertTrue(method(pay, "alipay_app2").isChecked());
        confirm(pay);
        waitCode(2);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void coinAndVoucherCoveringAllSucceedAtOnce() throws Exception {
        PayRoutes.setCoin(user, 250);
        PayRoutes.giveVouchers(user, 2);
        PayActivity pay = openPayScreen();
        chooseVoucher(pay, 0);
        find(root(pay), WanyoubiCoinView.class).get(0).performClick();
        assertEquals("需支付：￥0.00", remainder(pay));
        confirm(pay);
        waitCode(1);
        PayRoutes.Order order = PayRoutes.order(dataOf(1).getString("order_id"));
        assertTrue(order.paid);
        assertEquals(250 - order.coinUsed, PayRoutes.coin(user));
        assertEquals(1, PayRoutes.voucherCount(user));
        assertEquals(String.valueOf(PayRoutes.coin(user)), UserInfoManager.getUserInfo(host).getWybDollars());
    }

    @Test
    public void coinWithPasswordThenChannelCarriesTheOrderId() throws Exception {
        params.payPassword = "1";
        PayRoutes.setCoin(user, 125);
        FloatRoutes.setCoinPassword(user, "secret1");
        PayActivity pay = openPayScreen();
        find(root(pay), WanyoubiCoinView.class).get(0).performClick();
        method(pay, "upmp2").performClick();
        confirm(pay);
        Dialog pwd = ShadowDialog.getLatestDialog();
        find(root(pwd), EditText.class).get(0).setText("secret1");
        Views.byText(root(pwd), "确认支付", false).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        // the order this payment carries (the server's last order may be another flow's)
        PayRoutes.Order order = PayRoutes.order(lastOrderId());
        assertEquals(user, order.coreUser);
        assertEquals(12 * 10, order.coinUsed);
        assertEquals(0, order.remainder.compareTo(new java.math.BigDecimal(18)));

        // UnionPay answers success through onActivityResult: the game hears the order id
        Intent started = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals("TN" + order.id, started.getStringExtra("tn"));
        shadowOf(pay).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertEquals(order.id, dataOf(1).getString("order_id"));
    }

    @Test
    public void h5PayCheckUnpaidThenBackupCheckFindsItPaid() throws Exception {
        PayActivity pay = openPayScreen();
        method(pay, "alipay_h5").performClick();
        confirm(pay);
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent intent = shadowOf(pay).getNextStartedActivity();
        String orderId = intent.getStringExtra(AppConstants.BundleKeys.ORDER_ID);
        assertEquals(PayRoutes.lastOrder().id, orderId);
        H5PayActivity h5 = Robolectric.buildActivity(H5PayActivity.class, intent).setup().get();

        h5.new JSObject().checkPayResult();
        waitCode(4);
        assertTrue(h5.isFinishing());

        PayRoutes.markPaid(orderId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitCode(598);
        assertEquals(orderId, dataOf(598).getString("order_id"));
        assertEquals(30, dataOf(598).getInt("money"));
    }

    @Test
    public void paidOrderSucceedsWithDrainageBanner() throws Exception {
        PayActivity pay = openPayScreen();
        method(pay, "wechat_h5").performClick();
        confirm(pay);
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent intent = shadowOf(pay).getNextStartedActivity();
        H5PayActivity h5 = Robolectric.buildActivity(H5PayActivity.class, intent).setup().get();
        PayRoutes.markPaid(intent.getStringExtra(AppConstants.BundleKeys.ORDER_ID));
        h5.new JSObject().paymentNotify("0");
        waitCode(1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaySuccessDialog);
        Dialog success = ShadowDialog.getLatestDialog();
        assertNotNull(Views.byText(root(success), AppConstants.PayStrings.PAY_SUCCESS_TITLE, false));
        View banner = Views.byText(root(success), "绑定手机领好礼", false);
        while (!banner.hasOnClickListeners()) {
            banner = (View) banner.getParent();
        }
        banner.performClick();
        assertEquals(50, (int) codes.get(codes.size() - 1));
    }

    @Test
    public void cancelServiceLinkAndPasswordHelp() throws Exception {
        params.payPassword = "1";
        PayRoutes.setCoin(user, 125);
        PayActivity pay = openPayScreen();
        Views.byText(root(pay), "支付遇到问题？", false).performClick();
        assertTrue(serviceOpened);

        find(root(pay), WanyoubiCoinView.class).get(0).performClick();
        confirm(pay);
        Views.byText(root(ShadowDialog.getLatestDialog()), "什么是支付密码？", false).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PaymentHelpDialog
                && find(root(d), ListView.class).get(0).getCount() == 10));

        pay.onBackPressed();
        assertEquals(2, (int) codes.get(codes.size() - 1));
    }

    // ---- rules ----

    @Test
    public void voucherBelowItsMinimumIsRefused() throws Exception {
        PayRoutes.giveVouchers(user, 2);
        PayActivity pay = openPayScreen();
        chooseVoucher(pay, 1); // 10 yuan off from 100
        assertEquals("订单金额不满足该代金券的使用条件", ShadowToast.getTextOfLatestToast());
        assertEquals("需支付：￥30.00", remainder(pay));
    }

    @Test
    public void payPasswordIsCutAtTwentyAndCheckedForSigns() throws Exception {
        params.payPassword = "1";
        PayRoutes.setCoin(user, 125);
        PayActivity pay = openPayScreen();
        find(root(pay), WanyoubiCoinView.class).get(0).performClick();
        confirm(pay);
        Dialog pwd = ShadowDialog.getLatestDialog();
        EditText field = find(root(pwd), EditText.class).get(0);
        field.setText("abc def");
        Views.byText(root(pwd), "确认支付", false).performClick();
        assertEquals(AppConstants.PayStrings.PASSWORD_CONTAIN_ILLEGAL_LETTER, ShadowToast.getTextOfLatestToast());

        field.setText("abcdefghij0123456789XYZWV");
        Views.byText(root(pwd), "确认支付", false).performClick();
        waitFor(() -> PayRoutes.lastOrder() != null && user.equals(PayRoutes.lastOrder().coreUser));
        assertEquals("abcdefghij0123456789", PayRoutes.lastOrder().password);
    }

    @Test
    public void channelAndWeChatResultsMapToGameCodes() throws Exception {
        PayActivity pay = openPayScreen();
        method(pay, "upmp2").performClick();
        confirm(pay);
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Intent up = shadowOf(pay).getNextStartedActivityForResult().intent;
        // the stand-in UnionPay screen answers "cancel"; a fail answer maps to 3
        Activity unionPay = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, up).setup().get();
        shadowOf(pay).receiveResult(up, Activity.RESULT_OK, shadowOf(unionPay).getResultIntent());
        shadowOf(pay).receiveResult(up, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        assertEquals(List.of(8, 2, 3), codes);

        WXPayEntryHandler wx = Robolectric.buildActivity(WXPayEntryHandler.class).setup().get();
        for (int err : new int[] {0, -1, -2}) {
            PayResp resp = new PayResp();
            resp.errCode = err;
            wx.onResp(resp);
        }
        assertEquals(List.of(8, 2, 3, 1, 3, 2), codes);
        assertEquals(lastOrderId(), data.get(3).getString("order_id"));
    }

    @Test
    public void failedCoinLoadShowsTheAnswerAndClosesThePayScreen() throws Exception {
        login(user, "1");
        UserInfo info = UserInfoManager.getUserInfo(host);
        info.setSessionId("");
        UserInfoManager.setUserInfo(host, info);
        PayManager.getInstance().pay(host, params, callback);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        waitFor(pay::isFinishing);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
