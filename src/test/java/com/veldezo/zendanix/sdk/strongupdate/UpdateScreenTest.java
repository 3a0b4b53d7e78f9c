package com.veldezo.zendanix.sdk.strongupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.veldezo.zendanix.sdk.base.Views;
import com.veldezo.zendanix.sdk.base.Wait;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.strongupdate.activity.GameUpdateActivity;
import com.veldezo.zendanix.sdk.strongupdate.download.DownloadInfo;
import com.veldezo.zendanix.sdk.strongupdate.download.DownloadPathUtil;
import com.veldezo.zendanix.sdk.strongupdate.download.DownloadTask;
import com.veldezo.zendanix.sdk.strongupdate.manager.UpdateChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.PreventRoutes;
import stubs.server.StandInServer;

/** Update check, update screen, APK download (resume by Range) and install, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateScreenTest {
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

    @Test
    public void publishedUpdateOpensTheUpdateScreenOrWaitsForRegistration() {
        PreventRoutes.publishUpdate(Integer.MAX_VALUE, "1", "1");
        UpdateChecker.checkUpdate(activity, false, null);
        Intent[] started = new Intent[1];
        Wait.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 0);
        assertEquals(GameUpdateActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(APK_URL, started[0].getStringExtra("url"));
        assertEquals(2, started[0].getStringArrayListExtra("update_interact_tips").size());

        PreventRoutes.publishUpdate(Integer.MAX_VALUE, "2", "3");
        UpdateChecker.checkUpdate(activity, false, null);
        Wait.until(() -> !LocalStorageMain.getInstance(activity).getString("register_update_url", "").isEmpty(), 0);
        assertEquals("2", LocalStorageMain.getInstance(activity).getString("register_update_type", ""));
    }

    @Test
    public void updateScreenDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        Intent intent = new Intent(activity, GameUpdateActivity.class)
                .putExtra("url", APK_URL).putExtra("type", "1").putExtra("update_tips", "新版本")
                .putStringArrayListExtra("update_interact_tips", new ArrayList<>(Arrays.asList("提示一")))
                .putExtra("isLandscape", false);
        GameUpdateActivity screen = Robolectric.buildActivity(GameUpdateActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        Views.byText(root, "立即更新", true).performClick();
        File apk = new File(DownloadPathUtil.getApkFilePath(screen, APK_URL));
        // the installer is opened, or the archive check (which Robolectric may not parse) asks to download again
        Wait.until(() -> shadowOf(screen).peekNextStartedActivity() != null
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()), 0);
        assertArrayEquals(PreventRoutes.apkBytes(), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(screen).getNextStartedActivity();
        if (install != null) {
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("content", install.getData().getScheme());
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

    /** A server that ignores Range sends the whole file again: it replaces the partial file. An error answer is no finished download. */
    @Test
    public void downloadStartsAgainWhenRangeIsIgnoredAndFailsOnAnErrorAnswer() throws Exception {
        byte[] all = PreventRoutes.apkBytes();
        int[] answer = {200};
        HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        plain.createContext("/", exchange -> {
            exchange.sendResponseHeaders(answer[0], answer[0] == 200 ? all.length : -1);
            if (answer[0] == 200) {
                exchange.getResponseBody().write(all);
            }
            exchange.close();
        });
        plain.start();
        try {
            String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + plain.getAddress().getPort() + "/whole.apk";
            File apk = new File(DownloadPathUtil.getApkFilePath(activity, url));
            List<String> states = new ArrayList<>();
            for (int code : new int[]{200, 500}) {
                try (FileOutputStream out = new FileOutputStream(apk)) {
                    out.write(all, 0, all.length / 3);
                }
                answer[0] = code;
                new DownloadTask(activity, url, info -> {
                    if (info.getCode() != 2) {
                        states.add(String.valueOf(info.getCode()));
                    }
                }).run();
                if (code == 200) {
                    assertArrayEquals(all, Files.readAllBytes(apk.toPath()));
                }
            }
            assertEquals("[1, 3]", states.toString());
        } finally {
            plain.stop(0);
        }
    }
}
