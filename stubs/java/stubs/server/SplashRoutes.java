/*
 * Stand-in for the SDK backend's splash and plug-in services (not the real service): policy (the
 * privacy texts with the operator's current policy version), hotfix (the plug-ins the operator has
 * published, with their length and MD5, for the tags a client asks about), the plug-in files, and
 * find_sdk_info (the first-run device lookup), report_rule_v3 (the deduction report rule, polled once per order before it resolves).
 * Requests and replies use the SDK's own cipher (through BaseRoutes' helpers); state is what the operator published
 * and the orders reported.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SplashRoutes {

    /** The operator's policy version; raising it makes clients ask for agreement again. */
    public static volatile int policyVersion = 1;
    /** "2": compliance mode, no privacy dialog. */
    public static volatile String compliance = "1";
    /** When true the plug-in files are served damaged (one byte changed), as a broken transfer would. */
    public static volatile boolean damageDownloads;
    /** Orders whose deduction rule was asked for, with the number of polls so far. */
    public static final Map<String, Integer> DEDUCTION_POLLS = new HashMap<>();
    /** The decrypted hotfix requests, in order. */
    public static final List<JsonObject> HOTFIX_REQUESTS = new CopyOnWriteArrayList<>();

    /** A published plug-in: tag 2 pay (hp2), tag 3 device collection (hp3). */
    static final class Plugin {
        final String version;
        final byte[] file;

        Plugin(String version, byte[] file) {
            this.version = version;
            this.file = file;
        }
    }

    private static final Map<Integer, Plugin> PLUGINS = new HashMap<>();
    /** Device keys issued by find_sdk_info, by android_id. */
    private static final Map<String, String> DEVICE_KEYS = new HashMap<>();

    private SplashRoutes() {
    }

    public static void register() {
        StandInServer.route("/v3/init/policy", r -> InitRoutes.reply(r, policy(InitRoutes.read(r))));
        StandInServer.route("/v3/init/hotfix", r -> InitRoutes.reply(r, hotfix(InitRoutes.read(r))));
        StandInServer.route("/stand-in/plugin/hp2.sm", r -> pluginFile(2));
        StandInServer.route("/stand-in/plugin/hp3.sm", r -> pluginFile(3));
        StandInServer.route("/v3/act/find_sdk_info", r -> InitRoutes.reply(r, findSdkInfo(InitRoutes.read(r))));
        StandInServer.route("/user_api_v2/report_rule_v3", r -> InitRoutes.reply(r, reportRule(InitRoutes.read(r))));
    }

    /** The operator publishes a plug-in file for a tag. */
    public static synchronized void publishPlugin(int tag, String version, byte[] file) {
        PLUGINS.put(tag, new Plugin(version, file));
    }

    public static synchronized void withdrawPlugins() {
        PLUGINS.clear();
    }

    static JsonObject policy(JsonObject req) {
        String game = InitRoutes.str(req, "game_id");
        JsonObject d = new JsonObject();
        d.addProperty("title", "用户协议和隐私政策");
        d.addProperty("content", "欢迎使用游戏" + game + "。请阅读《用户协议》《隐私政策》《第三方SDK目录》，同意后开始游戏。(版本 " + policyVersion + ")");
        d.addProperty("user_agreement_text", "用户协议");
        d.addProperty("user_agreement_url", "https://www.game-portal.example/agreement.html");
        d.addProperty("policy_text", "隐私政策");
        d.addProperty("policy_url", "https://www.game-portal.example/policy.html");
        d.addProperty("third_party", "第三方SDK目录");
        d.addProperty("third_party_url", "https://passport.games-platform.example/thirdPartySdk.html");
        d.addProperty("compliance", compliance);
        d.addProperty("policy_version", policyVersion);
        return InitRoutes.answer("0", "success", d);
    }

    static synchronized JsonObject hotfix(JsonObject req) throws Exception {
        HOTFIX_REQUESTS.add(req);
        JsonArray data = new JsonArray();
        JsonArray tags = req.has("tags") && req.get("tags").isJsonArray() ? req.getAsJsonArray("tags") : new JsonArray();
        for (JsonElement e : tags) {
            JsonObject t = e.getAsJsonObject();
            int tag = t.has("tag") ? t.get("tag").getAsInt() : 0;
            Plugin p = PLUGINS.get(tag);
            // the client's version is sent under the key "" (as the SDK writes it)
            String clientVersion = InitRoutes.str(t, "");
            if (p == null || p.version.equals(clientVersion)) {
                continue;
            }
            JsonObject info = new JsonObject();
            info.addProperty("tag", tag);
            info.addProperty("tag_ver", p.version);
            info.addProperty("url", "https://api.main-one.example/stand-in/plugin/hp" + tag + ".sm");
            info.addProperty("c", p.file.length);
            info.addProperty("k", md5(p.file));
            info.addProperty("b", 1);
            data.add(info);
        }
        StandInServer.log("hotfix: " + data.size() + " plug-in(s) offered");
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("message", "success");
        o.add("data", data);
        return o;
    }

    static synchronized StandInServer.Response pluginFile(int tag) {
        Plugin p = PLUGINS.get(tag);
        if (p == null) {
            return StandInServer.Response.status(404);
        }
        StandInServer.Response res = new StandInServer.Response();
        res.body = p.file.clone();
        if (damageDownloads && res.body.length > 0) {
            res.body[res.body.length / 2] ^= 0x5a;
        }
        res.headers.put("Content-Type", "application/octet-stream");
        return res;
    }

    /**
     * First-run device lookup (type "3"): the device key this server keeps per device (android_id),
     * whether the device was seen before, and no account history (the stand-in keeps none per device).
     */
    static synchronized JsonObject findSdkInfo(JsonObject req) throws Exception {
        String device = InitRoutes.str(req, "android_id");
        boolean known = DEVICE_KEYS.containsKey(device);
        if (!known) {
            DEVICE_KEYS.put(device, md5(("device/" + device).getBytes("UTF-8")).substring(0, 16));
        }
        JsonObject d = new JsonObject();
        JsonObject deviceData = new JsonObject();
        deviceData.addProperty("device_key", DEVICE_KEYS.get(device));
        deviceData.addProperty("device_id", InitRoutes.str(req, "imei"));
        deviceData.addProperty("oaid", InitRoutes.str(req, "oaid"));
        deviceData.addProperty("find", known);
        d.add("device_data", deviceData);
        JsonObject userData = new JsonObject();
        userData.add("history_account_list", new JsonArray());
        userData.add("history_phone_list", new JsonArray());
        userData.addProperty("history_type", 1);
        d.add("user_data", userData);
        JsonObject media = new JsonObject();
        media.addProperty("is_open_retrieve", 0);
        d.add("media_data", media);
        StandInServer.log("find_sdk_info type " + InitRoutes.str(req, "type") + " device " + device + (known ? " (known)" : " (new)"));
        return InitRoutes.answer("0", "success", d);
    }

    static synchronized JsonObject reportRule(JsonObject req) {
        String orderId = InitRoutes.str(req, "order_id");
        int polls = DEDUCTION_POLLS.merge(orderId, 1, Integer::sum);
        JsonObject d = new JsonObject();
        // the first ask of an order is kept pending (poll again after 1 s), the next one resolves
        boolean pending = polls < 2;
        d.addProperty("polling", pending);
        d.addProperty("interval", 1);
        d.addProperty("kind", "1");
        d.addProperty("rule_id", "r-" + InitRoutes.str(req, "game_id"));
        d.addProperty("rule_name", "report as paid");
        d.addProperty("report_status", pending ? 1 : 0);
        d.addProperty("replace_amount", String.valueOf(req.has("money") ? req.get("money").getAsInt() : 0));
        d.addProperty("reason", pending ? "pending" : "");
        d.addProperty("event", 1);
        StandInServer.log("report_rule_v3 order " + orderId + " poll " + polls);
        return InitRoutes.answer("0", "success", d);
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
