/*
 * Fetches web inject settings for the current user and stores them on the float box params.
 * fetchWebInject builds CmdWebInject params from the common params plus the core user, and the
 * success callback writes results.data into FloatBoxManager.getParam(activity).webInject.
 */
package com.veldezo.zendanix.sdk.game.login.util;

import android.app.Activity;

import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.game.floatview.FloatBoxManager;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdWebInject;

/**
 * web注入帮助类
 */
public class WebInjectHelper {

    /**
     * 获取web注入参数
     * @param activity Activity
     */
    public static void fetchWebInject(final Activity activity) {
        CmdWebInject.Params params = new CmdWebInject.Params();
        CommonUtils.copyFields(CommonParams.create(activity), params);
        params.coreUser = UserInfoManager.getUserInfo(activity).getCoreUser();
        CmdWebInject cmd = new CmdWebInject();
        cmd.execute(activity, params, new LoadCallback() {

            @Override
            public void onSuccess(Object object, String json) {
                handleResult((CmdWebInject.Results) object, json);
            }

            @Override
            public void onFailure(int statusCode, String responseString,
                                  String json) {
                // ignore the error
            }

            private void handleResult(CmdWebInject.Results results, String json) {
                // A null result or null data leaves any earlier webInject value in place.
                if (results == null || results.data == null) return;
                // Called only for its effect before getParam; its return value is not used.
                FloatBoxManager.getInstance(activity);
                FloatBoxManager.getParam(activity).webInject = results.data;
            }

        });
    }
}
