/*
 * Stand-in answers for the statistics SDK (mobi.zendanix.tj): the event, user-action and game-event
 * URLs of mobi.zendanix.tj.util.ApiConstants. Each request is read with the SDK's own cipher
 * (CipherFacade) or its own encodings (hex zip, gzip + Base64), the event key / record count /
 * event name is logged and kept in the lists below, and the answer is 200 with what was read.
 */
package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import mobi.zendanix.tj.crypto.CipherFacade;

public final class TjRoutes {

    /** Event keys received at the event URL, in order. */
    public static final List<String> EVENT_KEYS = new CopyOnWriteArrayList<>();
    /** Decrypted event bodies received at the event URL, in order. */
    public static final List<JSONObject> EVENTS = new CopyOnWriteArrayList<>();
    /** The user-action records of each upload (the zipped log's lines). */
    public static final List<List<JSONObject>> USER_ACTION_UPLOADS = new CopyOnWriteArrayList<>();
    /** Game events received (the array's objects). */
    public static final List<JSONObject> GAME_EVENTS = new CopyOnWriteArrayList<>();

    private TjRoutes() {
    }

    public static void register() {
        StandInServer.route("/tj_api/v2/event", TjRoutes::event);
        StandInServer.route("/tj_api/v2/user_action", TjRoutes::userAction);
        StandInServer.route("/tj_api/v2/game_event", TjRoutes::gameEvent);
    }

    static StandInServer.Response event(StandInServer.Request req) throws Exception {
        String plain = CipherFacade.encode(req.bodyText());
        if (plain == null) {
            StandInServer.log("tj event: body not readable with the tj cipher");
            return StandInServer.Response.status(400);
        }
        JSONObject event = new JSONObject(plain);
        String key = event.optString("key");
        EVENTS.add(event);
        EVENT_KEYS.add(key);
        StandInServer.log("tj event key=" + key);
        return answer(new JSONObject().put("key", key).put("received", EVENT_KEYS.size()));
    }

    static StandInServer.Response userAction(StandInServer.Request req) throws Exception {
        byte[] zip = hexToBytes(req.bodyText());
        List<JSONObject> records = new CopyOnWriteArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            while (in.getNextEntry() != null) {
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r\n")) {
                    if (!line.isEmpty()) {
                        records.add(new JSONObject(line));
                    }
                }
            }
        }
        USER_ACTION_UPLOADS.add(records);
        StandInServer.log("tj user actions: " + records.size() + " record(s)");
        return answer(new JSONObject().put("records", records.size()));
    }

    static StandInServer.Response gameEvent(StandInServer.Request req) throws Exception {
        byte[] gz = Base64.getDecoder().decode(req.bodyText());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gz))) {
            in.transferTo(out);
        }
        JSONArray events = new JSONArray(out.toString(StandardCharsets.UTF_8));
        for (int i = 0; i < events.length(); i++) {
            JSONObject e = events.getJSONObject(i);
            GAME_EVENTS.add(e);
            StandInServer.log("tj game event name=" + e.optJSONObject("event").optString("event_name"));
        }
        return answer(new JSONObject().put("events", events.length()));
    }

    private static StandInServer.Response answer(JSONObject data) throws Exception {
        return StandInServer.Response.text(new JSONObject().put("code", "0").put("message", "ok").put("data", data).toString());
    }

    private static byte[] hexToBytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
