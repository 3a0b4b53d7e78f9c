/*
 * Stand-in for UnionPay's pay screen (com.unionpay.uppay.PayActivity of the vendor jar). It pays
 * nothing: it returns the extra pay_result = "cancel" to the caller and closes.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
