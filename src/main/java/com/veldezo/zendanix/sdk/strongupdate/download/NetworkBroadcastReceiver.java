package com.veldezo.zendanix.sdk.strongupdate.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;

/**
 * 网络变化：非wifi或无网络时暂停下载；wifi 通知 1001，移动网络通知 1002
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int type = DeviceInfo2.getNetworkType(context);
        DebugLog.toLog("NetworkBroadcastReceiver networkType = " + type);
        if (type != 1) {
            DownloadManager.getInstance().pauseAll();
        }
        if (type == 1) {
            DownloadManager.getInstance().notifyNetwork(1001);
        } else if (type != 0) {
            DownloadManager.getInstance().notifyNetwork(1002);
        }
    }
}
