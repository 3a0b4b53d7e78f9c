/*
 * Stand-in for the SDK backend's anti-addiction, real-name and forced-update services (not the real
 * service): age tip, verify_real_name, real_name_count, get_user_info (real-name state),
 * aline-duration (online time against a limit for guests and minors), update_app and the APK file
 * it points at (served with Range). Requests and replies use the SDK's own cipher (AesCipher).
 * State is kept per core user in memory; nothing is canned.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldezo.zendanix.sdk.base.crypto.AesCipher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class PreventRoutes {

    /** Salt of the real-name sign, the same as the SDK's (RealNameView). */
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    /** Daily online time allowed to guests and minors, seconds (operator side for a session: -Dstandin.playLimit=SECONDS). */
    public static long playLimitSeconds = Long.getLong("standin.playLimit", 3600);
    /** Verification attempts a user has. */
    static final int ATTEMPTS = 3;
    /** get_user_info polls a verification stays "real_name_certifying" before it resolves (0: at once). */
    public static int certifyingPolls = 0;
    public static final String APK_PATH = "/apk/zendanix_game_update.apk";
    /** The real-name description image (init's real_name_bg_src can point here). */
    public static final String DESC_IMAGE_PATH = "/prevent/real_name_desc.png";

    /** One user's real-name and play state. */
    static final class User {
        String status = "un_real_name";
        int attemptsLeft = ATTEMPTS;
        int failures;
        String name = "";
        String idNum = "";
        boolean idValid;
        int pendingPolls;
        long played;
        int paid;
        final Map<String, Long> issued = new HashMap<>();
    }

    private static final Map<String, User> USERS = new HashMap<>();
    /** The published update entry; null: no update. */
    private static JsonObject update;
    private static byte[] apk;
    private static int serverTick;

    private PreventRoutes() {
    }

    public static void register() {
        String type = System.getProperty("standin.update.type");
        if (type != null && !type.isEmpty()) {
            publishUpdate(Integer.MAX_VALUE, type, System.getProperty("standin.update.showTime", "1"));
        }
        StandInServer.route("/service_api_v2/entry/user/prevent_addiction", r -> reply(ageTip(read(r))));
        StandInServer.route("/user_api_v2/verify_real_name", r -> reply(verify(read(r))));
        StandInServer.route("/user_api_v2/real_name_count", r -> reply(count(read(r))));
        // one answer for both request stacks: the real-name state kept here and the phone BaseRoutes bound
        StandInServer.route("/user_api_v2/get_user_info", r -> {
            JsonObject answer = userInfo(JsonParser.parseString(BaseRoutes.readParams(r).toString()).getAsJsonObject());
            JsonObject data = answer.getAsJsonObject("data");
            String phone = BaseRoutes.boundPhone(str(data, "core_user"));
            data.addProperty("phone", phone == null ? "" : phone);
            return BaseRoutes.reply(r, str(answer, "code"), str(answer, "message"), data.toString());
        });
        StandInServer.route("/app-api-v2/aline-duration", r -> reply(duration(read(r))));
        StandInServer.route("/service_api_v2/entry/update/update_app", r -> reply(updateApp(read(r))));
        StandInServer.route(APK_PATH, PreventRoutes::apkFile);
        StandInServer.route(DESC_IMAGE_PATH, r -> {
            StandInServer.Response res = new StandInServer.Response();
            res.headers.put("Content-Type", "image/png");
            res.body = png(160, 76);
            return res;
        });
    }

    /** Publishes an update entry (the operator's side): a version, "2" optional / other forced, "3" after registering. */
    public static synchronized void publishUpdate(int versionCode, String updateType, String showTime) {
        JsonObject d = new JsonObject();
        d.addProperty("version_code", versionCode);
        d.addProperty("update_url", "https://api.sdkapi.example" + APK_PATH);
        d.addProperty("show_time", showTime);
        d.addProperty("update_type", updateType);
        d.addProperty("content", "发现新版本，更新后可继续游戏。");
        JsonArray tips = new JsonArray();
        tips.add("新版本修复了已知问题");
        tips.add("更新完成后请重新打开游戏");
        d.add("tips", tips);
        update = d;
    }

    public static synchronized void withdrawUpdate() {
        update = null;
    }

    /** The real-name state the stand-in keeps for a user (for other parts' answers). */
    public static synchronized String realNameStatus(String coreUser) {
        return user(coreUser).status;
    }

    /** Records a paid order of a user (only a test's own call: billing answers unpaid). */
    public static synchronized void recordPaid(String coreUser, int yuan) {
        user(coreUser).paid += yuan;
    }

    public static synchronized void reset() {
        USERS.clear();
        update = null;
        certifyingPolls = 0;
        playLimitSeconds = Long.getLong("standin.playLimit", 3600);
    }

    private static User user(String coreUser) {
        return USERS.computeIfAbsent(coreUser == null ? "" : coreUser, k -> new User());
    }

    private static JsonObject read(StandInServer.Request r) {
        String plain = AesCipher.decryptWithRandomKey(r.bodyText());
        return plain == null ? new JsonObject() : JsonParser.parseString(plain).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static StandInServer.Response reply(JsonObject answer) {
        StandInServer.Response res = StandInServer.Response.text(AesCipher.encryptWithRandomKey(new Gson().toJson(answer)));
        return res;
    }

    private static JsonObject answer(String code, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    private static JsonObject ageTip(JsonObject req) {
        JsonObject d = new JsonObject();
        d.addProperty("content", "本游戏适合16周岁以上的用户，请合理安排游戏时间。");
        return answer("0", "ok", d);
    }

    /** GB 11643 check: 17 digits, a real birth date, and the check character. */
    public static boolean idNumberValid(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return false;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return !birth.isAfter(LocalDate.now());
        } catch (Exception e) {
            return false;
        }
    }

    static int age(String id) {
        LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        return Period.between(birth, LocalDate.now()).getYears();
    }

    private static synchronized JsonObject verify(JsonObject req) {
        String coreUser = str(req, "core_user");
        String name = str(req, "user_real_name");
        String id = str(req, "id_num");
        if (!AesCipher.md5(coreUser + id + name + SIGN_SALT).equals(str(req, "sign"))) {
            return answer("1", "签名错误", null);
        }
        User u = user(coreUser);
        if ("real_name_success".equals(u.status)) {
            return answer("1", "该账号已完成实名认证", null);
        }
        if (u.attemptsLeft <= 0) {
            return answer("1", "实名认证次数已用完，请联系客服", null);
        }
        // after a failed attempt the next one needs the image code drawn for this user (get_verify_code
        // keys it by the bound phone, else the device code)
        if (u.failures > 0) {
            String given = str(req, "verify_image_code");
            String phone = BaseRoutes.boundPhone(coreUser);
            String drawn = BaseRoutes.takeImageCode(phone != null ? phone : str(req, "device_code"));
            if (given.isEmpty() || drawn == null || !drawn.equalsIgnoreCase(given)) {
                JsonObject d = new JsonObject();
                d.addProperty("service", str(req, "service"));
                return answer("1", given.isEmpty() ? "请输入图片验证码" : "图片验证码错误", d);
            }
        }
        u.name = name;
        u.idNum = id;
        u.idValid = name.length() >= 2 && idNumberValid(id);
        StandInServer.log("real-name check for " + coreUser + ": " + (u.idValid ? (age(id) >= 18 ? "adult" : "minor, age " + age(id)) : "refused"));
        if (certifyingPolls > 0) {
            u.status = "real_name_certifying";
            u.pendingPolls = certifyingPolls;
        } else {
            resolve(u);
        }
        JsonObject d = new JsonObject();
        d.addProperty("is_verified", u.status);
        d.addProperty("service", str(req, "service"));
        return answer("0", "real_name_fail".equals(u.status) ? "实名信息认证失败" : "ok", d);
    }

    private static void resolve(User u) {
        if (u.idValid) {
            u.status = "real_name_success";
        } else {
            u.status = "real_name_fail";
            u.failures++;
            u.attemptsLeft--;
        }
    }

    private static synchronized JsonObject count(JsonObject req) {
        JsonObject d = new JsonObject();
        d.addProperty("real_name_count", user(str(req, "core_user")).attemptsLeft);
        return answer("0", "ok", d);
    }

    private static synchronized JsonObject userInfo(JsonObject req) {
        String coreUser = str(req, "core_user");
        User u = user(coreUser);
        if ("real_name_certifying".equals(u.status) && --u.pendingPolls <= 0) {
            resolve(u);
        }
        JsonObject d = new JsonObject();
        d.addProperty("core_user", coreUser);
        d.addProperty("login_account", coreUser);
        realNameFields(coreUser).forEach(d::addProperty);
        d.addProperty("interval", 2);
        d.addProperty("poll_time", 5);
        return answer("0", "ok", d);
    }

    /** A user's real-name fields as get_user_info and every sign-in answer them: is_verified, and once verified the masked name and ID. */
    public static synchronized Map<String, String> realNameFields(String coreUser) {
        User u = user(coreUser);
        Map<String, String> d = new LinkedHashMap<>();
        d.put("is_verified", u.status);
        if ("real_name_success".equals(u.status)) {
            d.put("user_real_name", u.name.charAt(0) + "*" + (u.name.length() > 2 ? u.name.substring(u.name.length() - 1) : ""));
            d.put("id_num", u.idNum.substring(0, 4) + "**********" + u.idNum.substring(14));
        }
        return d;
    }

    /** A test's own call: the user passed the real-name check in an earlier run, with this name and ID. */
    public static synchronized void verified(String coreUser, String name, String idNum) {
        User u = user(coreUser);
        u.name = name;
        u.idNum = idNum;
        u.idValid = true;
        u.status = "real_name_success";
    }

    private static synchronized JsonObject duration(JsonObject req) {
        User u = user(str(req, "login_account"));
        long reported = req.has("online_duration") ? req.get("online_duration").getAsLong() : 0;
        // the upload counts from the reply whose service_time it carries back
        Long base = u.issued.get(str(req, "server_time"));
        u.played = Math.max(u.played, (base == null ? u.played : base) + Math.max(0, reported));
        String token = System.currentTimeMillis() / 1000 + "-" + (++serverTick);
        u.issued.put(token, u.played);

        boolean realName = "real_name_success".equals(u.status);
        int age = realName ? age(u.idNum) : 0;
        boolean adult = realName && age >= 18;
        long surplus = adult ? 0 : Math.max(0, playLimitSeconds - u.played);
        int single = realName ? (age < 8 ? 0 : age < 16 ? 50 : 100) : 0;
        int total = realName ? (age < 8 ? 0 : age < 16 ? 200 : 400) : 0;
        JsonObject d = new JsonObject();
        d.addProperty("is_open", adult ? 0 : 1);
        d.addProperty("is_real_name", realName ? 1 : 0);
        d.addProperty("is_adult", adult ? 1 : 0);
        d.addProperty("order_status", adult ? 0 : 1);
        d.addProperty("duration_cue", surplus > 0 ? "" : "今日游戏时间已用完。");
        d.addProperty("service_time", token);
        d.addProperty("surplus_duration", surplus);
        d.addProperty("end_time", 0);
        d.addProperty("single_order", single);
        d.addProperty("surplus_order", Math.max(0, total - u.paid));
        d.addProperty("total_order", total);
        return answer("0", "ok", d);
    }

    private static synchronized JsonObject updateApp(JsonObject req) {
        if (update == null) {
            JsonObject d = new JsonObject();
            d.addProperty("version_code", req.has("version_code") ? req.get("version_code").getAsInt() : 0);
            d.addProperty("update_url", "");
            return answer("0", "已是最新版本", d);
        }
        return answer("0", "ok", update.deepCopy());
    }

    /** A plain solid PNG. */
    static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(255);
                raw.write(140);
                raw.write(80);
            }
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(file, "IHDR", ihdr.array());
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        chunk(file, "IDAT", z.toByteArray());
        chunk(file, "IEND", new byte[0]);
        return file.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream file, String type, byte[] data) throws Exception {
        java.io.DataOutputStream out = new java.io.DataOutputStream(file);
        out.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    /** The APK bytes: the app's own package as aapt built it, else a minimal archive. */
    public static synchronized byte[] apkBytes() throws Exception {
        if (apk == null) {
            File built = new File("target/resources.ap_");
            if (built.isFile()) {
                apk = Files.readAllBytes(built.toPath());
            } else {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(buf)) {
                    zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                    zip.write(new byte[64 * 1024]);
                    zip.closeEntry();
                }
                apk = buf.toByteArray();
            }
        }
        return apk;
    }

    private static StandInServer.Response apkFile(StandInServer.Request r) throws Exception {
        byte[] all = apkBytes();
        String range = r.headers.get("range");
        StandInServer.Response res = new StandInServer.Response();
        res.headers.put("Content-Type", "application/vnd.android.package-archive");
        res.headers.put("Accept-Ranges", "bytes");
        if (range == null || !range.startsWith("bytes=")) {
            res.body = all;
            return res;
        }
        String[] se = range.substring(6).split("-", -1);
        long start = se[0].isEmpty() ? 0 : Long.parseLong(se[0]);
        long end = se.length > 1 && !se[1].isEmpty() ? Math.min(Long.parseLong(se[1]), all.length - 1) : all.length - 1;
        if (start >= all.length || start > end) {
            res.status = 416;
            res.headers.put("Content-Range", "bytes */" + all.length);
            return res;
        }
        res.status = 206;
        res.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + all.length);
        res.body = java.util.Arrays.copyOfRange(all, (int) start, (int) end + 1);
        return res;
    }
}
