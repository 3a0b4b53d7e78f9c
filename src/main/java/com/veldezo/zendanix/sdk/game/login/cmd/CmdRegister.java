/*
 * Builds the registration body as JSON text: buildRequestBody serializes CommonParams with Gson,
 * reparses it into an org.json JSONObject, adds the registration fields and the stored emulator
 * flag, and returns the string, which matches the command's String request type.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import android.content.Context;

import com.google.gson.Gson;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册接口
 *
 */
public class CmdRegister extends BaseRequestCommand<String, UserInfoResult> {

    @Override
    protected String getUrl() {
        return "https://passport.game-portal.example/user_api_v2/register";
    }

    /**
     * @param inputId           login:弹窗中登录接口，account：登录界面输入框，dice：数字版人机识别
     * @param inputField        0：弹窗中登录接口，1:登录界面输入框
     * @param password          密码
     * @param verifyImageCode   验证码
     */
    public String buildRequestBody(Context context, String inputId, String subjectId, String sessionId,
                                   String contactUser,String username,String inputField, String password, String verifyImageCode) {
        CommonParams params = CommonParams.create(context);
        String body = new Gson().toJson(params);
        JSONObject paramsJson;
        try {
            paramsJson = new JSONObject(body);
            paramsJson.put("input_id", inputId);
            // The four optional keys, subject_id, session_id, contact_user and verify_image_code,
            // are added only when their argument is non-null.
            if (subjectId != null) {
                paramsJson.put("subject_id", subjectId);
            }
            if (sessionId != null) {
                paramsJson.put("session_id", sessionId);
            }
            if (contactUser != null) {
                paramsJson.put("contact_user", contactUser);
            }
            // These three are put without a check; org.json removes a key when its value is null,
            // so a null username still yields no login_account.
            paramsJson.put("login_account", username);
            paramsJson.put("input_field", inputField);
            paramsJson.put("password", password);
            if (verifyImageCode != null) {
                paramsJson.put("verify_image_code", verifyImageCode);
            }

            // 是否是模拟器
            String isEmulator= LocalStorageMain.getInstance(context).getString("emulator_flag","");
            paramsJson.put("emulator_flag", isEmulator);

            body = paramsJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return body;
    }

}
