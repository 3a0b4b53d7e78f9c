package com.veldezo.zendanix.sdk.strongupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.veldezo.zendanix.sdk.strongupdate.download.DownloadInfo;
import com.veldezo.zendanix.sdk.strongupdate.download.DownloadPathUtil;
import com.veldezo.zendanix.sdk.strongupdate.download.DownloadTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.PreventRoutes;
import stubs.server.StandInServer;

/** APK download resumed by Range against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadResumeTest {
    static final String APK_URL = "https://api.sdkapi.example" + PreventRoutes.APK_PATH;
    Activity activity;

    @Before
    public void setUp() {
        StandInServer.start();
        PreventRoutes.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DownloadPathUtil.subDir = null;
        DownloadPathUtil.enabled = false;
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void downloadResumesFromThePartialFileAndStopsWhenComplete() throws Exception {
        byte[] all = PreventRoutes.apkBytes();
        File apk = new File(DownloadPathUtil.getApkFilePath(activity, APK_URL));
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(all, 0, all.length / 3);
        }
        List<String> states = new ArrayList<>();
        long[] sizes = new long[2];
        DownloadTask task = new DownloadTask(activity, APK_URL, (DownloadInfo info) -> {
            if (info.getCode() != 2) {
                states.add(info.getCode() + ":" + info.getMsg());
            }
            sizes[0] = info.getDownloadSize();
            sizes[1] = info.getTotalSize();
        });
        task.run();
        assertEquals("[1:下载完成]", states.toString());
        assertEquals(all.length, sizes[1]);
        assertArrayEquals(all, Files.readAllBytes(apk.toPath()));

        // a complete file: the server answers 416 and nothing is appended
        states.clear();
        new DownloadTask(activity, APK_URL, info -> states.add(info.getCode() + ":" + info.getMsg())).run();
        assertEquals("[1:下载完成]", states.toString());
        assertEquals(all.length, apk.length());
    }
}
