/*
 * Computes the pixel height to reserve at the top of the screen on notched displays.
 * getNotchHeight picks a vendor branch by Build.BRAND. In that branch, a notch is confirmed either
 * through the API 28 DisplayCutout or through a vendor-specific check, and a vendor height is
 * read. getHeight then returns the largest of the cutout safe inset, the status bar height and
 * that vendor height. The cutout inset switches to the left side when the landscape flag stored
 * through LocalStorageMain is set, so that flag must be saved before these methods run.
 */
package com.veldezo.zendanix.sdk.corebase.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.veldezo.zendanix.sdk.corebase.resources.config.CacheTimeKeys;
import com.veldezo.zendanix.sdk.corebase.share.LocalStorageMain;

import java.lang.reflect.Method;

/**
 * Description:  判断畸形阴影手机的高度
 */

public class NotchPhoneUtils {

    /**
     * vivo：
     * 判断是否有凹槽标识，获取方法（api）
     */
    public static final int VIVO_NOTCH = 0x00000020;//是否有凹槽

    /**
     * Adds 0.5 before the int cast to round to the nearest pixel, e.g. 27dp at density 2.75 gives
     * 74.25 + 0.5, truncated to 74.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 获取当前手机品牌
     *
     * @return
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取安全区域
     *
     * @param context
     * @return
     */
    public static int getDisplayCutoutSafeInsetTop(Activity context) {
        // DisplayCutout exists only from API 28, so older devices always get 0 here.
        if (Build.VERSION.SDK_INT >= 28) {
            if (context == null) {
                return 0;
            }
            DisplayCutout displayCutout = null;
            // Each link is checked because getRootWindowInsets returns null until the decor view
            // is attached. Calling this too early yields 0.
            if (context != null && context.getWindow() != null && context.getWindow().getDecorView() != null && context.getWindow().getDecorView().getRootWindowInsets() != null) {
                displayCutout = context.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            }

            if (displayCutout == null) {
                DebugLog.e("displayCutout is empty");
                return 0;
            }

            // The orientation comes from the stored flag, not the current configuration. When the
            // flag is true, the left safe inset is returned instead of the top one.
            if (LocalStorageMain.getInstance(context).getBoolean(CacheTimeKeys.IS_LANDSCAPE, false)) {
                DebugLog.e("SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                return displayCutout.getSafeInsetLeft();
            } else {
                DebugLog.e("SafeInsetTop:" + displayCutout.getSafeInsetTop());
                return displayCutout.getSafeInsetTop();
            }
        }

        return 0;
    }

    private static int getHeight(Activity activity, int notchHeight) {
        DebugLog.toLog("getHeight() notchHeight = " + notchHeight);
        int height = 0;
        int displayCutoutSafeInsetTop = getDisplayCutoutSafeInsetTop(activity);
        DebugLog.toLog("getHeight() displayCutoutSafeInsetTop = " + displayCutoutSafeInsetTop);
        //1.获取刘海屏高度
        //2.判断是否小于状态栏的高度 如果小于就用状态栏高度
        int statusBarHeight = getStatusBarHeight(activity);
        DebugLog.toLog("getHeight() statusBarHeight = " + statusBarHeight);
        // Takes the larger of the cutout inset and the status bar height, then the larger of that
        // and the vendor height. Example: inset 0, status bar 72 and vendor 80 give 72, then 80.
        height = displayCutoutSafeInsetTop > statusBarHeight ? displayCutoutSafeInsetTop : statusBarHeight;

        //3.这里在获取一次高度 如果高度小于厂商提供的高度那么舍去取厂商高度
        int finalHeight = height >= notchHeight ? height : notchHeight;

        return finalHeight;
    }

    /**
     * 针对不同品牌获取刘海高度
     *
     * @return
     */
    public static int getNotchHeight(Activity activity) {
        int height = 0;
        //读取厂商提供的高度
        int notchHeight = 0;
        String brand = getDeviceBrand();
        DebugLog.toLog("getNotchHeight getDeviceBrand() = " + brand);
        // Exact, case-sensitive brand match; any other brand string goes to the default branch.
        switch (brand) {
            case "HUAWEI":
            case "HONOR":
                int mIsNotchSwitchOpen =
                        Settings.Secure.getInt(activity.getContentResolver(), "display_notch_status", 0);
                DebugLog.toLog("getNotchHeight mIsNotchSwitchOpen = " + mIsNotchSwitchOpen);
                // If neither check finds a notch, height stays 0. Such a device gets 0 here rather
                // than the status bar height that the default branch would give.
                if (hasBotchahAtAndroidP(activity) || hasNotchAtHuawei(activity)) {
                    notchHeight = getNotchHeightAtHuawei(activity);
                    height = getHeight(activity, notchHeight);
                }
                break;
            case "vivo":
                if (hasBotchahAtAndroidP(activity) ||
                        hasNotchAtVivo(activity)) {
                    notchHeight = getNotchHeightAtVivo(activity);
                    height = getHeight(activity, notchHeight);
                }
                break;
            case "OPPO":
            case "realme":
                if (hasBotchahAtAndroidP(activity) ||
                        hasNotchAtOppo(activity)) {
                    // Uses the fixed value from getNotchHeightAtOppo, with no density scaling.
                    notchHeight = getNotchHeightAtOppo();
                    height = getHeight(activity, notchHeight);
                }
                break;
            case "Xiaomi":
            case "Redmi":
            case "blackshark":
                if (hasBotchahAtAndroidP(activity) ||
                        hasNotchAtXiaoMi()) {
                    notchHeight = getNotchHeightAtXiaoMi(activity);
                    height = getHeight(activity, notchHeight);
                }
                break;
            case "samsung":
                if (hasBotchahAtAndroidP(activity) ||
                        hasNotchAtSumsung(activity)) {
                    notchHeight = getNotchHeightAtSumsung(activity);
                    height = getHeight(activity, notchHeight);
                }
                break;
            // With a vendor height of 0, the result is just the larger of the cutout inset and the
            // status bar height.
            default:
                //如果是标准异形屏的高度为0 或者取值不准的高度为0
                height = getHeight(activity, 0);

        }

        DebugLog.toLog("getNotchHeight() height = " + height);

        return height;

    }

    /**
     * Reaches getDisplayCutout and getSafeInsetTop through reflection. Any failure, including null
     * insets or a null cutout causing an exception, is caught and returns 0.
     */
    public static int getNotchHeightAtSumsung(Activity activity) {
        int height = 0;
        try {
            if (Build.VERSION.SDK_INT >= 27) {
                WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                Method method = WindowInsets.class.getDeclaredMethod("getDisplayCutout");
                Object displayCutout = method.invoke(windowInsets);
                //get top length
                Method methodTop = displayCutout.getClass().getDeclaredMethod("getSafeInsetTop");
                height = (int) methodTop.invoke(displayCutout);
            }
        } catch (Exception e) {
            Log.e("Notch", "getNotchHeightAtSumsung Exception : " + e.toString());
        }

        return height;

    }

    /**
     * 判断三星是否是刘海屏
     *
     * @param context
     * @return
     */
    public static boolean hasNotchAtSumsung(Context context) {
        boolean ret = false;
        try {
            Resources resources = context.getResources();
            // A non-empty framework string resource with this name counts as a notch. A missing
            // resource (id 0) leaves spec null and returns false.
            int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String spec = null;
            if (resourceId > 0) {
                spec = resources.getString(resourceId);
            }
            if (spec != null && !TextUtils.isEmpty(spec)) {
                ret = true;
            } else {
                ret = false;
            }
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtSumsung Exception : " + e.toString());
            ret = false;
        }

        return ret;

    }

    /**
     * 小米刘海屏
     *
     * @param context
     * @return
     */
    public static int getNotchHeightAtXiaoMi(Context context) {

        int notchHeight = 0;
        // Prefers the notch_height dimen and falls back to status_bar_height when that dimen is
        // missing or 0.
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            notchHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        if (notchHeight == 0) {
            resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                notchHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return notchHeight;

    }

    /**
     * 判断小米的时候是否是刘海屏
     *
     * @param
     * @return
     */
    public static boolean hasNotchAtXiaoMi() {
        // True only when the system property equals 1; an absent property reads as 0.
        return SystemProperties.getInt("ro.miui.notch", 0) == 1;
    }

    /**
     * 判断vivo是否有刘海屏
     *
     * @return
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            // Loads the vendor class reflectively and calls its static feature check with
            // VIVO_NOTCH. The class object passed as the receiver is ignored for a static call.
            // Any exception leaves the result false.
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        } finally {
            return ret;
        }

    }

    /**
     * 判断oppo是否有刘海屏
     *
     * @return
     */
    public static boolean hasNotchAtOppo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");

    }

    /**
     * 判断华为手机是否有带刘海屏
     *
     * @return
     */
    public static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            // Same reflective pattern as the vivo check. On devices without the class, this logs
            // and returns false.
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtHuawei Exception");
        } finally {
            return ret;
        }
    }

    public static int getNotchHeightAtHuawei(Context context) {
        // The default {0, 0} makes a failed lookup return 0. Index 1 of the returned array is
        // taken as the height.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "getNotchSizeAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "getNotchSizeAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "getNotchSizeAtHuawei Exception");
        } finally {
            return ret[1];
        }
    }

    public static int getNotchHeightAtOppo() {
        return 80;
    }

    public static int getNotchHeightAtVivo(Context context) {
        // 27dp converted with the current density, e.g. density 3 gives 81 px.
        return dp2px(context, 27);
    }

    /**
     * True only on API 28+ when the root insets report a cutout. Null insets throw, are caught,
     * and fall through to false.
     */
    public static boolean hasBotchahAtAndroidP(Activity activity) {
        DisplayCutout displayCutout = null;
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                DebugLog.toLog("hasBotchahAtAndroidP() displayCutout = " + displayCutout);
                return displayCutout != null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // getDimensionPixelOffset truncates, while the Xiaomi method's getDimensionPixelSize
        // rounds, so the two can differ by a pixel. A missing resource gives 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelOffset(resourceId);
        }
        DebugLog.e("StatusBarHeight:" + statusBarHeight);
        return statusBarHeight;
    }
}
