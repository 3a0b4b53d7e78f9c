/* Stand-in for the Baidu action SDK (com.baidu.mobads.action, not served by any registry): the called members only; they report nothing. */
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

public class BaiduAction {
    public static void setPrintLog(boolean print) {
    }

    public static void enableClip(boolean enable) {
    }

    public static void init(Context context, long appId, String secretKey) {
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void logAction(String action) {
    }

    public static void logAction(String action, JSONObject params) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void setPrivacyStatus(int status) {
    }

    public static void setOaid(String oaid) {
    }
}
