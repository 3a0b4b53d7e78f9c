/*
 * Requests the device's OAID through the MdidSdkHelper library and hands it to an AppIdsUpdater
 * callback. getDeviceIds starts the library with this object as listener and turns its return code
 * into a boolean. The identifier itself arrives later in OnSupport, which forwards it to the
 * updater given at construction.
 */
package mobi.zendanix.tj;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    private static final String TAG = "zendanix_debug_tj";
    private AppIdsUpdater appIdsUpdater;

    public MiitHelper(Context context, AppIdsUpdater _appIdsUpdater) {
        appIdsUpdater = _appIdsUpdater;
    }

    public boolean getDeviceIds(Context cxt) {
        int result = initOaidSdk(cxt);
        // Four of the codes named in the log messages mean failure and return false; the
        // asynchronous-result code returns true. Any other value is logged and also treated as
        // success.
        if (result == 1008612) {
            Log.d(TAG, "OAID-不支持的设备");
            return false;
        }
        if (result == 1008613) {
            Log.d(TAG, "OAID-加载配置文件出错");
            return false;
        }
        if (result == 1008611) {
            Log.d(TAG, "OAID-不支持的设备厂商");
            return false;
        }
        if (result == 1008614) {
            Log.d(TAG, "OAID-获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
            return true;
        }
        if (result == 1008615) {
            Log.d(TAG, "OAID-反射调用出错");
            return false;
        }
        Log.d(TAG, "MdidSdkHelper return value: " + String.valueOf(result));
        return true;
    }

    private int initOaidSdk(Context cxt) {
        // Registers this object as the listener, so the OAID result is delivered through
        // OnSupport, possibly on a worker thread.
        int delay = MdidSdkHelper.InitSdk(cxt, true, this);

        return delay;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        Log.d(TAG, "OnSupport：isSupport=" + isSupport + ", IdSupplier=" + _supplier);
        // A null supplier forwards nothing; otherwise the OAID is passed on as returned, even if
        // null.
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        if (appIdsUpdater != null) {
            appIdsUpdater.OnIdsAvalid(oaid);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
