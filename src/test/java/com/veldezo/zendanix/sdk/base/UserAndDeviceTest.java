package com.veldezo.zendanix.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.veldezo.zendanix.sdk.base.bean.DeviceInfo;
import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Current user, package id, device info: what the SDK reads back on the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserAndDeviceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        UserInfoManager.userInfo = null;
        UserInfoManager.cpOpenId = null;
    }

    private void setManifestPackageId(int id) {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putInt("ZENDANIX_PACKET_ID", id);
    }

    /** The manifest id is stored encrypted; a zero package (…0000) later gives way to the stored id. */
    @Test
    public void manifestPackageIdIsStoredAndWinsOverALaterZeroPackage() {
        assertEquals(10010001, PackageIdResolver.resolvePackageId(context, false));
        String stored = LocalStorageMain.getInstance(context).getString("sm_native_packageid");
        assertFalse(stored.isEmpty() || stored.contains("10010001"));

        setManifestPackageId(10010000);
        assertEquals(10010001, PackageIdResolver.resolvePackageId(context, false));
    }

    /** A zero package with nothing stored is used but not saved. */
    @Test
    public void zeroPackageWithNothingStoredIsUsedButNotSaved() {
        setManifestPackageId(10020000);
        assertEquals(10020000, PackageIdResolver.resolvePackageId(context, false));
        assertEquals("", LocalStorageMain.getInstance(context).getString("sm_native_packageid"));
    }

    /** Saved as the splash screen saves it, the device info goes into every request's common fields. */
    @Test
    public void deviceInfoReachesTheCommonParams() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        DeviceInfo info = PackageIdResolver.getDeviceInfo(context);
        info.setPackageId(PackageIdResolver.resolvePackageId(context, false));
        LocalStorageMain.getInstance(context).putObject("device_info", info);

        CommonParams params = CommonParams.create(context);
        assertEquals("a1b2c3", params.androidId);
        assertEquals("10010001", params.packageId);
        assertEquals("1", params.platform);
    }

    /** Wi-Fi gives 1, a mobile LTE network 6, no connection 0. */
    @Test
    public void networkTypeRules() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, PackageIdResolver.getDeviceInfo(context).getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(6, PackageIdResolver.getDeviceInfo(context).getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, PackageIdResolver.getDeviceInfo(context).getNetworkType());
    }

    /** The user set at login is read back after a restart; stats use the cached sub-account of cpOpenId. */
    @Test
    public void currentUserAndCachedSubAccount() {
        UserInfo user = new UserInfo();
        user.setCoreUser("core-41");
        user.setOpenId("open-41");
        UserInfoManager.setUserInfo(context, user);
        UserInfoManager.userInfo = null;
        assertEquals("core-41", UserInfoManager.getCacheUser(context).getCoreUser());

        LocalStorageMain.getInstance(context).putString("user_openid_and_coreuser_caches", "o1=c1&o2=c2");
        assertEquals("c1", UserInfoManager.getCacheUser(context).getCoreUser());
        assertEquals("o1", UserInfoManager.getCpOpenId(context));
        UserInfoManager.cpOpenId = "o2";
        assertEquals("c2", UserInfoManager.getCacheUser(context).getCoreUser());
        // a cached user without a core user is written as "o3="
        LocalStorageMain.getInstance(context).putString("user_openid_and_coreuser_caches", "o3=&o2=c2");
        UserInfoManager.cpOpenId = "o3";
        assertEquals("", UserInfoManager.getCacheUser(context).getCoreUser());
    }
}
