/*
 * Pays through the ipaynow plugin: doPay initialises the plugin with the activity, registers this
 * channel as the result receiver and passes the order's checkMsg. The plugin then calls back
 * onIpaynowTransResult with a response code or onPluginError with a throwable. Both translate into
 * calls on the callback stored by BasePayChannel.
 */
package com.veldezo.zendanix.sdk.game.payment.channel;

import android.app.Activity;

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
 * 现在支付宝插件支付
 */
public class NowAlipayPluginChannel extends BasePayChannel implements ReceivePayResult {

    @Override
    public void doPay(final Activity activity, CmdGetOrderId.Results results) {
        // init runs before setCallResultReceiver and pay, and the receiver is registered before
        // pay so the result of this order reaches this instance.
        IpaynowPlugin.getInstance().init(activity);
        IpaynowPlugin.getInstance().setCallResultReceiver(this).pay(results.data.checkMsg);
    }

    @Override
    public void onIpaynowTransResult(ResponseParams responseParams) {
        String respCode = responseParams.respCode;
        String errorCode = responseParams.errorCode;
        String errorMsg = responseParams.respMsg;
        DebugLog.toLogInside("respCode = " + respCode + ", errorCode = " + errorCode + ", errorMsg = " + errorMsg);
        // Code 00 reports success with the stored order id and 02 reports onStart. 01, 03 and any
        // other code all become onError -1, with a message built from errorCode and respMsg such
        // as "E1:declined".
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
     * Records the throwable through TjUtils, with channel ids from orderBaseData, then reports it to
     * callback as error -1. SKD_MODEL defaults to 1 when unset.
     */
    @Override
    public void onPluginError(Throwable error) {
        JSONObject orderBaseData = PayManager.getInstance().currentParams.orderBaseData;
        String channelId = orderBaseData.optString("channel_id");
        String channelVersion = orderBaseData.optString("channel_version");
        String sdkId = orderBaseData.optString("sdk_id");
        int skdModel = LocalStorageMain.getInstance(activity).getInt(AppConstants.ConfigKeys.SKD_MODEL, 1);
        // This tag separates reports from this channel from those of the WeChat plugin channel.
        String functionDesc = "!NowAlipayPayPluginError";
        TjUtils.tjFunctionExceptionInfo(activity, channelId, channelVersion, sdkId, skdModel, functionDesc, null, error);
        callback.onError(-1, String.valueOf(error));
    }
}
