/*
 * Implements IUserPay without an external account service. u7Init stores the activity and reports
 * code 1 to MelraRia. Login and pay open SimpleLoginPay dialogs on that stored activity, so u7Init
 * has to run before either of them. A completed login has its JSON response extended with the
 * channel, tpid and areaId values from MelraRia's SDK params and is reported with code 4. The
 * remaining callbacks only write a debug log.
 */
package com.melraria.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.core.MelraRia;
import com.melraria.core.base.IUserPay;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;
import com.melraria.util.MelraRiaLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purpose: 账号渠道接口,
 */
public class NoneUserPay implements IUserPay {
    /**
     * Set only by u7Init; login and pay pass it to SimpleLoginPay as the host for their dialogs.
     */
    private Activity activity;
    private static final String sTag = "NoneUserPay";

    @Override
    public void u7Init(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;

        MelraRiaLog.d(sTag, "init");
        MelraRia.getInstance().onResult(1, "初始化成功");
    }

    @Override
    public void pay(PayParams payParams) {
        // Prepending an empty string turns the amount into the text shown in the read-only pay
        // form.
        String amount = "" + payParams.getAmount();
        String productId = payParams.getWaresid();
        String productName = payParams.getProductName();
        String ext = payParams.getCustomInfo();
        String orderId = payParams.getOrderId();

        // The pay window only displays these values, so this method never reports a pay result to
        // MelraRia.
        SimpleLoginPay.getInstance().showPayView(activity, amount, orderId, productId, productName, ext);
    }

    @Override
    public void login(final int errorCode) {
        // The dialog's login button is the only caller of onFinish; resultCode is not read here.
        SimpleLoginPay.getInstance().showLoginView(activity, new SimpleLoginPay.IPlugCallBack() {
            @Override
            public void onFinish(int resultCode, String response) {
                JSONObject data = null;
                // The dialog sends {"nick_name":"a","account":"a"} for the name "a"; after the
                // three puts the reported object also holds channel, tpid and areaId.
                try {
                    data = new JSONObject(response);
                    data.put("channel", MelraRia.getInstance().getSdkParams().getChannelId());
                    data.put("tpid", MelraRia.getInstance().getSdkParams().getTpId());
                    data.put("areaId", MelraRia.getInstance().getSdkParams().getAreaId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    MelraRiaLog.d(sTag, "sdk_login_result invalid:" + response);
                    // On a parse or put failure nothing is reported, so MelraRia receives no login
                    // result for this attempt.
                    return;
                }

                MelraRiaLog.d(sTag, "sdk_login_result:" + data.toString());
                MelraRia.getInstance().onResult(4, data.toString());
            }
        });
    }

    @Override
    public void switchLogin() {
        MelraRiaLog.d(sTag, "switchLogin");
    }

    @Override
    public void logout(int errorCode) {
        MelraRiaLog.d(sTag, "logout");
    }

    @Override
    public void showUserCenter() {
        MelraRiaLog.d(sTag, "showUserCenter");
    }

    @Override
    public void extFunc(int func, String str) {
        MelraRiaLog.d(sTag, "extFunc:" + func + ">>" + str);
    }

    @Override
    public void onEventData(int code, UserParams param) {
        MelraRiaLog.d(sTag, "onEventData>" + code + ">");
    }

    @Override
    public void onExitGame() {
        MelraRiaLog.d(sTag, "onExitGame");
    }
}
