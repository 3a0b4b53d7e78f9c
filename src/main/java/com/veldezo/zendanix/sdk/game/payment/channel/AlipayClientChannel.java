/*
 * Opens the payment URI returned by the order request in the Alipay app through an ACTION_VIEW
 * intent, then closes the calling activity. If the launch throws, a dialog offers to open Alipay's
 * download page in a browser instead.
 */
package com.veldezo.zendanix.sdk.game.payment.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.veldezo.zendanix.sdk.game.payment.cmd.CmdGetOrderId;

/**
 * 支付宝客户端支付
 */
public class AlipayClientChannel extends BasePayChannel {

    @Override
    public void doPay(final Activity activity, CmdGetOrderId.Results results) {
        // Only URIs beginning with "alipay" are launched; for anything else doPay returns without
        // touching the activity or the callback.
        if (results.data.uri.startsWith("alipay")) {// 唤起支付宝
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(results.data.uri));
                activity.startActivity(intent);
                // The activity is finished only after startActivity succeeds, so when no app
                // handles the URI the exception skips this step and the activity stays open to
                // show the dialog.
                activity.finish();
            } catch (Exception e) {
                new AlertDialog.Builder(activity).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                            }
                        }).setNegativeButton("取消", null).show();
            }
        }
    }
}
