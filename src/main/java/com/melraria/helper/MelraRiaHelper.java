/*
 * Connects game scripts to the platform SDK modules through one lazily created instance. u7Init
 * must run before the other calls. It stores the activity, keeps it as the Unity player when it
 * implements IUnityPlayer, loads plugin config, initialises ExtFuncHelper, installs the SDK
 * listener and only then initialises MelraRia. Requests such as login, pay, event data and
 * extension codes are forwarded to MelraRiaUserPay and other SDK singletons. Results come back
 * through the listener's onResult2 into callbackToUnity, which sends a code/data JSON string to
 * the GameStage object's JavaCallBack method.
 */
package com.melraria.helper;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.melraria.core.PluginFactory;
import com.melraria.core.MelraRia;
import com.melraria.core.U7Code;
import com.melraria.core.base.IUnityPlayer;
import com.melraria.core.base.MelraRiaAdapter;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;
import com.melraria.core.impl.MelraRiaPhoto;
import com.melraria.core.impl.MelraRiaPush;
import com.melraria.core.impl.MelraRiaSpeech;
import com.melraria.core.impl.MelraRiaUserPay;
import com.melraria.util.DeviceUtils;
import com.melraria.util.MelraRiaLog;
import com.melraria.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MelraRiaHelper {

    private static MelraRiaHelper _instance;
    /**
     * Null unless the activity given to u7Init implements IUnityPlayer. In that case
     * callbackToUnity drops its messages.
     */
    private IUnityPlayer unityPlayer;
    /**
     * The activity from u7Init. It is the Context for toasts, brightness, device and package
     * queries, so those calls need u7Init first.
     */
    private Activity context;


    public static MelraRiaHelper getInstance() {
        if (_instance == null) {
            _instance = new MelraRiaHelper();
        }
        return _instance;        
    }

    public void u7Init(Activity activity, Bundle savedInstanceState) {
        this.context = activity;

        if (activity instanceof IUnityPlayer) {
            this.unityPlayer = (IUnityPlayer) activity;
        }
        // Config is loaded first. The listener is registered before MelraRia.u7Init so that results
        // raised during init can reach it.
        PluginFactory.initConfig(activity);

        ExtFuncHelper.getInstance().u7Init(activity, savedInstanceState);
        // Of the overrides here, only onResult2 forwards anything; the init, token and
        // switch-login callbacks are left empty.
        MelraRia.getInstance().setSdkListener(new MelraRiaAdapter() {
            @Override
            public void onResultToken(String tokenParamsJson) {
            }

            @Override
            protected void onSdkInitSuccess(int eventCode, String message) {

            }

            @Override
            protected void onSdkInitFail(int eventCode, String message) {

            }

            @Override
            protected void onSdkSwitchLoginSuccess(int eventCode, String message) {
            }

            @Override
            protected void onResult2(int eventCode, String eventData) {
                // Wraps the event as code and msg, and callbackToUnity nests that object under
                // "data". For example, event 100 with "ok" gives
                // {"code":100,"data":{"code":100,"msg":"ok"}}.
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject();
                    jsonObj.put("code", eventCode);
                    jsonObj.put("msg", eventData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callbackToUnity(eventCode, jsonObj);
            }
        });
        MelraRia.getInstance().u7Init(activity, savedInstanceState);
    }


    /**
     * Builds {"code":code,"data":object} and leaves "data" out when object is null. A JSONObject
     * argument is nested as an object, not a string. The message is only sent and logged when a
     * Unity player is known.
     */
    public void callbackToUnity(int code, Object object) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", code);
            if (object != null) {
                jo.put("data", object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String msg = jo.toString();

        if (unityPlayer != null) {
            unityPlayer.UnitySendMessage("GameStage", "JavaCallBack", msg);
            MelraRiaLog.i("callbackToUnity:", msg);
        }
    }


    public void login() {
        MelraRiaUserPay.getInstance().login(0);
        MelraRiaLog.i("login", "login");
    }

    public void cpLogin() {
    }

    public void switchAccount() {
        MelraRiaUserPay.getInstance().switchLogin();
        MelraRiaLog.i("switchAccount", "switchAccount");
    }

    public void logout() {
        MelraRiaUserPay.getInstance().logout(0);
        MelraRiaLog.i("logout", "logout");
    }

    public void showUserCenter() {
        MelraRiaUserPay.getInstance().showUserCenter();
        MelraRiaLog.i("showUserCenter", "showUserCenter");
    }


    /**
     * Codes 4002 and 4003 are handled here. Every other code goes to both ExtFuncHelper and
     * MelraRiaUserPay, in that order, and push codes also to MelraRiaPush.
     */
    public void extFunc(final int code, String jsonData) {

        MelraRiaLog.i("extFunc", "code=" + code);

        // For 4002 the raw data string goes to Utils.savePath2Gallery. For 4003 the reply
        // {"emulator":true} or {"emulator":false} is returned at once through callbackToUnity
        // under the same code.
        if (code == 4002) {
            Utils.savePath2Gallery(context, jsonData);
        } else if (code == 4003) {
            boolean emulator = DeviceUtils.isEmulator(context);
            JSONObject jo = new JSONObject();
            try {
                jo.put("emulator", emulator);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callbackToUnity(code, jo);
        } else {
            ExtFuncHelper.getInstance().extFunc(code, jsonData);
            MelraRiaUserPay.getInstance().extFunc(code, jsonData);
            // Push codes are those strictly between U7Code.PUSH_BEGIN and U7Code.PUSH_END, with
            // both bounds excluded. Such codes have already gone to the two handlers above as
            // well.
            if (code > U7Code.PUSH_BEGIN && code < U7Code.PUSH_END) MelraRiaPush.getInstance().extFunc(code, jsonData);
        }   
    }

    public void pay(String jsonData) {
        MelraRiaLog.i("melraria", jsonData);
        // The raw request is logged before PayParams.create parses it, so the JSON is recorded
        // even when parsing fails.
        PayParams params = PayParams.create(jsonData);
        MelraRiaUserPay.getInstance().pay(params);
    }

    public void doEventData(String jsonData) {
        // The event code comes from the parsed JSON, not from a separate argument.
        UserParams userParams = UserParams.valueOf(jsonData);
        int code = userParams.code;
        MelraRiaUserPay.getInstance().onEventData(code, userParams);
        MelraRiaLog.i("code:" + code + ",jsonData", jsonData);

    }


    public void toastText(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /** The activity window's screen brightness (0..1), set on the UI thread. */
    public void setBrightness(final String val) {
        // Window attributes are changed on the UI thread, so the update is posted there. A value
        // that is not a float throws NumberFormatException inside this runnable on the UI thread,
        // not in the caller.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.screenBrightness = Float.parseFloat(val);
                context.getWindow().setAttributes(lp);
            }
        });
    }


    // speech 1开始 2结束 其它是取消
    public void speech(int type, String accessToken) {
        MelraRiaLog.i("speech:", "speech" + type);
        if (type == 1) {
            MelraRiaSpeech.getInstance().start(accessToken);
        } else if (type == 2) {
            MelraRiaSpeech.getInstance().stop();
        } else {
            MelraRiaSpeech.getInstance().cancel();
        }
    }

    public void gameQuit() {
        MelraRia.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MelraRiaHelper.this.unityPlayer.GameQuit();
            }
        });
    }


    public void playAudio(String text) {
        MelraRiaLog.i("playAudio:", "playAudio");
        MelraRiaSpeech.getInstance().playWav(text);
    }


    public String getGameVersion() {
        // Falls back to "99.99.99" when the package lookup throws. versionName can still be null
        // if the manifest sets none.
        String newVerName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            newVerName = packageInfo.versionName;
        } catch (Exception e) {
            newVerName = "99.99.99";
            Log.e("VersionInfo", "Exception", e);
        }
        return newVerName;
    }


    public String getSdkConfig() {
        return MelraRia.getInstance().getSdkParams().getSdkParamJson();
    }

    public String getDeivceId() {
        return DeviceUtils.getDeviceID(context);
    }

    public void downloadApk(String apkurl) {
        MelraRiaUserPay.getInstance().downloadApk(apkurl);
    }

    public int getBatteryLevel() {
        return MelraRiaUserPay.getInstance().getBatteryLevel();
    }


    public void takePhoto(int type, String fileName) {
        MelraRiaPhoto.getInstance().takePhoto(type, fileName);
    }

    public void downPhoto(String url) {
        MelraRiaPhoto.getInstance().downPhoto(url);
    }

    public long getFreeSpace() {
        return DeviceUtils.getFreeSpace();
    }
}
