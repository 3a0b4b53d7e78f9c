/*
 * Shows msg as a long-duration toast; call it from a thread that has a Looper, usually the main
 * thread.
 */
package com.veldezo.zendanix.sdk.game.payment.crypto;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil
{
	public static void toast(Context ctx, String msg)
	{
		Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
	}
}
