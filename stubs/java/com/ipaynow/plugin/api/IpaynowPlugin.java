/*
 * Stand-in for the ipaynow pay plug-in (vendor SDK, not served by any registry). Only the members
 * the SDK calls. pay() makes no payment: it answers respCode "02" (cancelled) on the main thread.
 */
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {
    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    public IpaynowPlugin init(Activity activity) {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String checkMsg) {
        final ReceivePayResult target = receiver;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ResponseParams params = new ResponseParams();
                params.respCode = "02";
                params.errorCode = "";
                params.respMsg = "stand-in: payment cancelled";
                target.onIpaynowTransResult(params);
            }
        });
    }
}
