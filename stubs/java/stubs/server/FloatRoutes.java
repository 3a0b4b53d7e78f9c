/*
 * Stand-in for the backend's float ball and personal centre answers (messages: unread_num,
 * bubble_crontab, remove_bubble, increase_msg, also the pay-success banner's; account: change_coin_psw, chpwd_phone,
 * unbind_mobile, reset_password). Not the real service: it keeps per user (core_user) a list of
 * messages with their read state and the pay password (the one record the coin pay, PayRoutes,
 * checks), and answers from that; login password
 * changes go to the account LoginRoutes keeps; the accounts, their phones and the SMS codes are the ones LoginRoutes keeps (it
 * answers mobile_token and bind_mobile), else BaseRoutes'.
 * A new user starts with one unread gift message and one unread customer-service message; a
 * test may add more with post(...). Requests and replies use the SDK's own cipher (AesCipher,
 * the random-key scheme every float command uses).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldezo.zendanix.sdk.base.crypto.AesCipher;


import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class FloatRoutes {

    /** Bubble slots in the order the client queues them. */
    static final String[] SLOTS = {"wallet", "coin", "level", "point", "coupon", "gift", "im", "wd"};

    /** unread_num counters. */
    static final String[] COUNTERS = {"activity", "news", "welfare", "wallet", "gift", "system", "redpkg", "im", "wd"};

    /** The bubble_crontab poll interval in seconds. */
    static final int INTERVAL = 60;

    static final class Message {
        final String id;
        final String type;
        final String tips;
        final String url;
        boolean read;

        Message(String id, String type, String tips, String url) {
            this.id = id;
            this.type = type;
            this.tips = tips;
            this.url = url;
        }
    }

    static final class User {
        final List<Message> messages = new ArrayList<>();
    }

    private static final Map<String, User> USERS = new LinkedHashMap<>();
    /** The pay password per core_user (read without this class's lock by the sign-in and the coin pay). */
    private static final Map<String, String> COIN_PWD = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger(1000);

    private FloatRoutes() {
    }

    public static void register() {
        StandInServer.route("/message/unread_num", r -> reply(unreadNum(read(r))));
        StandInServer.route("/message/bubble_crontab", r -> reply(bubbleCrontab(read(r))));
        StandInServer.route("/message/remove_bubble", r -> reply(removeBubble(read(r))));
        StandInServer.route("/message/increase_msg", r -> reply(increaseMsg(read(r))));
        StandInServer.route("/user_api_v2/change_coin_psw", r -> reply(changeCoinPsw(read(r))));
        StandInServer.route("/user_api_v2/chpwd_phone", r -> reply(chpwdPhone(read(r))));
        StandInServer.route("/user_api_v2/unbind_mobile", r -> reply(unbindMobile(read(r))));
        StandInServer.route("/user_api_v2/reset_password", r -> reply(resetPassword(read(r))));
    }

    /** A test's own call: a new unread message of this type (a bubble slot or a counter name). */
    public static synchronized String post(String coreUser, String type, String tips, String url) {
        String id = String.valueOf(IDS.incrementAndGet());
        user(coreUser).messages.add(new Message(id, type, tips, url));
        return id;
    }

    /** Unread messages of this type for the user. */
    public static synchronized int unread(String coreUser, String type) {
        int n = 0;
        for (Message m : user(coreUser).messages) {
            if (!m.read && m.type.equals(type)) {
                n++;
            }
        }
        return n;
    }

    public static String coinPassword(String coreUser) {
        return COIN_PWD.get(coreUser);
    }

    /** A test's own call: the pay password this user set in an earlier run (as change_coin_psw sets it). */
    public static void setCoinPassword(String coreUser, String password) {
        COIN_PWD.put(coreUser, password);
    }

    static synchronized User user(String coreUser) {
        String key = coreUser == null ? "" : coreUser;
        User u = USERS.get(key);
        if (u == null) {
            u = new User();
            USERS.put(key, u);
            u.messages.add(new Message(String.valueOf(IDS.incrementAndGet()), "gift", "新手礼包已到账，点击领取",
                    "https://www.game-portal.example/gift?core_user=" + key));
            u.messages.add(new Message(String.valueOf(IDS.incrementAndGet()), "im", "客服回复了您的留言",
                    "https://www.portal-two.example/user/im"));
        }
        return u;
    }

    /** The unread_num counter a message type counts under. */
    static String counterOf(String type) {
        switch (type) {
            case "coin":
                return "wallet";
            case "level":
            case "point":
            case "coupon":
                return "welfare";
            default:
                return type;
        }
    }

    static JsonObject read(StandInServer.Request r) {
        String plain = AesCipher.decryptWithRandomKey(r.bodyText());
        return plain == null ? new JsonObject() : JsonParser.parseString(plain).getAsJsonObject();
    }

    static StandInServer.Response reply(JsonObject answer) {
        return StandInServer.Response.text(AesCipher.encryptWithRandomKey(new Gson().toJson(answer)));
    }

    /** The signed-in account of the request (LoginRoutes' session of this core_user), or null. */
    static LoginRoutes.Account account(JsonObject req) {
        LoginRoutes.Account a = LoginRoutes.accountOfSession(str(req, "session_id"));
        return a != null && a.coreUser.equals(str(req, "core_user")) ? a : null;
    }

    /**
     * The code must be the last one the SMS route (mobile_token) sent to the phone this user has
     * bound (an unbound phone is no longer the user's).
     */
    static boolean smsCodeOk(JsonObject req) {
        LoginRoutes.Account a = account(req);
        String coreUser = str(req, "core_user");
        String phone = a != null && !a.mobile.isEmpty() ? a.mobile : BaseRoutes.boundPhone(coreUser);
        if (phone == null) {
            return false;
        }
        String sent = LoginRoutes.smsCode(phone) != null ? LoginRoutes.smsCode(phone) : BaseRoutes.smsCodeSentTo(phone);
        return sent != null && sent.equals(str(req, "verify_code"));
    }

    static String str(JsonObject req, String key) {
        return req.has(key) && !req.get(key).isJsonNull() ? req.get(key).getAsString() : "";
    }

    static JsonObject ok(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("message", "success");
        o.add("data", data);
        return o;
    }

    static JsonObject fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static synchronized JsonObject unreadNum(JsonObject req) {
        User u = user(str(req, "core_user"));
        JsonObject data = new JsonObject();
        for (String c : COUNTERS) {
            data.addProperty(c, 0);
        }
        for (Message m : u.messages) {
            if (!m.read) {
                String c = counterOf(m.type);
                data.addProperty(c, data.get(c).getAsInt() + 1);
            }
        }
        return ok(data);
    }

    static synchronized JsonObject bubbleCrontab(JsonObject req) {
        User u = user(str(req, "core_user"));
        JsonObject queue = new JsonObject();
        for (String slot : SLOTS) {
            Message latest = null;
            int num = 0;
            for (Message m : u.messages) {
                if (!m.read && m.type.equals(slot)) {
                    latest = m;
                    num++;
                }
            }
            JsonObject b = new JsonObject();
            b.addProperty("tips", latest == null ? "" : latest.tips);
            b.addProperty("url", latest == null ? "" : latest.url);
            b.addProperty("id", latest == null ? "" : latest.id);
            b.addProperty("num", num);
            queue.add(slot, b);
        }
        JsonObject data = new JsonObject();
        data.add("queue", queue);
        data.addProperty("interval", INTERVAL);
        return ok(data);
    }

    /** Marks the shown bubble read: the message with that id, or with no id all of that type. */
    static synchronized JsonObject removeBubble(JsonObject req) {
        User u = user(str(req, "core_user"));
        String id = str(req, "id");
        String type = str(req, "type");
        int removed = 0;
        for (Message m : u.messages) {
            if (!m.read && (id.isEmpty() ? m.type.equals(type) : m.id.equals(id))) {
                m.read = true;
                removed++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("removed", removed);
        return ok(data);
    }

    static synchronized JsonObject increaseMsg(JsonObject req) {
        String coreUser = str(req, "core_user");
        User u = user(coreUser);
        int unread = 0;
        int welfare = 0;
        for (Message m : u.messages) {
            if (!m.read) {
                unread++;
                if ("welfare".equals(counterOf(m.type))) {
                    welfare++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("inc_title", "消息中心");
        data.addProperty("inc_sub_title", "您有" + unread + "条未读消息");
        data.addProperty("inc_url", "https://www.game-portal.example/message?core_user=" + coreUser);
        data.addProperty("welfare_title", "福利官");
        data.addProperty("welfare_sub_title", "您有" + welfare + "个福利待领取");
        data.addProperty("welfare_url", welfare > 0 ? "https://www.game-portal.example/welfare?core_user=" + coreUser : "");
        // the pay part's drainage banner asks the same path and reads these: binding a phone while the
        // user has none bound, else the message centre
        boolean bound = BaseRoutes.boundPhone(coreUser) != null;
        data.addProperty("inc_py_title", bound ? "消息中心" : "绑定手机领好礼");
        data.addProperty("inc_py_sub_title", bound ? "您有" + unread + "条未读消息" : "绑定后充值更安全");
        data.addProperty("inc_py_url", bound ? "https://www.game-portal.example/message?core_user=" + coreUser : "bind_phone");
        return ok(data);
    }

    static synchronized JsonObject changeCoinPsw(JsonObject req) {
        String coreUser = str(req, "core_user");
        if (!smsCodeOk(req)) {
            return fail("1", "验证码错误");
        }
        String pwd = str(req, "wjy_pwd");
        if (pwd.length() < 6 || pwd.length() > 20) {
            return fail("1", "支付密码需为6-20位字符");
        }
        COIN_PWD.put(coreUser, pwd);
        JsonObject data = new JsonObject();
        data.addProperty("coin_pwd", "1");
        return ok(data);
    }

    static synchronized JsonObject chpwdPhone(JsonObject req) {
        if (!smsCodeOk(req)) {
            return fail("1", "验证码错误");
        }
        String pwd = str(req, "password");
        if (pwd.length() < 6 || pwd.length() > 20) {
            return fail("1", "密码需为6-20位字符");
        }
        LoginRoutes.Account a = account(req);
        if (a != null) {
            a.password = pwd;                       // the next sign-in takes the new password
        }
        return ok(new JsonObject());
    }

    static synchronized JsonObject unbindMobile(JsonObject req) {
        String coreUser = str(req, "core_user");
        if (!smsCodeOk(req)) {
            return fail("1", "验证码错误");
        }
        LoginRoutes.Account a = account(req);
        if (a != null) {
            a.mobile = "";
        }
        BaseRoutes.setBoundPhone(coreUser, null);
        JsonObject data = new JsonObject();
        data.addProperty("service", "1");
        return ok(data);
    }

    /** The float ball's login-password change: password = the old one, repassword = the new one. */
    static synchronized JsonObject resetPassword(JsonObject req) {
        LoginRoutes.Account a = account(req);
        if (a == null) {
            return fail("U_001", "登录已失效");
        }
        if (!a.password.equals(str(req, "password"))) {
            return fail("1", "原密码错误");
        }
        String pwd = str(req, "repassword");
        if (pwd.length() < 6 || pwd.length() > 20) {
            return fail("1", "密码需为6-20位字符");
        }
        a.password = pwd;
        JsonObject data = new JsonObject();
        data.addProperty("service", "0");
        return ok(data);
    }
}
