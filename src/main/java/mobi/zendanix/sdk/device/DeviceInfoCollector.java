/*
 * Builds one DeviceInfo snapshot from Android system services, build constants and two /proc
 * files, and offers standalone checks for connectivity and installed packages. collectDeviceInfo
 * reads each source in its own try block, so a failure in one is logged and the others still fill
 * their fields. The network type is written in sequence, and later steps override earlier ones:
 * cellular generation first, then the proxy check, then the active Wi-Fi check. The device ID is
 * an MD5 of the Wi-Fi MAC, telephony ID and IMSI joined together, and the fingerprint is an MD5 of
 * the /proc contents.
 */
package mobi.zendanix.sdk.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import mobi.zendanix.sdk.util.Hash;
import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * 用来采集设备基础信息的辅助类
 *
 */
public class DeviceInfoCollector {
    public DeviceInfoCollector() {

    }

    /**
     * Returns null for a null context; otherwise it always returns a DeviceInfo, leaving fields
     * unset where a service was missing or threw.
     */
    public static DeviceInfo collectDeviceInfo(Context context) {
        if (context == null) {
            return null;
        }

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setPlatform(1);

        // ANDROID_ID is read first because on API 29 and above it also serves as the IMEI value.
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        deviceInfo.setAndroidId(androidId);

        // wifi关闭时先打开wifi读取信息，再关闭
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                if (wifi.isWifiEnabled()) {
                    mac = readWifiInfo(deviceInfo, wifi);
                } else {
                    wifi.setWifiEnabled(true);
                    mac = readWifiInfo(deviceInfo, wifi);
                    wifi.setWifiEnabled(false);
                }
            }
        } catch (Exception e) {
            Logger.e(e);
            e.printStackTrace();
        }

        String deviceId = "";
        String imsi = "";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // API 29及以上不读取IMEI和IMSI，IMEI用androidId代替
                if (Build.VERSION.SDK_INT >= 29) {
                    deviceId = androidId;
                } else {
                    // Below API 29 the raw IMEI and IMSI are read; either can be null, and string
                    // concatenation then feeds it to the hash as the text null.
                    deviceId = tm.getDeviceId();
                    imsi = tm.getSubscriberId();
                }
                deviceInfo.setImei(deviceId);
                deviceInfo.setImsi(imsi);

                // Maps the radio technology to a coarse code: the listed older types and UNKNOWN
                // give 2, the listed UMTS, EVDO and HSPA types give 3, and every other value, such
                // as LTE, falls to 5.
                switch (tm.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        deviceInfo.setNetworkType(2);
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        deviceInfo.setNetworkType(3);
                        break;
                    default:
                        deviceInfo.setNetworkType(5);
                        break;
                }

                // 判断使用的是net还是wap
                if (Proxy.getDefaultHost() != null) {
                    deviceInfo.setNetworkType(4);
                }

            }
        } catch (Exception e) {
            Logger.e(e);
            e.printStackTrace();
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    // An active Wi-Fi connection overrides every earlier code; for example, an LTE
                    // phone on Wi-Fi is first set to 5 and then ends with 1. Without an active
                    // network, the cellular or proxy code stays.
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        deviceInfo.setNetworkType(1);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e);
            e.printStackTrace();
        }

        deviceInfo.setBrand(Build.BRAND);
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setOsVersion(Build.VERSION.SDK_INT);

        try {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                Point displaySize = new Point();
                display.getSize(displaySize);
                deviceInfo.setScreenWidth(displaySize.x);
                deviceInfo.setScreenHeight(displaySize.y);
            }
        } catch (Exception e) {
            Logger.e(e);
            e.printStackTrace();
        }

        // mac is empty when there was no Wi-Fi manager or the Wi-Fi block threw, and imsi is empty
        // on API 29 and above, so there the hash covers effectively only the Android ID, e.g. "" +
        // androidId + "".
        String deviceIdCrypt = Hash.MD5(mac + deviceId + imsi);

        // A null result from Hash.MD5 becomes an empty ID instead of letting toLowerCase throw.
        if (deviceIdCrypt == null) {
            deviceIdCrypt = "";
        }

        deviceInfo.setDeviceId(deviceIdCrypt.toLowerCase());

        deviceInfo.setFingerPrint(getFingerPrint());

        return deviceInfo;
    }

    /**
     * Copies MAC, SSID and BSSID from the current connection into deviceInfo and returns the MAC;
     * with no connection info it changes nothing and returns null.
     */
    private static String readWifiInfo(DeviceInfo deviceInfo,
                                       WifiManager wifi) {
        String mac = null;
        WifiInfo wifiInfo = wifi.getConnectionInfo();
        if (wifiInfo != null) {
            mac = wifiInfo.getMacAddress();
            deviceInfo.setMac(mac);
            String ssid = wifiInfo.getSSID();
            String bssid = wifiInfo.getBSSID();
            deviceInfo.setWifiSsid(ssid);
            deviceInfo.setWifiBssid(bssid);
        }

        return mac;
    }

    /**
     * Reports true if either the Wi-Fi or the mobile network is in the CONNECTED state; mobile is
     * checked only when Wi-Fi is not connected. A missing connectivity service gives false.
     */
    public static boolean isOnline(Context context) {
        boolean result = false;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo net = connectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (net != null) {
                State state = net.getState();
                if (State.CONNECTED == state) {
                    result = true;
                }
            }

            if (!result) {
                net = connectivity
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (net != null) {
                    State state = net.getState();
                    if (State.CONNECTED == state) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    public static boolean isWifiConnected(Context context) {
        // Stays null when the service or the Wi-Fi info is missing, so the final comparison
        // returns false.
        State wifi = null;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                wifi = info.getState();
            }
        }
        return State.CONNECTED == wifi;
    }

    /**
     * 判断包是否安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (StringUtil.isEmpty(packageName)) {
            return false;
        }

        // Scans every installed package for an exact, case-sensitive name match; names that
        // StringUtil treats as empty return false before the scan.
        List<PackageInfo> pis = context.getPackageManager()
                .getInstalledPackages(0);
        for (PackageInfo pi : pis) {
            if (pi != null && pi.packageName.equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the lower-case MD5 of /proc/cpuinfo followed by /proc/devices, both read through
     * cat; an IOException leaves the empty string, and a null hash is returned as null.
     */
    private static String getFingerPrint() {
        String result = "";

        Process process = null;
        BufferedReader reader = null;
        BufferedReader devicesReader = null;

        try {
            StringBuilder sb = new StringBuilder(1024);

            process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));

            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are appended without separators, so only the characters in order feed the
                // hash.
                sb.append(line);
            }

            process = Runtime.getRuntime().exec("cat /proc/devices");
            devicesReader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));

            String s;
            while ((s = devicesReader.readLine()) != null) {
                sb.append(s);
            }

            result = Hash.MD5(sb.toString());
            if (result != null) {
                result = result.toLowerCase();
            }
        } catch (IOException e) {
            Logger.e(e);
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }

                if (devicesReader != null) {
                    devicesReader.close();
                }

                if (process != null) {
                    process.destroy();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
