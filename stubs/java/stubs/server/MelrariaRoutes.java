/*
 * Stand-in answers for the Unity bridge (com.melraria): the u7 login, order and notify URLs that
 * melraria_config names (host u7.melraria.example) and the APK that MelraRiaHelper.downloadApk
 * fetches. State kept here: the tokens issued per account and the orders created (all unpaid).
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public final class MelrariaRoutes {
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();

    private MelrariaRoutes() {
    }

    public static void register() {
        StandInServer.route("/u7/login", r -> {
            Map<String, String> q = query(r);
            String account = q.get("account");
            if (account == null || account.isEmpty()) {
                return json(new JSONObject().put("code", 1).put("msg", "no account"));
            }
            String token = TOKENS.computeIfAbsent(account, a -> UUID.randomUUID().toString());
            return json(new JSONObject().put("code", 0).put("channelId", q.get("channelId"))
                    .put("account", account).put("token", token));
        });
        StandInServer.route("/u7/order", r -> {
            Map<String, String> q = query(r);
            Map<String, String> extend = new LinkedHashMap<>();
            for (String part : q.getOrDefault("extend", "").split("#")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    extend.put(part.substring(0, eq), part.substring(eq + 1));
                }
            }
            String id = "u7-" + (ORDERS.size() + 1);
            JSONObject order = new JSONObject().put("orderId", id).put("channel", q.get("channel"))
                    .put("player_id", q.get("player_id")).put("server_id", q.get("server_id"))
                    .put("amount", extend.get("amount")).put("produceName", extend.get("produceName"))
                    .put("paid", false);
            ORDERS.put(id, order);
            return json(new JSONObject(order.toString()).put("code", 0));
        });
        StandInServer.route("/u7/notify", r -> {
            JSONObject order = ORDERS.get(query(r).getOrDefault("orderId", ""));
            if (order == null) {
                return json(new JSONObject().put("code", 404).put("msg", "no such order"));
            }
            return json(new JSONObject().put("code", 0).put("orderId", order.get("orderId"))
                    .put("paid", order.getBoolean("paid")));
        });
        StandInServer.route("/u7/update.apk", r -> {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(buf)) {
                zip.putNextEntry(new ZipEntry("stand-in.txt"));
                zip.write(("stand-in update package served for " + r.host).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            StandInServer.Response res = new StandInServer.Response();
            res.body = buf.toByteArray();
            res.headers.put("Content-Type", "application/vnd.android.package-archive");
            return res;
        });
    }

    private static Map<String, String> query(StandInServer.Request r) {
        Map<String, String> out = new LinkedHashMap<>();
        String all = (r.query == null ? "" : r.query) + "&" + r.bodyText();
        for (String pair : all.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static StandInServer.Response json(JSONObject jo) {
        StandInServer.Response res = StandInServer.Response.text(jo.toString());
        res.headers.put("Content-Type", "application/json; charset=utf-8");
        return res;
    }
}
