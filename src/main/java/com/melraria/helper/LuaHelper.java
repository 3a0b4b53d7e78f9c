package com.melraria.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for script calls. Each one forwards to the MelraRiaHelper singleton.
 */
public class LuaHelper {
    private static final String LOGIN_TYPE = "login";

    public static void Login() {
        MelraRiaHelper.getInstance().login();
    }

    public static void LoginOut() {
        MelraRiaHelper.getInstance().logout();
    }

    public static void SwitchLogin() {
        MelraRiaHelper.getInstance().switchAccount();
    }

    public static void Pay(String jstr) {
        MelraRiaHelper.getInstance().pay(jstr);
    }

    public static void SubmitExtendData(String jstr) {
        MelraRiaHelper.getInstance().doEventData(jstr);
    }

    /**
     * The JSON's "data" value (or "" without one) is passed on together with its "code". Invalid
     * JSON, or a missing or non-integer "code", is only logged, and nothing is dispatched.
     */
    public static void ExtFunc(String jstr) {
        int code = 0;
        try {
            JSONObject jobj = new JSONObject(jstr);
            code = jobj.getInt("code");
            MelraRiaHelper.getInstance().extFunc(code, jobj.optString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void SetBrightness(String val) {
        MelraRiaHelper.getInstance().setBrightness(val);
    }
}
