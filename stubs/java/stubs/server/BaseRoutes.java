/*
 * Stand-in for the backend's account-security answers that base/corebase reach: image captcha,
 * SMS code, phone binding and the "user info" (bound phone) query. Not the real service. It keeps
 * what the requests carry (the captcha and SMS codes it issued per phone, the phone bound to each
 * core_user) and reads/writes every body with the project's own cipher classes.
 *
 * Reusable helpers for the other parts' route classes:
 *   JSONObject readParams(Request)                      decrypt a request body (either scheme)
 *   boolean isRsaAes(Request)                           which scheme the request used
 *   String encrypt(String plainJson, boolean rsaAes)    encrypt a plain answer text
 *   Response reply(String code, String message, String dataJson)             random-key scheme
 *   Response reply(Request req, String code, String message, String dataJson) the request's scheme
 */
package stubs.server;

import com.veldezo.zendanix.sdk.game.payment.crypto.CryptoUtil2;
import com.veldezo.zendanix.sdk.game.payment.crypto.JsonCipher;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONObject;

import stubs.server.StandInServer.Request;
import stubs.server.StandInServer.Response;

public final class BaseRoutes {

    /** An SMS to a phone within this time after the last one needs the image captcha (longer than the 60 s resend countdown). */
    static final long SMS_INTERVAL_MS = 300_000;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> IMAGE_CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static final Map<String, Long> SMS_TIMES = new ConcurrentHashMap<>();
    private static final Map<String, String> BOUND_PHONES = new ConcurrentHashMap<>();

    private BaseRoutes() {
    }

    public static void register() {
        StandInServer.route("/user_api_v2/get_verify_code", BaseRoutes::verifyCode);
        StandInServer.route("/user_api_v2/mobile_token", BaseRoutes::smsCode);
        StandInServer.route("/user_api_v2/bind_mobile", BaseRoutes::bindPhone);
        StandInServer.route("/user_api_v2/get_user_info", BaseRoutes::userInfo);
    }

    // ---- helpers for every part ----

    /** RSA+AES bodies end in the 172-character RSA part; random-key bodies are a JSON object. */
    public static boolean isRsaAes(Request req) {
        return !req.bodyText().trim().startsWith("{");
    }

    public static JSONObject readParams(Request req) throws Exception {
        String body = req.bodyText().trim();
        String plain = isRsaAes(req) ? JsonCipher.decryptJsonData(body) : CryptoUtil2.decryptJsonData(body);
        if (plain == null) {
            throw new IllegalArgumentException("undecryptable request body");
        }
        return new JSONObject(plain);
    }

    public static String encrypt(String plainJson, boolean rsaAes) {
        return rsaAes ? JsonCipher.encryptJsonData(plainJson) : CryptoUtil2.encryptJsonData(plainJson);
    }

    public static Response reply(String code, String message, String dataJson) {
        return Response.text(encrypt(answer(code, message, dataJson), false));
    }

    public static Response reply(Request req, String code, String message, String dataJson) {
        return Response.text(encrypt(answer(code, message, dataJson), isRsaAes(req)));
    }

    private static String answer(String code, String message, String dataJson) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", code);
            o.put("message", message);
            o.put("data", dataJson == null ? new JSONObject() : new JSONObject(dataJson));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return o.toString();
    }

    // ---- state, for the parts' tests (what a user would read on the phone or the captcha) ----

    public static String smsCodeSentTo(String phone) {
        return SMS_CODES.get(phone);
    }

    public static String imageCodeFor(String phone) {
        return IMAGE_CODES.get(phone);
    }

    /** The image code drawn under this key, used up by the check that reads it (null: none drawn). */
    static String takeImageCode(String key) {
        return key == null ? null : IMAGE_CODES.remove(key);
    }

    public static String boundPhone(String coreUser) {
        return BOUND_PHONES.get(coreUser);
    }

    /** The phone a user has bound, as another part's sign-in or unbinding sets it (null: none). */
    public static void setBoundPhone(String coreUser, String phone) {
        if (phone == null) {
            BOUND_PHONES.remove(coreUser);
        } else {
            BOUND_PHONES.put(coreUser, phone);
        }
    }

    // ---- answers ----

    /** The captcha answer is not encrypted: the raw text data:image/png;base64,... */
    private static Response verifyCode(Request req) throws Exception {
        JSONObject p = readParams(req);
        String key = p.optString("phone");
        if (key.isEmpty()) {
            // no phone given (pay password, unbind): the captcha guards the SMS to the user's bound phone
            key = BOUND_PHONES.getOrDefault(p.optString("core_user"), p.optString("device_code"));
        }
        String code = randomText("ABCDEFGHJKMNPQRSTUVWXYZ23456789", 4);
        IMAGE_CODES.put(key, code);
        StandInServer.log("image code " + code + " drawn for " + key);   // what the user reads off the picture
        return Response.text("data:image/png;base64," + Base64.getEncoder().encodeToString(png(code)));
    }

    private static Response smsCode(Request req) throws Exception {
        JSONObject p = readParams(req);
        String phone = p.optString("phone");
        if (phone.isEmpty() && BOUND_PHONES.containsKey(p.optString("core_user"))) {
            // no phone given (pay password, unbind): the code goes to the phone this user has bound
            phone = BOUND_PHONES.get(p.optString("core_user"));
        }
        if (!phone.matches("1\\d{10}")) {
            return reply(req, "1", "请输入正确的手机号", null);
        }
        Long last = SMS_TIMES.get(phone);
        if (last != null && System.currentTimeMillis() - last < SMS_INTERVAL_MS) {
            String given = p.optString("verify_image_code");
            String issued = IMAGE_CODES.get(phone);
            if (given.isEmpty() || issued == null || !issued.equalsIgnoreCase(given)) {
                // the image-code answer carries back the service the client asked under (bind phone 0, phone login 6)
                return reply(req, "1", given.isEmpty() ? "请输入图片验证码" : "图片验证码错误",
                        "{\"service\":\"" + p.optString("service", "0") + "\"}");
            }
        }
        IMAGE_CODES.remove(phone);
        SMS_CODES.put(phone, randomText("0123456789", 6));
        SMS_TIMES.put(phone, System.currentTimeMillis());
        StandInServer.log("SMS code " + SMS_CODES.get(phone) + " sent to " + phone);
        return reply(req, "0", "验证码已发送", "{\"service\":\"1\",\"times\":1,\"verify_expire\":300}");
    }

    private static Response bindPhone(Request req) throws Exception {
        JSONObject p = readParams(req);
        String coreUser = p.optString("core_user");
        String phone = p.optString("phone");
        if (coreUser.isEmpty()) {
            return reply(req, "1", "请先登录", null);
        }
        String sent = SMS_CODES.get(phone);
        if (sent == null || !sent.equals(p.optString("verify_code"))) {
            return reply(req, "1", "验证码错误", null);
        }
        SMS_CODES.remove(phone);
        BOUND_PHONES.put(coreUser, phone);
        return reply(req, "0", "绑定成功", "{\"service\":\"0\"}");
    }

    private static Response userInfo(Request req) throws Exception {
        JSONObject p = readParams(req);
        String coreUser = p.optString("core_user");
        if (coreUser.isEmpty()) {
            return reply(req, "1", "请先登录", null);
        }
        JSONObject data = new JSONObject();
        data.put("core_user", coreUser);
        data.put("phone", BOUND_PHONES.getOrDefault(coreUser, ""));
        return reply(req, "0", "成功", data.toString());
    }

    private static String randomText(String alphabet, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    private static byte[] png(String text) throws Exception {
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(text, 16, 34);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
