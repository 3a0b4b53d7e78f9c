/*
 * Polls the server for virtual-currency payments of the current user and passes each reported one
 * to TjUtils.virtualPayment. reportVirtualPayment runs only when the float box switch is 1, sends
 * CmdVirtualReport with the common params plus core user and login account, and calls
 * startReportLoop on success or failure. startReportLoop uses the static reporting flag to hold
 * one pending delayed run, which scheduleReport posts after the configured minutes; that run
 * clears the flag and calls reportVirtualPayment again.
 */
package com.veldezo.zendanix.sdk.game.login.util;

import android.content.Context;

import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.ThreadHelper;
import com.veldezo.zendanix.sdk.game.floatview.FloatBoxManager;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdVirtualReport;

public class VirtualReportHelper {

    /**
     * Set while a delayed run is pending and cleared by that run just before it reports again. If
     * the poll time is zero or less the flag is never cleared, so later startReportLoop calls do
     * nothing.
     */
    public static volatile boolean reporting;

    /**
     * 启动虚拟币支付上报
     */
    public static void reportVirtualPayment(final Context context) {
        // Called only for its effect before getParam; the returned instance is not used.
        FloatBoxManager.getInstance(context);
        // Any value other than 1 returns here, sending no request and scheduling no further run.
        boolean autoReporting = FloatBoxManager.getParam(context).virtualReportingSwitch == 1;
        if (!autoReporting) return;
        CmdVirtualReport.Params params = new CmdVirtualReport.Params();
        CommonUtils.copyFields(CommonParams.create(context), params);
        params.coreUser = UserInfoManager.getUserInfo(context).getCoreUser();
        params.loginAccount = UserInfoManager.getUserInfo(context).getLoginAccount();
        CmdVirtualReport cmd = new CmdVirtualReport();
        cmd.execute(context, params, new LoadCallback() {

            @Override
            public void onSuccess(Object object, String json) {
                handleResult((CmdVirtualReport.Results) object, json);
            }

            @Override
            public void onFailure(int statusCode, String responseString,
                                  String json) {
                DebugLog.toLogInside("vp report failure!");
                // A failed request still schedules the next attempt, so errors are retried after
                // the poll interval.
                startReportLoop(context);
            }

            private void handleResult(CmdVirtualReport.Results results, String json) {
                if (results != null && results.data != null) {
                    // Results that are closed or carry zero or negative money are not reported but
                    // still lead to the next scheduled run.
                    if (results.data.open && results.data.money > 0) {
                        // The login account comes from the request params, while the other values
                        // come from the response.
                        TjUtils.virtualPayment(context, results.data.ruleId, results.data.money,
                                results.data.orderId, results.data.coreUser, params.loginAccount);
                        DebugLog.toLogInside("vp report success!");
                    }
                }
                startReportLoop(context);
            }

        });
    }

    /**
     * 启动循环监听任务
     * @param context Context
     */
    private static void startReportLoop(final Context context) {
        if (reporting) return; // ensure single thread
        reporting = true;
        scheduleReport(context);
    }

    /**
     * 延时启动下次监听
     */
    private static void scheduleReport(final Context context) {
        FloatBoxManager.getInstance(context);
        final int loopTime = FloatBoxManager.getParam(context).virtualReportingPollTime;
        if (loopTime <= 0) return;
        // Delay in milliseconds: a poll time of 5 gives 5 * 60 * 1000 = 300000 ms, and values
        // above 35791 overflow the int product.
        ThreadHelper.getInstance().postDelayed(new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cleared first so that the startReportLoop call from the new request's
                    // callback can schedule again.
                    reporting = false;
                    reportVirtualPayment(context);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }), loopTime * 60 * 1000);

        DebugLog.toLogInside("vp report loop after " + loopTime + " minutes");
    }

}
