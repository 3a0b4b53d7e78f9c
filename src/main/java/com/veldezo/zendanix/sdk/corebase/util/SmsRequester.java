/*
 * Builds the SMS verification request from the shared common parameters plus the caller's account,
 * session, phone and image-code values. It then runs it as a CmdSmsResult command that shows a
 * loading message and carries the caller's tag. Results arrive through the supplied
 * ResultCallback. A separate helper starts an activity from any context, adding the new-task flag
 * when the context is not an Activity.
 */
package com.veldezo.zendanix.sdk.corebase.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldezo.zendanix.sdk.corebase.cmd.BaseCommand;
import com.veldezo.zendanix.sdk.corebase.cmd.CmdSmsResult;
import com.veldezo.zendanix.sdk.corebase.cmd.CmdSmsResult.Params;
import com.veldezo.zendanix.sdk.corebase.cmd.CmdSmsResult.Results;
import com.veldezo.zendanix.sdk.corebase.cmd.CommonParams;
import com.veldezo.zendanix.sdk.corebase.network.ResultCallback;

/**
 * Description: 短信接口请求器
 */

public class SmsRequester {

    /**
     * Delegates to the full overload with an empty isCheckUpdateApp.
     */
    public static void requestSmsCode(Context context, int isProxy,
                                      int type, String loginAccount, String coreUser, String sessionId,
                                      String phone, String verifyImageCode, ResultCallback<Results> callback, String cancelTag) {

        requestSmsCode(context, isProxy, type, loginAccount, coreUser, sessionId, phone, verifyImageCode, "", callback, cancelTag);
    }

    public static void requestSmsCode(Context context, int isProxy,
                                      int type, String loginAccount, String coreUser, String sessionId,
                                      String phone, String verifyImageCode, String isCheckUpdateApp, ResultCallback<Results> callback, String cancelTag) {
        //请求短信参数
        Params params = new Params();
        // Common fields are copied first, so the explicit assignments below override any field
        // with the same name.
        CommonUtil.copyFields(CommonParams.create(context), params);
        //链接方式
        params.isProxy = isProxy + "";
        //请求类型
        params.service = type + "";
        //登录返回的session
        params.sessionId = sessionId;
        //登录返回的core_user
        params.coreUser = coreUser;

        // 手机号
        params.phone = phone;

        // 登录账号
        params.loginAccount = loginAccount;

        // 验证码图片信息
        params.verifyImageCode = verifyImageCode;

        // 是否检测更新
        params.isCheckUpdateApp = isCheckUpdateApp;

        // Loading display, message and tag must be set before execute, since execute receives the
        // configured command.
        BaseCommand<Params, Results> cmd = new CmdSmsResult();
        cmd.setShowLoading(true);
        cmd.setLoadingMessage("请求中...");
        cmd.setTag(cancelTag);
        cmd.execute(context, params, callback);
    }

    public static void startActivitySafely(Context context, Intent intent) {
        if (null == context) {
            return;
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. setFlags
        // replaces any flags already on the intent rather than adding to them.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
