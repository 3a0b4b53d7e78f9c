/*
 * Wraps runtime permission checks and requests so they can be called on any API level. Below 23,
 * requests do nothing and checkPermissions reports success, because permissions are granted at
 * install there. checkPermissions stops at the first permission that is not granted.
 */
package mobi.zendanix.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 权限工具类
 */
public class PermissionUtils {
    /**
     * 调用detContext的checkPermission
     * @param detContext Context
     * @param permission 权限
     *
     * @return 如果获得权限返回 PackageManager.PERMISSION_GRANTED
     * @exception IllegalArgumentException permission为null时，抛出IAE异常
     */
    public static int checkSelfPermission(Context detContext, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }

        // Checks against this process's own pid and uid, so the result reflects what the calling
        // app holds, whichever Context is passed.
        return detContext.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    /**
     * 请求权限授权,如果系统sdk < 23/api 时，不执行用户交互式操作
     * @param activity 请求的activity
     * @param permissions 请求的权限集合
     * @param requestCode 回调请求码
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * 进行权限检测。如果当前系统api < 23 返回true
     * @return 若无权限，返回false
     */
    public static boolean checkPermissions(String[] permissions, Context detContext) {
        if (Build.VERSION.SDK_INT < 23) {
            // 如果当前系统版本不支持动态权限请求直接返回true
            return true;
        }

        boolean checkedResult = true;

        // An empty array leaves the result true; a null entry makes checkSelfPermission throw
        // IllegalArgumentException.
        for (String p: permissions) {
            if (checkSelfPermission(detContext, p) != PackageManager.PERMISSION_GRANTED) {
                checkedResult = false;
                break;
            }
        }

        return checkedResult;
    }
}
