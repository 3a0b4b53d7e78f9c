/*
 * Shows long-duration toasts, either at the default position or centred on the screen.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 居中显示,并按height设置纵向偏移
     *
     * @param context
     * @param msg
     * @param height
     */
    public static void showToastAt(Context context, String msg, int height) {
        // height is a vertical offset in pixels from the centre; positive values move the toast
        // down.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, height);
        toast.show();
    }

    /**
     * 居中显示
     *
     * @param context
     * @param msg
     */
    public static void showCenterToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
