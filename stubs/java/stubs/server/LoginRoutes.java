/*
 * Stand-in answers for the login part (game/login): sign-in, register, SMS/phone login, password
 * reset, recommended account, activation code, club info and the post-login messages/popups.
 * Not the real service. It keeps what the requests carry: accounts it registered (password
 * checked), sessions and login credentials it issued, activation codes per account; the SMS
 * codes and bound phones are BaseRoutes' (mobile_token, bind_mobile), the real-name state
 * PreventRoutes' and the pay password FloatRoutes', read from there. Requests and answers go through the project's own cipher (AesCipher).
 */
package stubs.server;

import com.veldezo.zendanix.sdk.base.crypto.AesCipher;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class LoginRoutes {

    /** One account the stand-in registered. */
    public static final class Account {
        public String loginAccount;
        public final String coreUser;
        public final String openId;
        public String password;
        public String mobile = "";
        public String loginAuth;
        public String cdkey;
        public boolean frozen;
        /** the service flags this account for a forced phone bind (answered while no phone is bound) */
        public boolean forcePhone;
        /** an account made by a phone sign-in has no account name of its own until one is linked */
        public boolean needContact;
        boolean registeredNow;

        Account(String loginAccount, String password) {
            this.loginAccount = loginAccount;
            this.password = password;
            this.coreUser = String.valueOf(100000 + ACCOUNTS.size() + 1);
            this.openId = "oid" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            this.loginAuth = token();
            this.cdkey = "CD" + (100000 + RANDOM.nextInt(900000));
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>();   // login_account -> account
    private static final Map<String, String> SESSIONS = new LinkedHashMap<>();    // session_id -> login_account

    private static final String PASSPORT = "/user_api_v2/";
    private static final String MESSAGE = "/service_api_v2/entry/";

    private LoginRoutes() {
    }

    public static void register() {
        StandInServer.route(PASSPORT + "login", r -> answer(r, LoginRoutes::login));
        StandInServer.route(PASSPORT + "login_mobile", r -> answer(r, LoginRoutes::loginMobile));
        StandInServer.route(PASSPORT + "flash_login", r -> answer(r, in -> fail("F_001", "一键登录凭证无效")));
        StandInServer.route(PASSPORT + "third_login", r -> answer(r, LoginRoutes::thirdLogin));
        StandInServer.route(PASSPORT + "register", r -> answer(r, LoginRoutes::registerAccount));
        StandInServer.route(PASSPORT + "generate", r -> answer(r, in -> ok(new JSONObject().put("login_account", freeAccountName()))));
        StandInServer.route(PASSPORT + "forget_password", r -> answer(r, LoginRoutes::forgetPassword));
        // mobile_token (SMS codes) and bind_mobile are BaseRoutes' answers; their state is read here
        StandInServer.route(PASSPORT + "cdkey_verify", r -> answer(r, LoginRoutes::verifyCdkey));
        StandInServer.route(PASSPORT + "get_vip_info", r -> answer(r, LoginRoutes::vipInfo));
        StandInServer.route(MESSAGE + "message/send_msg_muti", r -> answer(r, LoginRoutes::bulletins));
        StandInServer.route(MESSAGE + "message/lamp_msg", r -> answer(r, LoginRoutes::marquee));
        StandInServer.route(MESSAGE + "push/login_pop", r -> answer(r, LoginRoutes::loginPop));
        StandInServer.route(MESSAGE + "program/review_game_url", r -> answer(r, in -> session(in) == null
                ? fail("U_001", "登录已失效") : ok(new JSONObject().put("mini_game_url", ""))));
        StandInServer.route("/v3/virtual/judge", r -> answer(r, in -> session(in) == null && account(in.optString("login_account")) == null
                ? fail("U_001", "用户不存在") : ok(new JSONObject().put("open", false))));
        StandInServer.route("/web/inject", r -> answer(r, in -> ok("")));
        StandInServer.route("/login_pop/ad.png", r -> image());
    }

    // ---------------------------------------------------------------- state a test may read

    /** The last SMS code sent to this phone (BaseRoutes sends them; what the user would read). */
    public static String smsCode(String phone) {
        return BaseRoutes.smsCodeSentTo(phone);
    }

    public static synchronized Account account(String loginAccount) {
        Account a = loginAccount == null ? null : ACCOUNTS.get(loginAccount);
        if (a != null && a.mobile.isEmpty() && BaseRoutes.boundPhone(a.coreUser) != null) {
            a.mobile = BaseRoutes.boundPhone(a.coreUser);   // bound through BaseRoutes' bind_mobile
        }
        return a;
    }

    /** The account of a session the stand-in issued, or null. */
    public static synchronized Account accountOfSession(String sessionId) {
        String acc = sessionId == null ? null : SESSIONS.get(sessionId);
        return acc == null ? null : ACCOUNTS.get(acc);
    }

    /** Registers an account as a user of an earlier run would have it (for tests). */
    public static synchronized Account addAccount(String loginAccount, String password) {
        Account a = new Account(loginAccount, password);
        ACCOUNTS.put(loginAccount, a);
        return a;
    }

    // ---------------------------------------------------------------- sign-in

    private static synchronized JSONObject login(JSONObject in) throws Exception {
        Account a;
        String account = in.optString("login_account");
        if (!in.optString("flash_auth").isEmpty()) {
            return fail("U_024", "一键登录凭证无效");
        }
        a = ACCOUNTS.get(account);
        if (a == null) {
            // login with a phone number as account
            a = byMobile(account);
        }
        if (a == null) {
            return fail("U_024", "账号不存在");
        }
        String auth = in.optString("login_auth");
        boolean byAuth = !auth.isEmpty() && in.optString("password").isEmpty();
        if (byAuth ? !auth.equals(a.loginAuth) : !a.password.equals(in.optString("password"))) {
            return fail("U_024", "账号或密码错误");
        }
        // operator side for a session: -Dstandin.frozen=ACCOUNT,... and -Dstandin.forcePhone=ACCOUNT,...
        a.frozen |= Arrays.asList(System.getProperty("standin.frozen", "").split(",")).contains(a.loginAccount);
        a.forcePhone |= Arrays.asList(System.getProperty("standin.forcePhone", "").split(",")).contains(a.loginAccount);
        if (a.frozen) {
            return fail("U_052", "账号已冻结");
        }
        return ok(userData(a));
    }

    private static synchronized JSONObject loginMobile(JSONObject in) throws Exception {
        String phone = in.optString("phone");
        String code = BaseRoutes.smsCodeSentTo(phone);
        if (code == null || !code.equals(in.optString("verify_code"))) {
            return fail("U_011", "验证码错误");
        }
        Account a = byMobile(phone);
        if (a == null) {
            // a phone that never signed in gets an account, named by the phone
            a = new Account(phone, token().substring(0, 12));
            a.mobile = phone;
            a.needContact = true;
            a.registeredNow = true;
            ACCOUNTS.put(a.loginAccount, a);
            BaseRoutes.setBoundPhone(a.coreUser, phone);   // the phone it signed in with is its bound phone
        }
        return ok(userData(a));
    }

    private static synchronized JSONObject thirdLogin(JSONObject in) throws Exception {
        // WeChat codes come only from the WeChat app, which this stand-in never has: only a
        // stored WeChat credential (login_account + login_auth it issued) signs in.
        Account a = ACCOUNTS.get(in.optString("login_account"));
        if (a == null || !a.loginAuth.equals(in.optString("login_auth"))) {
            return fail("U_030", "微信授权失败");
        }
        return ok(userData(a));
    }

    private static synchronized JSONObject registerAccount(JSONObject in) throws Exception {
        String account = in.optString("login_account");
        String password = in.optString("password");
        if (!account.matches("[A-Za-z][A-Za-z0-9]{5,19}")) {
            return fail("U_010", "账号格式不正确");
        }
        if (password.length() < 6 || password.length() > 20) {
            return fail("U_012", "密码格式不正确");
        }
        if ("5".equals(in.optString("input_id"))) {
            // binding an account to a signed-in user (float ball)
            Account current = accountOfSession(in.optString("session_id"));   // the user comes as contact_user
            if (current == null || !current.coreUser.equals(in.optString("contact_user"))) {
                return fail("U_001", "登录已失效");
            }
            if (ACCOUNTS.containsKey(account)) {
                return fail("U_013", "账号已存在");
            }
            // the signed-in user (same core user) takes the new account name and password
            ACCOUNTS.remove(current.loginAccount);
            SESSIONS.replaceAll((session, name) -> name.equals(current.loginAccount) ? account : name);
            current.loginAccount = account;
            current.password = password;
            current.needContact = false;
            ACCOUNTS.put(account, current);
            return ok(userData(current));
        }
        if (ACCOUNTS.containsKey(account)) {
            return fail("U_013", "账号已存在");
        }
        Account a = new Account(account, password);
        a.registeredNow = true;
        ACCOUNTS.put(account, a);
        StandInServer.log("activation code for " + account + ": " + a.cdkey);
        return ok(userData(a));
    }

    private static synchronized JSONObject forgetPassword(JSONObject in) throws Exception {
        String phone = in.optString("login_account");
        String code = BaseRoutes.smsCodeSentTo(phone);
        if (code == null || !code.equals(in.optString("verify_code"))) {
            return fail("U_011", "验证码错误");
        }
        Account a = byMobile(phone);
        if (a == null) {
            return fail("U_025", "该手机号未绑定账号");
        }
        a.password = in.optString("password");
        // the app logs in right after with the phone and the new password
        return ok(new JSONObject().put("service", "3"));
    }

    private static synchronized JSONObject verifyCdkey(JSONObject in) throws Exception {
        Account a = session(in);
        if (a == null) {
            return fail("U_001", "登录已失效");
        }
        if (!a.cdkey.equalsIgnoreCase(in.optString("cdkey"))) {
            return fail("C_001", "激活码错误");
        }
        return ok(new JSONObject());
    }

    private static synchronized JSONObject vipInfo(JSONObject in) throws Exception {
        Account a = session(in);
        if (a == null) {
            return fail("U_001", "登录已失效");
        }
        return ok(new JSONObject().put("member_level", "1").put("member_point", "0").put("member_pin", "V1"));
    }

    // ---------------------------------------------------------------- after login: one entry each

    private static JSONObject bulletins(JSONObject in) throws Exception {
        if (session(in) == null) {
            return fail("U_001", "登录已失效");
        }
        String overtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L));
        JSONObject notice = new JSONObject().put("id", "1").put("title", "公告").put("content", "<p>欢迎进入游戏</p>")
                .put("overtime", overtime).put("pop_up_mode", "1").put("delay_time", 0);
        return ok(new JSONArray().put(notice));
    }

    private static JSONObject marquee(JSONObject in) throws Exception {
        if (session(in) == null) {
            return fail("U_001", "登录已失效");
        }
        // first delay 0 min, 1 rotation, then again after 30 min, 3 closes a day; no re-polling
        return ok(new JSONObject().put("id", "1").put("content", "欢迎来到游戏世界").put("url", "")
                .put("pop_up_mode_value", new JSONArray().put("0").put("1").put("30").put("3"))
                .put("config_data", new JSONObject().put("cycle_interval", 0)));
    }

    private static JSONObject loginPop(JSONObject in) throws Exception {
        if (session(in) == null) {
            return fail("U_001", "登录已失效");
        }
        return ok(new JSONObject().put("title", "活动").put("link", "").put("link_taxomony", "1")
                .put("image_url_arr", new JSONObject().put("image_url_img_0", "https://api.game-service.example/login_pop/ad.png")));
    }

    // ---------------------------------------------------------------- helpers

    private static Account byMobile(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (Account a : ACCOUNTS.values()) {
            // a phone bound after sign-in is kept by BaseRoutes (bind_mobile)
            if (phone.equals(a.mobile) || phone.equals(BaseRoutes.boundPhone(a.coreUser))) {
                return a;
            }
        }
        return null;
    }

    private static synchronized Account session(JSONObject in) {
        Account a = accountOfSession(in.optString("session_id"));
        return a != null && a.coreUser.equals(in.optString("core_user")) ? a : null;
    }

    /** The user data of a successful sign-in; a new session each time. */
    private static JSONObject userData(Account a) throws Exception {
        String session = token();
        SESSIONS.put(session, a.loginAccount);
        boolean registered = a.registeredNow;
        a.registeredNow = false;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (a.mobile.isEmpty() && BaseRoutes.boundPhone(a.coreUser) != null) {
            a.mobile = BaseRoutes.boundPhone(a.coreUser);
        }
        JSONObject data = new JSONObject().put("core_user", a.coreUser).put("login_account", a.loginAccount)
                .put("open_id", a.openId).put("channel_open_id", a.openId).put("session_id", session)
                .put("login_auth", a.loginAuth).put("nick_name", a.loginAccount).put("mobile", a.mobile)
                .put("phone", a.mobile).put("is_register", String.valueOf(registered))
                .put("coin_pwd", FloatRoutes.coinPassword(a.coreUser) == null ? "" : "1")
                .put("need_contact", a.needContact).put("show_bind_popup", a.mobile.isEmpty() || a.needContact)
                .put("force_relation_phone_number", a.forcePhone && a.mobile.isEmpty()).put("register_time", now).put("last_login_time", now)
                .put("member_level", "1").put("member_point", "0").put("member_pin", "V1").put("poll_time", 60);
        // the real-name state is PreventRoutes': a new account is un_real_name until it passes the check
        for (Map.Entry<String, String> e : PreventRoutes.realNameFields(a.coreUser).entrySet()) {
            data.put(e.getKey(), e.getValue());
        }
        return data;
    }

    private static String freeAccountName() {
        synchronized (LoginRoutes.class) {
            String name;
            do {
                name = "sm" + (100000 + RANDOM.nextInt(900000));
            } while (ACCOUNTS.containsKey(name));
            return name;
        }
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", "0").put("message", "成功").put("data", data);
    }

    private static JSONObject fail(String code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }

    private interface Body {
        JSONObject handle(JSONObject in) throws Exception;
    }

    /** Reads the request through the SDK's own cipher and answers in the same form. */
    private static StandInServer.Response answer(StandInServer.Request r, Body body) throws Exception {
        String plain = AesCipher.decryptWithRandomKey(r.bodyText());
        JSONObject in = plain == null || plain.isEmpty() ? new JSONObject() : new JSONObject(plain);
        JSONObject out = body.handle(in);
        StandInServer.log("login " + r.path + " -> " + out.optString("code") + " " + out.optString("message"));
        return StandInServer.Response.text(AesCipher.encryptWithRandomKey(out.toString()));
    }

    private static StandInServer.Response image() {
        StandInServer.Response res = new StandInServer.Response();
        res.body = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAEAAAAAoCAIAAADBrGu+AAAAPElEQVR42u3PQQkAAAgEsOtka0tqBp/CYAWW6XotAgICAgICAgICAgICAgICAgICAgICAgICAgICAgIXC2T0mQ+jo370AAAAAElFTkSuQmCC");
        res.headers.put("Content-Type", "image/png");
        return res;
    }
}
