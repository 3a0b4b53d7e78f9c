/*
 * Saves and loads one order state string per user in LocalStorageMain. The key is the current core
 * user id followed by ORDER_STATE_KEY, so users on one device keep separate values.
 */
package com.veldezo.zendanix.sdk.game.payment;

import android.content.Context;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;

public class OrderStateStore {

    public static void saveOrderState(Context context, String orderState) {
        // A null context saves nothing.
        if (context == null) return;

        String coreUserId = UserInfoManager.getUserInfo(context).getCoreUser();
        String orderStoreKey = coreUserId + AppConstants.Keys.ORDER_STATE_KEY;

        LocalStorageMain localStorageMain = LocalStorageMain.getInstance(context);
        localStorageMain.putString(orderStoreKey, orderState);
    }


    public static String loadOrderState(Context context) {
        // A null context yields the empty string, as a missing key does below.
        if (context == null) return "";

        String coreUserId = UserInfoManager.getUserInfo(context).getCoreUser();
        String orderStoreKey = coreUserId + AppConstants.Keys.ORDER_STATE_KEY;
        LocalStorageMain sdcard = LocalStorageMain.getInstance(context);
        String orderState = sdcard.getString(orderStoreKey, "");
        return orderState;
    }
}
