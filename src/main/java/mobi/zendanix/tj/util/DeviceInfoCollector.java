/*
 * Gathers a snapshot of device, network and memory details into a DeviceInfo2 for event reporting.
 * collect fills the object one field at a time from Build, system services, /proc/meminfo and the
 * network interfaces. It calls the static helpers below for RAM, carrier, MAC address and the
 * Huawei network type. IMEI, IMSI and the API-28 serial are read only when READ_PHONE_STATE is
 * granted and the API level is 28 or lower. Failures are swallowed at several levels, so callers
 * get a partly filled object instead of an exception; only a null context gives null.
 */
package mobi.zendanix.tj.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import mobi.zendanix.support.PermissionUtils;

/**
 * 设备信息收集使用
 */
public class DeviceInfoCollector {

    /**
     * 收集设备信息
     */
    public static DeviceInfo2 collect(Context context) {
        // A null context returns null rather than an empty DeviceInfo2.
        if (context == null) {
            return null;
        }

        // The object is created before the try block, so fields filled before an exception are
        // still returned.
        DeviceInfo2 deviceInfo = new DeviceInfo2();

        try {
            // 平台
            deviceInfo.setPlatform(1);

            // 内存总大小
            deviceInfo.setRam(getTotalRam(context));

            // 内存剩余空间，可用
            deviceInfo.setRamLeft(getAvailableRam(context));

            // 运行商类型
            deviceInfo.setCarrierName(getCarrierName(context));

            // MAC地址
            String mac = getMac();
            // getMac returns a fixed placeholder rather than empty on most failures. This check
            // therefore only skips the empty string given when wlan0 has no hardware address.
            if (!TextUtils.isEmpty(mac)) {
                deviceInfo.setMac(mac);
            }

            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Android ID, the telephony identifiers and the network type all come from inside
                // this block. Without a TelephonyManager, all of those fields stay unset.
                if (telephonyManager != null) {
                    // 判断用户手机读取权限yes或no
                    if (PermissionUtils.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                            Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        // 手机的imei
                        deviceInfo.setImei(telephonyManager.getDeviceId());
                        // IMSI
                        deviceInfo.setImsi(telephonyManager.getSubscriberId());

                        // On API 28 the serial comes from Build.getSerial, which is why that read
                        // sits inside the permission check. Below 28 the SERIAL field is read
                        // further down without any permission check. Above 28 no serial is set.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                            //android9.0前通过Build.SERIAL获取序列号，9.0之后通过Build.getSerial()获取
                            deviceInfo.setSerialNumber(Build.getSerial());
                        }
                    }
                    // Android ID is read whenever a TelephonyManager exists, whether or not the
                    // phone-state permission was granted.
                    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    deviceInfo.setAndroidId(androidId);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        //android9.0前通过Build.SERIAL获取序列号
                        deviceInfo.setSerialNumber(Build.SERIAL);
                    }


                    // 当前手机联网模式
                    int type = telephonyManager.getNetworkType();
                    // Maps the radio type to report codes. The first group, which includes
                    // UNKNOWN, gives 2. The UMTS, EVDO and HSPA group gives 3. LTE gives 6 or 7,
                    // NR gives 7, and any other type gives 5.
                    switch (type) {
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN: // 未知
                        case TelephonyManager.NETWORK_TYPE_GPRS: // GPRS
                        case TelephonyManager.NETWORK_TYPE_EDGE: // EDGE
                        case TelephonyManager.NETWORK_TYPE_CDMA: // CDMA
                        case TelephonyManager.NETWORK_TYPE_1xRTT: // 1xRTT
                        case 11: // iDen
                            deviceInfo.setNetworkType(2);
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS: // UMTS
                        case TelephonyManager.NETWORK_TYPE_EVDO_0: // EVDO_0
                        case TelephonyManager.NETWORK_TYPE_EVDO_A: // EVDO_A
                        case 8: // HSDPA
                        case TelephonyManager.NETWORK_TYPE_HSUPA: // HSUPA
                        case TelephonyManager.NETWORK_TYPE_HSPA: // HSPA
                        case TelephonyManager.NETWORK_TYPE_EVDO_B: // EVDO_B
                        case 14: // eHRPD
                        case 15: // HSPA+
                            deviceInfo.setNetworkType(3);
                            break;
                        // On Huawei devices, LTE is checked again through getHuaweiNetworkType. A
                        // result of 20 turns the code into 7; anything else, including that
                        // method's fallback of 0, keeps 6.
                        case 13: // LTE
                            // 华为设备再取一次实际联网类型，20 即 5G
                            if ("HUAWEI".equals(getBrand()) && ((20) == getHuaweiNetworkType(context))) {
                                deviceInfo.setNetworkType(7);
                            } else {
                                deviceInfo.setNetworkType(6);
                            }
                            break;
                        case TelephonyManager.NETWORK_TYPE_NR: // 5G
                            deviceInfo.setNetworkType(7);
                            break;
                        default:
                            // 未知网络类型
                            deviceInfo.setNetworkType(5);
                            break;
                    }
                    // 判断手机是否使用代理上网（比如抓包工具等）
                    if (Proxy.getDefaultHost() != null) {
                        // A system default proxy host replaces whatever code the switch chose.
                        deviceInfo.setNetworkType(4);
                    }
                }

            } catch (Exception e) {
                // Only telephony failures are caught here, so model, brand, OS version and screen
                // size below are still filled.
                e.printStackTrace();
            }

            // 型号
            deviceInfo.setModel(Build.MODEL);

            // 厂商
            deviceInfo.setBrand(Build.BRAND);

            // 版本编号
            deviceInfo.setOsVersion(Build.VERSION.SDK_INT);

            // 版本名
            deviceInfo.setOsVersionRelease(Build.VERSION.RELEASE);

            //判断系统网络状态，优先判断wifi
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // This runs after the telephony block so it can override that result. A connected
            // Wi-Fi network sets 1, and an active network that is not connected sets 0. A
            // connected mobile network keeps the telephony code, and no active network leaves the
            // field as it was.
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if(networkInfo != null) {
                    if (networkInfo != null && networkInfo.isConnected()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            deviceInfo.setNetworkType(1);
                        }
                    } else {
                        deviceInfo.setNetworkType(0);
                    }
                }
            }
            // getRealSize reports the full display size in pixels, including the areas taken by
            // system bars.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Point size = new Point();
                // 屏幕真实分辨率
                wm.getDefaultDisplay().getRealSize(size);
                deviceInfo.setScreenWidth(size.x);
                deviceInfo.setScreenHeight(size.y);
            }

        } catch (Exception e) {
        }

        // This return is reached both on success and after the outer catch, so the object may be
        // only partly filled.
        return deviceInfo;
    }

    /**
     * mac地址
     */
    public static String getMac() {
        // Only the interface named wlan0 is used, compared case-insensitively.
        try {
            List<NetworkInterface> interfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaceList) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    // If wlan0 exists without a hardware address, the result is empty. If no wlan0
                    // is found, or an exception occurs, the method falls through to the fixed
                    // placeholder at the end.
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two upper-case hex digits and a colon, so the bytes
                        // 0x0A and 0xFF give 0A:FF:. Because the format argument is a Byte, a
                        // negative byte still prints as two digits. The trailing colon is removed
                        // next.
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception e) {
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 总内存大小
     */
    public static String getTotalRam(Context context) {
        // Reads only the first line of /proc/meminfo and treats its second whitespace-separated
        // field as kilobytes. For example, MemTotal: 3809332 kB becomes 3809332 * 1024 bytes
        // before formatting.
        String str1 = "/proc/meminfo";
        String str2;
        String[] arrayOfString;
        long initial_memory = 0;

        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            // 打开文件流，取得第一行的内容
            str2 = localBufferedReader.readLine();
            // 取第二段内容，即以kB为单位的数值，*1024 转为字节
            arrayOfString = str2.split("\\s+");
            initial_memory = Long.valueOf(arrayOfString[1]) * 1024L;
            localBufferedReader.close();
            return formatSize(initial_memory, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any read or parse failure returns the plain string 0 rather than a formatted size.
        return "0";
    }

    /**
     * 获得可用的内存剩余空间
     */
    public static String getAvailableRam(Context context) {
        try {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(memoryInfo);
            // availMem is in bytes and is formatted the same way as the total, so the two values
            // are directly comparable text.
            return formatSize(memoryInfo.availMem, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 格式化单位
     */
    public static String formatSize(long size, Context context) {
        // Formatter.formatFileSize chooses the unit and rounding itself. The result is display
        // text such as a value with a unit suffix, not a number that can be parsed back.
        return Formatter.formatFileSize(context, size);
    }

    /**
     * 获取手机运营商类型
     */
    public static String getCarrierName(Context context) {
        // Returns 4 when there is no SIM operator, when the operator code matches none of the
        // listed groups, or when an exception occurs. Otherwise it returns 1, 2 or 3 as labelled
        // below.
        String type = "4";
        try {
            // hasSimCard only checks whether the SIM operator string is non-empty.
            if(!hasSimCard(context.getApplicationContext())){
                return type;
            }
            TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            String operator = manager.getSimOperator();
            if (operator != null) {
                if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
                    type = "2"; // 联通
                } else if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
                    || operator.equals("46007")) {
                    type = "1";// 移动
                } else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
                    type = "3"; // 电信
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return type;
    }

    /**
     * 是否存在SIM卡
     */
    public static boolean hasSimCard(Context paramContext) {
        boolean bool;
        // A null TelephonyManager makes this line throw. Inside getCarrierName, the catch turns
        // that into the default 4.
        TelephonyManager localTelephonyManager = (TelephonyManager) paramContext.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = localTelephonyManager.getSimOperator();
        if (TextUtils.isEmpty(simOperator))
            bool = false;
        else
            bool = true;
        return bool;
    }


    /**
     * 获取品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 华为设备联网模式
     */
    public static int getHuaweiNetworkType(Context context) {
        // 0 is returned when the API level is below 29, when the phone-state permission is
        // missing, or when any reflective step fails.
        int networkType = 0;

        if (Build.VERSION.SDK_INT < 29 || PackageManager.PERMISSION_GRANTED != context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)) {
            return networkType;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            ServiceState serviceState = null;

            // A negative id means no default data subscription is set, so the general service
            // state is used instead.
            int subId = SubscriptionManager.getDefaultDataSubscriptionId();
            // 没有默认数据卡时取默认的服务状态
            if (subId < 0) {
                serviceState = telephonyManager.getServiceState();
            } else {
                // 通过反射取默认数据卡的服务状态
                Method getServiceStateMethod = TelephonyManager.class.getDeclaredMethod("getServiceStateForSubscriber", int.class);
                getServiceStateMethod.setAccessible(true);
                serviceState = (ServiceState) getServiceStateMethod.invoke(telephonyManager, subId);
            }

            // getMethod throws NoSuchMethodException when ServiceState has no getHwNetworkType.
            // The catch then leaves the result at 0.
            Method hwNetWorkTypeMethod = ServiceState.class.getMethod("getHwNetworkType");
            hwNetWorkTypeMethod.setAccessible(true);
            Integer hwNetworkType = (Integer) hwNetWorkTypeMethod.invoke(serviceState);
            if (hwNetworkType != null) {
                networkType = hwNetworkType;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkType;
    }

}
