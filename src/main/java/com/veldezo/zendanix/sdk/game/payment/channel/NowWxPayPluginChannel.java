/*
 * Pays through the ipaynow plugin with pyVersion fixed at "2": doPay initialises the plugin,
 * registers this channel as the result receiver and passes the order's checkMsg. Results come back
 * through onIpaynowTransResult, through onPluginError, or as an activity result forwarded to
 * onActivityResult. Each is mapped to onUpdate with the stored order id, onStart or onError on the
 * callback.
 */
package com.veldezo.zendanix.sdk.game.payment.channel;

import android.app.Activity;
import android.content.Intent;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.game.payment.PayManager;
import com.veldezo.zendanix.sdk.game.payment.cmd.CmdGetOrderId;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.base.util.DebugLog;

import org.json.JSONObject;

/**
 * 现在微信支付插件支付
 */
public class NowWxPayPluginChannel extends BasePayChannel implements ReceivePayResult {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent carries no result, so nothing is reported.
        if (data == null) {
            return;
        }
        String respCode = data.getStringExtra("respCode"); // 00 支付成功，02 支付取消
        String errorCode = data.getStringExtra("errorCode");
        String errorMsg = data.getStringExtra("respMsg");
        // The checks are separate ifs rather than an else chain, but the codes are distinct, so at
        // most one fires; unlike onIpaynowTransResult, an unlisted code reports nothing.
        if (respCode.equals("00")) {// 成功
            callback.onUpdate(orderId);
        }
        if (respCode.equals("02")) {// 取消
            callback.onStart();
        }
        if (respCode.equals("01")) {// 失败
            callback.onError(-1, errorCode + ":" + errorMsg);
        }
        if (respCode.equals("03")) {// 未知
            callback.onError(-1, errorCode + ":" + errorMsg);
        }
    }

    @Override
    public void doPay(final Activity activity, CmdGetOrderId.Results results) {
        IpaynowPlugin.getInstance().init(activity);// 初始化微信插件
        // The receiver is registered before pay is called, so the plugin's result for this order
        // reaches this instance.
        IpaynowPlugin.getInstance().setCallResultReceiver(this).pay(results.data.checkMsg);
    }

    @Override
    public void onIpaynowTransResult(ResponseParams responseParams) {
        String respCode = responseParams.respCode;
        String errorCode = responseParams.errorCode;
        String errorMsg = responseParams.respMsg;
        DebugLog.toLogInside("onIpaynowTransResult respCode = " + respCode);
        // 00 reports success and 02 reports onStart. 01, 03 or any other code reports onError -1,
        // with errorCode and respMsg joined by a colon, e.g. "E1:timeout".
        if (respCode.equals("00")) {// 成功
            callback.onUpdate(orderId);
        } else if (respCode.equals("02")) {// 取消
            callback.onStart();
        } else if (respCode.equals("01")) {// 失败
            callback.onError(-1, errorCode + ":" + errorMsg);
        } else if (respCode.equals("03")) {// 未知
            callback.onError(-1, errorCode + ":" + errorMsg);
        } else {// 默认失败
            callback.onError(-1, errorCode + ":" + errorMsg);
        }
    }

    /**
     * Records the throwable through TjUtils with the channel ids from orderBaseData, then reports
     * error -1 to callback.
     */
    @Override
    public void onPluginError(Throwable error) {
        JSONObject orderBaseData = PayManager.getInstance().currentParams.orderBaseData;
        String channelId = orderBaseData.optString("channel_id");
        String channelVersion = orderBaseData.optString("channel_version");
        String sdkId = orderBaseData.optString("sdk_id");
        int skdModel = LocalStorageMain.getInstance(activity).getInt(AppConstants.ConfigKeys.SKD_MODEL, 1);
        // The tag differs from the Alipay plugin channel's, so the reports can be told apart.
        String functionDesc = "!NowWXPayPluginError";
        TjUtils.tjFunctionExceptionInfo(activity, channelId, channelVersion, sdkId, skdModel, functionDesc, null, error);
        callback.onError(-1, String.valueOf(error));
    }

    @Override
    protected String getPyVersion() {
        // Replaces the pyVersion from PayManager's shared params, so orders placed by pay2 for
        // this channel always carry "2".
        return "2";
    }
}
