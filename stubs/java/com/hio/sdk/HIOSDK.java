/* Stand-in for the HIO SDK (com.hio.sdk, not served by any registry): the called members only; they report nothing. */
package com.hio.sdk;

import android.content.Context;

import java.util.HashMap;

public class HIOSDK {

    /** Asked by the SDK whether the user agreed to the privacy policy. */
    public interface PrivacyCallback {
        boolean isAgreed();
    }

    private static final HIOSDK INSTANCE = new HIOSDK();

    public static HIOSDK getInstance() {
        return INSTANCE;
    }

    public void setShowToast(boolean show) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void init(Context context, String appId, String token, PrivacyCallback privacy) {
    }

    public void setOAID(Context context, String oaid) {
    }

    public void onEvent(String name, HashMap<String, Object> values) {
    }
}
