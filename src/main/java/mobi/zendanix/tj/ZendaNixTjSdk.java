/*
 * Exposes the SDK's public entry points as static methods that forward their arguments unchanged
 * to the TjFacade method of the same name; clearCache and setDebug alone have empty bodies.
 * create, initTj, tjEvent and tjGameEvent first log through DebugLog and return early on a null
 * context or payload, and the two event methods also drop an empty key or name. Every forwarded
 * call sits in a try block that catches Exception and prints its stack trace, so such failures do
 * not reach the caller. On such a failure the String getters return "" and getDeviceJSONObject
 * returns an empty JSONObject, while Errors, being outside Exception, still propagate.
 */
package mobi.zendanix.tj;

import android.content.Context;
import android.text.TextUtils;

import mobi.zendanix.tj.util.DebugLog;

import org.json.JSONObject;

public class ZendaNixTjSdk {

    /**
     * Empty body: the context is ignored and calling this changes nothing.
     */
    public static void clearCache(Context context){
    }

    /**
     * The null checks run before the try block, so a null argument is logged and ignored rather
     * than passed to TjFacade.
     */
    public static void create(Context context, ZendaNixTjEventInfo event) {

        if (context == null) {
            DebugLog.d("error:create(), the  Context is null");
            return;
        }

        if(event == null){
            DebugLog.d("error:create(), the ZendaNixTjEventInfo is null");
            return;
        }

        try {
            TjFacade.create(context, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void initTj(Context context,ZendaNixTjEventInfo event) {

        if (context == null) {
            DebugLog.d("error:initTj(), the  Context is null");
            return;
        }

        if(event == null){
            DebugLog.d("error:initTj(), the ZendaNixTjEventInfo is null");
            return;
        }

        try {
            TjFacade.initTj(context,event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void tjEvent(Context context, ZendaNixTjEventInfo event) {

        if (context == null) {
            DebugLog.d("error:tjEvent(), the Context is null");
            return;
        }

        if (event == null) {
            DebugLog.d("error:tjEvent(), the ZendaNixTjEventInfo is null");
            return;
        }

        // TextUtils.isEmpty is true for both null and "", so either drops the event, while a key
        // of a single space passes and is forwarded.
        if (TextUtils.isEmpty(event.getEventKey())) {
            DebugLog.d("error:tjEvent(), the event key in ZendaNixTjEventInfo is empty");
            return;
        }

        try {
            TjFacade.tjEvent(context, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description 上报游戏中的事件
     */
    public static void tjGameEvent(Context context, ZendaNixTjGameInfo gameInfo) {

        if (context == null) {
            DebugLog.d("error:tjGameEvent(), the Context is null");
            return;
        }

        if (gameInfo == null) {
            DebugLog.d("error:tjGameEvent(), the ZendaNixTjGameInfo is null");
            return;
        }

        if (TextUtils.isEmpty(gameInfo.getEventName())) {
            DebugLog.d("error:tjGameEvent(), the event name in zendaNixTjGameInfo is empty");
            return;
        }

        try {
            TjFacade.tjGameEvent(context, gameInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No null check here: a null context goes straight to TjFacade, and any NullPointerException
     * it raises is caught and printed like other exceptions.
     */
    public static void onResume(Context context) {
        try {
            TjFacade.onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Context context) {

        try {
            TjFacade.onPause(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Still forwards to TjFacade.retain despite being deprecated.
     */
    @Deprecated
    public static void retain(Context context){

        try {
            TjFacade.retain(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three channel strings are passed through unchecked and may be null.
     */
    public static void onNextDayStay(Context context , String channel1,String channel2,String channel3){

        try {
            TjFacade.onNextDayStay(context,channel1,channel2,channel3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onWeekStay(Context context , String channel1,String channel2,String channel3){

        try {
            TjFacade.onWeekStay(context,channel1,channel2,channel3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onExitApp(){

        try {
            TjFacade.onExitApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return OAID
     */
    public static String getOAID() {
        // TjFacade's result is returned as is, null included; "" comes back only when the call
        // throws.
        try {
            return TjFacade.getOAID();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 设置OAID
     */
    public static void setOAID(String oaid) {
        try {
            TjFacade.setOAID(oaid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return deviceKey
     */
    public static String getDeviceKey(Context context) {
        try {
            return TjFacade.getDeviceKey(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 设置deviceKey
     */
    public static void setDeviceKey(String deviceKey) {
        try {
            TjFacade.setDeviceKey(deviceKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return imei
     */
    public static String getImei(){
        try {
            return TjFacade.getImei();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 设置imei
     */
    public static void setImei(String imei) {
        try {
            TjFacade.setImei(imei);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return sdk的完整版本号
     */
    public static String getSdkFullVersion() {
        try {
            return TjFacade.getSdkFullVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * @return 设备信息,出错时为空的JSONObject
     */
    public static JSONObject getDeviceJSONObject(Context context) {

        // Starting from null lets one check cover both a thrown exception and a null result from
        // TjFacade, so callers never receive null.
        JSONObject deviceJSONObj = null;

        try {
            deviceJSONObj = TjFacade.getDeviceJSONObject(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (deviceJSONObj == null) {
            deviceJSONObj = new JSONObject();
        }

        return deviceJSONObj;
    }

    /**
     * @Description 用于更新Tj的基础信息
     */
    public static void updateTjInfo(Context context, ZendaNixTjUpdateInfo info){

        // Unlike create and the event methods, this checks neither context nor info for null
        // before the call.
        try {
            TjFacade.updateTjInfo(context, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty body: the flag is ignored.
     */
    @Deprecated
    public static void setDebug(boolean isDebug){

    }

    /**
     * ex is only handed on, not rethrown here; the catch covers exceptions raised by TjFacade
     * while it handles ex.
     */
    public static void uncaughtException(final Context context,ZendaNixTjEventInfo info, final Thread thread,
                                         final Throwable ex){
        try {
            TjFacade.uncaughtException(context,info, thread, ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mContext and event are passed on without null checks.
     */
    public static void initExceptionPreHandler(final Context mContext,ZendaNixTjEventInfo event){
        try {
            TjFacade.initExceptionPreHandler(mContext,event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
