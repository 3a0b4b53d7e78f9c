package com.sm.multiplecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.text.TextUtils;

import com.sm.multiplecache.data.IconCache;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** The cache library's round trip through its file caches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmCacheManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private SmCacheManager open(boolean encrypt) {
        return new SmCacheManager.Builder(context).enablePictureCache(false).enableTencentFolderCache(false)
                .enableEncrypt(encrypt).setCacheFilename("round_trip").build();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void valuesSurviveANewManagerAndAreStoredEncoded() throws Exception {
        SmCacheManager cache = open(true);
        cache.put("device", "dk-1");
        cache.put("count", 3);
        await(() -> "dk-1".equals(open(true).get("device")));
        assertEquals(3, open(true).get("count"));
        File internal = new File(context.getFilesDir(), "round_trip.smc");
        assertFalse(new String(Files.readAllBytes(internal.toPath())).contains("dk-1"));
        assertTrue(new File(context.getExternalCacheDir(), "round_trip.smc").isFile());

        assertTrue(cache.remove("device"));
        assertFalse(cache.remove("device"));
        await(() -> open(true).get("device") == null);

        cache.clear();
        assertNull(cache.get("count"));
        await(() -> open(true).get("count") == null);
    }

    @Test
    public void pictureCacheAloneBringsTheValuesBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GradientDrawable layer = new GradientDrawable();
        layer.setSize(108, 108);
        shadowOf(context.getPackageManager()).setApplicationIcon(context.getPackageName(), new AdaptiveIconDrawable(layer, layer));
        new SmCacheManager.Builder(context).enableTencentFolderCache(false).setCacheFilename("icon_trip").build().put("k", "v");
        await(() -> !TextUtils.isEmpty(new IconCache("icon_trip.smc").read(context)));
        new File(context.getFilesDir(), "icon_trip.smc").delete();
        new File(context.getExternalCacheDir(), "icon_trip.smc").delete();
        assertEquals("v", new SmCacheManager.Builder(context).enableTencentFolderCache(false).setCacheFilename("icon_trip").build().get("k"));
    }

    @Test
    public void plainCacheIsReadableText() throws Exception {
        open(false).put("k", "v");
        File internal = new File(context.getFilesDir(), "round_trip.smc");
        await(() -> internal.isFile() && new String(Files.readAllBytes(internal.toPath())).equals("{\"k\":\"v\"}"));
    }
}
