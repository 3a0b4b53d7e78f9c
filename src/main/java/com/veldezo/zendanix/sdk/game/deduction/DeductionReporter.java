/*
 * Reports a deduction order to the server and keeps polling until the server stops asking.
 * reportDeduction builds the request from common device parameters plus the order fields and then
 * runs it. A success with polling set, or any failure, goes to scheduleReport. scheduleReport
 * calls reportDeduction again after a delay with the same arguments. The loop ends when the
 * activity is gone, the response has no data, or the server clears polling. Each of those endings
 * records the outcome through TjUtils.deductionPayment. The static appContext is shared across
 * rounds so that the final record can be made without an activity.
 */
package com.veldezo.zendanix.sdk.game.deduction;

import android.app.Activity;
import android.content.Context;

import com.veldezo.zendanix.sdk.base.cmd.CmdDeductionReportRule;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.ThreadHelper;

/**
 * 代扣上報
 */
public class DeductionReporter {
    /**
     * Application context taken from the first call that had an activity. The ending branches use
     * it because the activity may be null or finishing by then.
     */
    private static Context appContext;
    /**
     * 上报代扣，服务端要求轮询时会按返回的间隔重复发送该请求
     * @param activity
     * @param orderId      订单号
     * @param money        订单金额
     * @param roleRank     角色级别
     * @param roleId       角色id
     * @param coreUser     用户核心id
     * @param payType      订单类型
     * @param orderAmount  原始订单金额
     */
    public static void reportDeduction(Activity activity, String orderId, int money, String roleRank, String roleId, String coreUser, String payType,
                                       String orderAmount) {
        // Set at most once. Later calls keep the first value even when they pass a different
        // activity.
        if (appContext == null && activity != null) {
            appContext = activity.getApplicationContext();
        }
        // A missing or finishing activity ends the loop with reportStatus 1 and records it. On a
        // first call with a null activity, appContext is still null and is passed on as is.
        if (activity == null || activity.isFinishing()) {
            CmdDeductionReportRule.Data data = new CmdDeductionReportRule.Data();
            data.reportStatus = 1;
            data.reason = "errorMessage:" + "activity is null";
            TjUtils.deductionPayment(appContext, money, coreUser, orderId, payType, data,
                    orderAmount, null);
            return;
        }
        CmdDeductionReportRule reportRule = new CmdDeductionReportRule();
        reportRule.setRetryOnFail(true);
        CmdDeductionReportRule.Params params = new CmdDeductionReportRule.Params();
        // The order fields are assigned after the common parameters are copied, so the copy cannot
        // replace them.
        CommonUtils.copyFields(CommonParams.create(activity), params);
        params.coreUser = coreUser;
        params.roleRank = roleRank;
        params.roleId = roleId;
        params.orderId = orderId;
        params.money = money;
        params.orderAmount = orderAmount;
        reportRule.execute(activity, params, new LoadCallback() {
            @Override
            public void onSuccess(Object obj, String msg) {
                CmdDeductionReportRule.Results results = (CmdDeductionReportRule.Results) obj;
                handleResults(results, msg);
            }

            @Override
            public void onFailure(int type, String error, String msg) {
                // Passing interval 0 makes scheduleReport fall back to its 30-second default.
                scheduleReport(activity, orderId, money, roleRank, roleId, coreUser, payType, 0,
                        orderAmount);
            }

            private void handleResults(CmdDeductionReportRule.Results results, String msg) {
                // No response, or a response without data, ends the loop as a failure
                // (reportStatus 1). A reason is filled in only when results itself is not null.
                if (results == null || results.data == null) {
                    CmdDeductionReportRule.Data data = new CmdDeductionReportRule.Data();
                    data.reportStatus = 1;
                    if (results != null) {
                        data.reason = "errorMessage:" + results.message;
                    }
                    TjUtils.deductionPayment(appContext, money, coreUser, orderId, payType, data,
                            orderAmount, msg);
                    return;
                }

                // When the server asks for polling, its interval sets the next delay. For example,
                // 10 waits 10 000 ms, while 0 or a negative value waits 30 000 ms.
                if (results.data.polling) {
                    scheduleReport(activity, orderId, money, roleRank, roleId, coreUser,
                            payType, results.data.interval,
                            orderAmount);
                } else {
                    // Final round: the server's own data, not a built failure, is recorded.
                    DebugLog.toLogInside("deduction report loop finished");
                    TjUtils.deductionPayment(appContext, money, coreUser, orderId, payType,
                            results.data, orderAmount, msg);
                }
            }
        });
    }

    /**
     * Each round calls reportDeduction again with the original arguments, including the original
     * activity. If that activity has finished by then, the next round ends in the missing-activity
     * branch.
     */
    private static void scheduleReport(final Activity activity, final String orderId,
                                       final int money, final String roleRank, final String roleId,
                                       final String coreUser, final String payType,
                                       int interval, final String orderAmount) {
        // 未给出有效间隔时默认30秒后重试
        int delayInSec = interval > 0 ? interval : 30;
        // Delay in milliseconds is delayInSec * 1000. For example, interval 5 gives 5000 and
        // interval -1 gives 30000.
        try {
            ThreadHelper.getInstance().postDelayed(new Thread(new Runnable() {

                @Override
                public void run() {
                    // Exceptions from the repeated call are printed here so they do not escape the
                    // delayed task.
                    try {
                        reportDeduction(activity, orderId, money, roleRank, roleId, coreUser,
                                payType, orderAmount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }), delayInSec * 1000);
            DebugLog.toLogInside("deduction report loop after " + delayInSec + " seconds");
        } catch (Exception e) {
            // If posting fails, no further round is scheduled and no final outcome is recorded for
            // this order.
            e.printStackTrace();
            DebugLog.toLogInside("deduction report loop exception");
        }
    }
}
