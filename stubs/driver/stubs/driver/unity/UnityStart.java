/*
 * The start of the Unity bridge (host's part): the stand-in Unity activity (a subclass of MmoActivity) under
 * Robolectric, with the bridge's application class (robolectric.properties beside this file), driven from
 * standard input. As on a phone where the Unity game is installed, its activity is the package's launcher.
 */
package stubs.driver.unity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import stubs.driver.Driver;

@RunWith(RobolectricTestRunner.class)
public class UnityStart {
    /** The stand-in for the Unity game's activity. */
    static final String LAUNCHER = "stubs.unity.UnityPlayerActivity";

    @Test
    public void run() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ShadowPackageManager shadow = shadowOf(pm);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo other : pm.queryIntentActivities(main, 0)) {
            shadow.clearIntentFilterForActivity(new ComponentName(other.activityInfo.packageName, other.activityInfo.name));
        }
        ComponentName unity = new ComponentName(RuntimeEnvironment.getApplication(), LAUNCHER);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadow.addActivityIfNotPresent(unity);
        shadow.addIntentFilterForActivity(unity, launcher);
        new Driver().run(null);
    }
}
