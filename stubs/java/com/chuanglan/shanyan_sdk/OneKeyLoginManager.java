/*
 * Stand-in for the Shanyan (chuanglan) one-key login SDK, which no package registry serves.
 * Only the members the SDK calls. It answers that one-key login is unavailable on this device:
 * init and phone info report a failure code (not 1022), opening the auth page reports a failure
 * code (not 1000), so the calling code falls back to its other login forms.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.PricacyOnClickListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    /** The code this stand-in answers with: one-key login is not available here. */
    public static final int UNAVAILABLE = 1023;
    private static final String UNAVAILABLE_RESULT = "{\"innerCode\":" + UNAVAILABLE
            + ",\"innerDesc\":\"one-key login is unavailable on this device\"}";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        if (listener != null) {
            listener.getInitStatus(UNAVAILABLE, UNAVAILABLE_RESULT);
        }
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (listener != null) {
            listener.getPhoneInfoStatus(UNAVAILABLE, UNAVAILABLE_RESULT);
        }
    }

    public void setDebug(boolean debug) {
    }

    public void setPrivacyOnClickListener(PricacyOnClickListener listener) {
    }

    public void setActionListener(ActionListener listener) {
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
    }

    /** No auth page opens: the open listener hears the failure, the login listener nothing. */
    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (openListener != null) {
            openListener.getOpenLoginAuthStatus(UNAVAILABLE, UNAVAILABLE_RESULT);
        }
    }

    public void finishAuthActivity() {
    }
}
