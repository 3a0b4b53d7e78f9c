/*
 * Stand-in for UnionPay's UPPayAssistEx (vendor jar, not served by any registry). Only the member
 * the SDK calls. It opens the stand-in UnionPay pay screen (com.unionpay.uppay.PayActivity), which
 * answers "cancel" at once: no payment is ever made.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    /** Request code under which the pay screen answers in the caller's onActivityResult. */
    public static final int REQUEST_CODE = 10;

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
