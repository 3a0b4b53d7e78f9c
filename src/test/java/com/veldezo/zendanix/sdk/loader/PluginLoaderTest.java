package com.veldezo.zendanix.sdk.loader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.veldezo.zendanix.sdk.base.Wait;
import com.veldezo.zendanix.sdk.game.payment.Payable;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.SplashRoutes;
import stubs.server.StandInServer;

/** Hotfix: the download is kept only when its length and MD5 match. */
@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {

    @After
    public void tearDown() {
        SplashRoutes.withdrawPlugins();
        SplashRoutes.damageDownloads = false;
    }

    private static Boolean download(Activity activity) throws Exception {
        AtomicReference<Boolean> result = new AtomicReference<>();
        JSONArray tags = new JSONArray().put(new JSONObject().put("tag", 2).put("", "1.1.11"));
        new PluginLoader<Payable>(activity).checkUpdates(activity, tags, new PluginLoader.DownloadCallback<Payable>() {
            public void onDownloaded(int module, boolean success) {
                result.set(success);
            }

            public void onDownloadFailed() {
                result.set(false);
            }
        });
        Wait.until(() -> result.get() != null, 20);
        return result.get();
    }

    @Test
    public void downloadValidatedByLengthAndMd5() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File tmp = new File(DexLoader.getDexCacheDir(activity), "hp2.tmp");
        SplashRoutes.publishPlugin(2, "1.2.0", "PK\u0003\u0004 pay plug-in 1.2.0".getBytes("UTF-8"));

        SplashRoutes.damageDownloads = true;
        assertFalse(download(activity));
        assertFalse(tmp.exists());

        SplashRoutes.damageDownloads = false;
        assertTrue(download(activity));
        assertTrue(tmp.exists());
    }
}
