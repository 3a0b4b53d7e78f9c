/*
 * Stand-in answers for the SDK's billing backend (payment part): pay ways, orders, the pay check,
 * platform coin and vouchers, common problems (the pay-success banner is FloatRoutes' increase_msg).
 * Not the real service.
 * Requests are read and answers written in the project's own cipher (through BaseRoutes). What it
 * answers comes from what the requests carried: the orders it issued (with their amounts), the coin
 * balance and vouchers it keeps per user. Billing answers unpaid: a user holds no coin and no
 * voucher, and the pay check says "not paid", unless a test's own call (setCoin, giveVouchers,
 * markPaid) gave the coin or vouchers that cover an order, or marked the order paid. The pay
 * password checked is the one the personal centre sets (FloatRoutes' record).
 */
package stubs.server;

import com.veldezo.zendanix.sdk.game.payment.crypto.CryptoUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class PayRoutes {

    /** One order the server issued. */
    public static final class Order {
        public final String id;
        public final String coreUser;
        public final String payWay;
        /** the order's full amount in yuan */
        public final BigDecimal amount;
        /** what is left for the third-party channel after coin and voucher */
        public final BigDecimal remainder;
        public final int coinUsed;
        public final String couponSn;
        public final String password;
        public volatile boolean paid;

        Order(String id, String coreUser, String payWay, BigDecimal amount, BigDecimal remainder, int coinUsed,
                String couponSn, String password) {
            this.id = id;
            this.coreUser = coreUser;
            this.payWay = payWay;
            this.amount = amount;
            this.remainder = remainder;
            this.coinUsed = coinUsed;
            this.couponSn = couponSn;
            this.password = password;
        }
    }

    /** The pay ways this server lists: id, code, name, tag, rank. */
    private static final String[][] PAY_WAYS = {
            {"11", "wanyoubi", "九玩币", "0", "1"},
            {"12", "daijinquan", "代金券", "0", "2"},
            {"21", "alipay_app2", "支付宝支付", "1", "3"},
            {"22", "nowwxpay", "微信支付", "1", "4"},
            {"23", "upmp2", "银联支付", "0", "5"},
            {"24", "alipay_h5", "支付宝H5支付", "0", "6"},
            {"25", "wechat_h5", "微信H5支付", "0", "7"},
            {"26", "xty_alipay_app", "支付宝APP支付", "0", "8"},
            {"27", "now_alipay", "支付宝插件支付", "0", "9"},
            {"28", "alipay_wap", "支付宝客户端支付", "0", "10"},
            {"29", "now_wx_wap", "微信WAP支付", "0", "11"},
    };
    private static final String SUBJECT_ID = "7";

    private static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    private static final Map<String, Integer> COIN = new LinkedHashMap<>();
    private static final Map<String, List<JSONObject>> VOUCHERS = new LinkedHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(1000);

    private PayRoutes() {
    }

    public static void register() {
        StandInServer.route("/pay_api_v2/payways", r -> answer(payWays(read(r))));
        StandInServer.route("/pay_api_v2/order", r -> answer(order(read(r), "order")));
        StandInServer.route("/pay_api_v2/order_coin", r -> answer(order(read(r), "order_coin")));
        StandInServer.route("/pay_api_v2/order_coupon", r -> answer(order(read(r), "order_coupon")));
        StandInServer.route("/pay_api_v2/check_order", r -> answer(checkOrder(read(r))));
        StandInServer.route("/pay_api_v2/voucher", r -> answer(voucher(read(r))));
        StandInServer.route("/pay_api_v2/common_problems", r -> answer(commonProblems(read(r))));
    }

    // ---- calls a test may make (only a test gives coin or vouchers, or marks an order paid) ----

    /** Marks an order paid, as the channel's notification would; returns false for an unknown id. */
    public static synchronized boolean markPaid(String orderId) {
        Order o = ORDERS.get(orderId);
        if (o == null) {
            return false;
        }
        o.paid = true;
        return true;
    }

    public static synchronized Order order(String orderId) {
        return ORDERS.get(orderId);
    }

    /** The last order issued, or null. */
    public static synchronized Order lastOrder() {
        Order last = null;
        for (Order o : ORDERS.values()) {
            last = o;
        }
        return last;
    }

    public static synchronized int coin(String coreUser) {
        return COIN.getOrDefault(coreUser, 0);
    }

    /** Sets the user's coin balance (10 coins = 1 yuan; a test's arrangement, as a top-up would). */
    public static synchronized void setCoin(String coreUser, int coin) {
        COIN.put(coreUser, coin);
    }

    public static synchronized int voucherCount(String coreUser) {
        return vouchers(coreUser).size();
    }

    /** Gives the user vouchers (a test's arrangement): 5 yuan off from 10, 10 off from 100, alternating, valid to 2099. */
    public static synchronized void giveVouchers(String coreUser, int count) {
        List<JSONObject> list = vouchers(coreUser);
        for (int i = list.size() + 1; count-- > 0; i++) {
            boolean small = i % 2 == 1;
            try {
                list.add(new JSONObject().put("id", String.valueOf(i)).put("coupon_sn", "CP" + coreUser + "-" + i)
                        .put("desc", "全场通用").put("amount", small ? "5.00" : "10.00")
                        .put("name", small ? "5元代金券" : "10元代金券")
                        .put("pay_amount_min", small ? "10.00" : "100.00")
                        .put("effect_start_time", "2024-01-01 00:00:00")
                        .put("effect_end_time", "2099-12-31 23:59:59"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---- answers ----

    private static JSONObject payWays(JSONObject req) throws JSONException {
        if (empty(req.optString("core_user"))) {
            return status("1", "请先登录");
        }
        JSONArray list = new JSONArray();
        for (String[] w : PAY_WAYS) {
            list.put(new JSONObject().put("id", w[0]).put("code", w[1]).put("name", w[2])
                    .put("tag", Integer.parseInt(w[3])).put("rank", Integer.parseInt(w[4])));
        }
        return ok(new JSONObject().put("payways", list).put("subject", SUBJECT_ID));
    }

    private static synchronized JSONObject order(JSONObject req, String kind) throws JSONException {
        String coreUser = req.optString("core_user");
        if (empty(coreUser)) {
            return status("1", "请先登录");
        }
        String[] way = wayById(req.optString("py_id"));
        if (way == null) {
            return status("P_001", "支付方式不存在");
        }
        BigDecimal amount;
        BigDecimal remainder;
        int coinUsed = 0;
        String couponSn = null;
        String password = req.optString("wjy_pwd", null);
        try {
            if ("order".equals(kind)) {
                amount = new BigDecimal(req.optString("amount"));
                remainder = amount;
            } else {
                amount = new BigDecimal(req.optString("order_amount"));
                remainder = amount;
                String expected = FloatRoutes.coinPassword(coreUser);   // set from the personal centre
                if (expected != null && !expected.equals(password)) {
                    return status("P_002", "支付密码错误");
                }
                coinUsed = req.optInt("platform_currency_num", 0);
                if (coinUsed > coin(coreUser)) {
                    return status("P_003", "九玩币余额不足");
                }
                remainder = remainder.subtract(new BigDecimal(coinUsed).divide(BigDecimal.TEN));
                if ("order_coupon".equals(kind)) {
                    couponSn = req.optString("coupon_sn");
                    JSONObject coupon = findVoucher(coreUser, couponSn);
                    if (coupon == null) {
                        return status("P_004", "代金券不可用");
                    }
                    if (amount.compareTo(new BigDecimal(coupon.getString("pay_amount_min"))) < 0) {
                        return status("P_005", "订单金额不满足该代金券的使用条件");
                    }
                    remainder = remainder.subtract(new BigDecimal(coupon.getString("amount")));
                }
            }
        } catch (NumberFormatException e) {
            return status("P_006", "金额错误");
        }
        if (amount.signum() <= 0) {
            return status("P_006", "金额错误");
        }
        if (remainder.signum() < 0) {
            remainder = BigDecimal.ZERO;
        }
        // the coin and voucher are taken when the order is made
        if (coinUsed > 0) {
            COIN.put(coreUser, coin(coreUser) - coinUsed);
        }
        if (couponSn != null) {
            vouchers(coreUser).remove(findVoucher(coreUser, couponSn));
        }
        String id = "PO" + NEXT_ID.incrementAndGet();
        Order o = new Order(id, coreUser, way[1], amount, remainder, coinUsed, couponSn, password);
        // fully covered by coin and voucher, which only a test's own call gives: nothing is left to pay outside
        o.paid = remainder.signum() == 0;
        ORDERS.put(id, o);
        StandInServer.log("order " + id + " " + way[1] + " " + amount.toPlainString() + " yuan, " + coinUsed + " coin, voucher "
                + (couponSn == null ? "none" : couponSn) + ": " + (o.paid ? "paid by coin/voucher" : "not paid"));

        JSONObject data = new JSONObject().put("order_id", id);
        if (o.paid) {
            data.put("result_coin", coin(coreUser));
        }
        String code = way[1];
        String pay = "https://pay.gameportal.example/h5/cashier?order_id=" + id;
        if ("alipay_wap".equals(code)) {
            data.put("uri", "alipays://platformapi/startapp?saId=10000007&qrcode=" + pay);
        } else if ("now_upmp_alipay_h5".equals(code)) {
            data.put("uri", "alipays://platformapi/startapp?order_id=" + id);
        } else if ("now_wx_wap".equals(code) || "h5_now_wx".equals(code) || "xty_wx_wap".equals(code)) {
            data.put("uri", "weixin://wap/pay?order_id=" + id);
        } else if (code.endsWith("_h5") || code.endsWith("_H5")) {
            data.put("uri", pay);
        } else if ("upmp2".equals(code)) {
            data.put("tn", "TN" + id);
        } else if ("nowwxpay".equals(code) || "now_alipay".equals(code)) {
            data.put("check_msg", "mhtOrderNo=" + id + "&mhtOrderAmt=" + cents(remainder));
        } else if ("alipay_app2".equals(code)) {
            data.put("alipay_query", "out_trade_no=" + id + "&total_amount=" + remainder.toPlainString());
        } else if (code.startsWith("xty_")) {
            data.put("order_no", id).put("pay_data", "amt=" + cents(remainder))
                    .put("resp_pay_type", code.contains("wx") ? "WX_APP" : code.contains("alipay") ? "ALI_APP" : "UNI_APP");
        }
        return ok(data);
    }

    private static synchronized JSONObject checkOrder(JSONObject req) throws JSONException {
        Order o = ORDERS.get(req.optString("order_id"));
        if (o == null) {
            return status("P_010", "订单不存在");
        }
        StandInServer.log("check_order " + o.id + ": " + (o.paid ? "paid" : "not paid"));
        return o.paid ? status("0", "已支付") : status("1", "订单未支付");
    }

    private static synchronized JSONObject voucher(JSONObject req) throws JSONException {
        String coreUser = req.optString("core_user");
        if (empty(coreUser) || empty(req.optString("session_id"))) {
            return status("1", "请先登录");
        }
        String input = req.optString("input_id");
        if ("1".equals(input)) {
            return ok(new JSONObject().put("COIN", coin(coreUser)).put("COUNT", String.valueOf(voucherCount(coreUser))));
        }
        if ("2".equals(input)) {
            List<JSONObject> all = vouchers(coreUser);
            int page = Math.max(1, req.optInt("page", 1));
            int size = 10;
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                list.put(all.get(i));
            }
            int pages = (all.size() + size - 1) / size;
            return ok(new JSONObject().put("coupons", list).put("total_pages", pages).put("total_nums", all.size()));
        }
        if ("3".equals(input)) {
            return ok(new JSONObject().put("desc", "<p>代金券仅限本游戏使用，满足使用金额可抵扣，一单限用一张。</p>"));
        }
        return status("1", "参数错误");
    }

    private static JSONObject commonProblems(JSONObject req) throws JSONException {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(req.optString("page", "1")));
        } catch (NumberFormatException ignored) {
            // page 1
        }
        int total = 12;
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(total, page * 10); i++) {
            list.put(new JSONObject().put("title", "问题" + (i + 1)).put("content", "解答" + (i + 1))
                    .put("enable", "1").put("class_type", req.optString("class_type")).put("name", "支付密码"));
        }
        return ok(new JSONObject().put("list", list));
    }

    // ---- helpers ----

    private static List<JSONObject> vouchers(String coreUser) {
        return VOUCHERS.computeIfAbsent(coreUser, k -> new ArrayList<>());
    }

    private static JSONObject findVoucher(String coreUser, String sn) {
        for (JSONObject v : vouchers(coreUser)) {
            if (v.optString("coupon_sn").equals(sn)) {
                return v;
            }
        }
        return null;
    }

    private static String[] wayById(String id) {
        for (String[] w : PAY_WAYS) {
            if (w[0].equals(id)) {
                return w;
            }
        }
        return null;
    }

    private static String cents(BigDecimal yuan) {
        return yuan.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return status("0", "成功").put("data", data);
    }

    private static JSONObject status(String code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    /** Reads the request body with the project's own cipher (the pay commands use the random-key form). */
    private static JSONObject read(StandInServer.Request r) throws Exception {
        String json = CryptoUtil.decryptWithRandomKey(r.bodyText());
        return json == null ? new JSONObject() : new JSONObject(json);
    }

    /** Writes the answer in the same cipher. */
    private static StandInServer.Response answer(JSONObject reply) {
        return StandInServer.Response.text(CryptoUtil.encryptWithRandomKey(reply.toString()));
    }
}
