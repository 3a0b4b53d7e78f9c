/*
 * Pays through the Alipay SDK: doPay runs PayTask.payV2 on a worker thread with the order string
 * from the order response and posts the returned map to mHandler. The handler turns the map into a
 * PayResult and reports to the callback on the handler's thread. Status "9000" leads to onUpdate
 * with the order id that BasePayChannel stored before doPay; any other status, and invalid order
 * data, lead to onStart.
 */
package com.veldezo.zendanix.sdk.game.payment.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.veldezo.zendanix.sdk.game.payment.cmd.CmdGetOrderId;
import com.veldezo.zendanix.sdk.base.util.DebugLog;

import java.util.Map;

public class AlipaySdkChannel extends BasePayChannel {
    private static final int MSG_PAY_RESULT = 1;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this channel; that thread must have a Looper, and the callback runs on it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    DebugLog.toLogInside("resultInfo = " + resultInfo);
                    DebugLog.toLogInside("resultStatus = " + resultStatus);
                    // TextUtils.equals accepts null, so a missing resultStatus simply falls
                    // through to onStart.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        callback.onUpdate(orderId);
                    } else {
                        callback.onStart();
                    }
                    break;
                default:
                    callback.onStart();// 不可能发生
            }
        }
    };

    @Override
    public void doPay(final Activity activity, final CmdGetOrderId.Results results) {
        // Missing data or an empty query string ends the flow with onStart, before any thread is
        // started.
        if (results.data == null || TextUtils.isEmpty(results.data.alipayQuery)) {
            callback.onStart();// 无效数据
        } else {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(results.data.alipayQuery, true);
                    DebugLog.toLogInside("result = " + result.toString());
                    Message msg = new Message();
                    msg.what = MSG_PAY_RESULT;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // payV2 blocks until the Alipay flow ends, so it runs off the calling thread; its
            // result reaches the callback only by way of mHandler.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * Wraps the raw payV2 map; keys other than resultStatus, result and memo are ignored, and a
     * null map leaves all three fields null.
     */
    public class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }
            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    this.resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    this.result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    this.memo = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }

        /**
         * @return the memo
         */
        public String getMemo() {
            return memo;
        }

        /**
         * @return the result
         */
        public String getResult() {
            return result;
        }
    }
}
