/*
 * Stand-in for the SDK backend's init services (not the real service): sdk_init (the game's switch
 * configuration and pay ways, a device code issued per device) and exit_pop (the exit advert with its
 * image). Requests and replies use the SDK's own cipher (through BaseRoutes' helpers). State: the games and devices it
 * has seen; an operator switch makes the next init requests fail (for the retry dialog).
 * Also the demo game's WeChat bind (third_bind) and its query (get_third_bind): the WeChat accounts
 * bound per signed-in core_user (sessions are the ones LoginRoutes issued).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class InitRoutes {

    /** How many of the next sdk_init requests answer with a server error (operator side, set by tests). */
    public static volatile int failNextInits;
    /** The decrypted sdk_init requests, in order. */
    public static final List<JsonObject> INIT_REQUESTS = new CopyOnWriteArrayList<>();
    /** Device codes issued, by device fingerprint (android_id + imei). */
    private static final Map<String, String> DEVICES = new HashMap<>();
    /** WeChat bindings made through third_bind: core_user -> WeChat auth code. */
    private static final Map<String, String> WECHAT_BINDS = new HashMap<>();
    /** Switches of the juvenile rules sent with sdk_init (operator side, set by tests). */
    public static volatile String juvenilePlayTime = "2";
    public static volatile String juvenileOrderLimit = "2";
    /** Exit adverts requested, by game id. */
    public static final Map<String, Integer> EXIT_POPS = new HashMap<>();

    private InitRoutes() {
    }

    public static void register() {
        StandInServer.route("/service_api_v2/entry/init/sdk_init", r -> reply(r, init(read(r))));
        StandInServer.route("/service_api_v2/entry/push/exit_pop", r -> reply(r, exitPop(read(r))));
        StandInServer.route("/stand-in/exit_ad.png", r -> png());
        StandInServer.route("/user_api_v2/third_bind", r -> reply(r, wechatBind(read(r), true)));
        StandInServer.route("/user_api_v2/get_third_bind", r -> reply(r, wechatBind(read(r), false)));
    }

    static synchronized JsonObject init(JsonObject req) throws Exception {
        INIT_REQUESTS.add(req);
        if (failNextInits > 0) {
            failNextInits--;
            StandInServer.log("sdk_init: failing as asked (" + failNextInits + " more)");
            return answer("S_500", "服务器繁忙，请稍后重试", null);
        }
        String gameId = str(req, "game_id");
        String device = str(req, "android_id") + "/" + str(req, "imei");
        String deviceCode = DEVICES.get(device);
        if (deviceCode == null) {
            deviceCode = md5(device + "/" + DEVICES.size()).substring(0, 24);
            DEVICES.put(device, deviceCode);
        }
        String pkg = str(req, "package_name");
        JsonObject d = new JsonObject();
        d.addProperty("register", "1");
        d.addProperty("login", "1");
        d.addProperty("wx_app_id", "wx" + md5(pkg).substring(0, 16));
        d.addProperty("flash_login", "1");               // one-key login offered; the carrier stand-in answers unavailable
        d.addProperty("flash_app_id", "standin-flash");
        d.addProperty("recharge", "1");
        d.addProperty("real_name", "2");
        d.addProperty("skip_real_name", "1");
        d.addProperty("bind_popup", "2");
        d.addProperty("customer_service", "1");
        d.addProperty("customer_service_url", "https://api.appeal-service.example/appeal/index.html?type=4");
        d.addProperty("device_code", deviceCode);
        d.addProperty("juvenile_play_time", juvenilePlayTime);
        d.addProperty("juvenile_order_limit", juvenileOrderLimit);
        d.addProperty("subject", "1");
        d.addProperty("service_phone", "400-000-0000");
        d.addProperty("service_time", "9:00-22:00");
        d.addProperty("sms_verify_code_length", 6);   // BaseRoutes sends 6-digit SMS codes
        d.addProperty("check_ppwd", "1");               // pay passwords on: the personal centre's 支付密码 tab
        d.addProperty("policy_url", "https://www.game-portal.example/policy.html");
        d.addProperty("user_agreement_url", "https://www.game-portal.example/agreement.html");
        JsonObject game = new JsonObject();
        game.addProperty("name", "游戏" + gameId);
        d.add("game_data", game);
        JsonArray payways = new JsonArray();
        payways.add(payway("1", "支付宝", "alipay", 1, 1));
        payways.add(payway("2", "微信支付", "wxpay", 2, 2));
        d.add("payways", payways);
        // operator switches for a session: -Dstandin.init.FIELD=VALUE (login=3, activate_code=1, login_msg_window=1 ...)
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("standin.init.")) {
                d.addProperty(name.substring("standin.init.".length()), System.getProperty(name));
            }
        }
        StandInServer.log("sdk_init game " + gameId + " package " + pkg + " -> device_code " + deviceCode);
        return answer("0", "success", d);
    }

    static synchronized JsonObject exitPop(JsonObject req) {
        String gameId = str(req, "game_id");
        EXIT_POPS.merge(gameId, 1, Integer::sum);
        JsonObject d = new JsonObject();
        d.addProperty("ad_class_id", "1");
        JsonObject images = new JsonObject();
        images.addProperty("image_url_img_0", "https://api.sdk-service.example/stand-in/exit_ad.png");
        d.add("image_url_arr", images);
        d.addProperty("link", "https://www.game-portal.example/");
        d.addProperty("link_taxomony", "1");
        d.addProperty("title", "游戏" + gameId);
        return answer("0", "success", d);
    }

    /** Binds (with a WeChat code) or tells whether the signed-in user has a WeChat binding. */
    static synchronized JsonObject wechatBind(JsonObject req, boolean bind) {
        String coreUser = str(req, "core_user");
        LoginRoutes.Account account = LoginRoutes.accountOfSession(str(req, "session_id"));
        if (account == null || !account.coreUser.equals(coreUser)) {
            return answer("U_001", "登录已失效", null);
        }
        JsonObject d = new JsonObject();
        if (bind) {
            if (str(req, "wx_code").isEmpty()) {
                return answer("W_001", "微信授权失败", null);
            }
            WECHAT_BINDS.put(coreUser, str(req, "wx_code"));
        } else {
            d.addProperty("bind", WECHAT_BINDS.containsKey(coreUser));
        }
        return answer("0", "success", d);
    }

    private static JsonObject payway(String id, String name, String code, int tag, int rank) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("code", code);
        o.addProperty("tag", tag);
        o.addProperty("rank", rank);
        return o;
    }

    /** A small solid-colour PNG for the exit advert. */
    private static StandInServer.Response png() throws Exception {
        int w = 60, h = 40;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(0x33);
                raw.write(0x99);
                raw.write(0xFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[65536];
        int n = deflater.deflate(buf);
        chunk(png, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(png, "IEND", new byte[0]);
        StandInServer.Response res = new StandInServer.Response();
        res.body = png.toByteArray();
        res.headers.put("Content-Type", "image/png");
        return res;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int len = data.length;
        out.write(len >>> 24);
        out.write(len >>> 16);
        out.write(len >>> 8);
        out.write(len);
        byte[] t = type.getBytes();
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write((int) (c >>> 24));
        out.write((int) (c >>> 16));
        out.write((int) (c >>> 8));
        out.write((int) c);
    }

    /** The request's params, decrypted by BaseRoutes (either scheme the client uses). */
    static JsonObject read(StandInServer.Request r) throws Exception {
        return JsonParser.parseString(BaseRoutes.readParams(r).toString()).getAsJsonObject();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Answers in the scheme the request came in. */
    static StandInServer.Response reply(StandInServer.Request r, JsonObject answer) {
        return StandInServer.Response.text(BaseRoutes.encrypt(new Gson().toJson(answer), BaseRoutes.isRsaAes(r)));
    }

    static JsonObject answer(String code, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
