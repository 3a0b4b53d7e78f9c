package com.veldezo.zendanix.sdk.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.veldezo.zendanix.sdk.app.GameApplication;
import com.veldezo.zendanix.sdk.base.activity.BaseActivity;
import com.veldezo.zendanix.sdk.base.util.ActivityStack;
import com.veldezo.zendanix.sdk.base.util.CrashHandler;
import com.veldezo.zendanix.sdk.base.util.FileDownloader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void runDelayed() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The first crash is logged to today's file, week-old logs are pruned, and it is handed on once. */
    @Test
    public void crashIsLoggedPrunedAndHandedOnOnce() throws Exception {
        File dir = new File(app.getExternalFilesDir(null), "log-log");
        dir.mkdirs();
        File old = new File(dir, "2000-01-01");
        Files.write(old.toPath(), new byte[] {1});
        List<Throwable> handedOn = new ArrayList<>();
        CrashHandler handler = CrashHandler.getInstance(app);
        handler.setDefaultHandler((t, e) -> handedOn.add(e));

        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom-61"));
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("again"));

        File today = new File(dir, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        assertTrue(new String(Files.readAllBytes(today.toPath()), StandardCharsets.UTF_8).contains("boom-61"));
        assertFalse(old.exists());
        assertEquals(1, handedOn.size());
    }

    private static String download(String url, File dir) throws Exception {
        StringBuilder result = new StringBuilder();
        FileDownloader downloader = new FileDownloader(RuntimeEnvironment.getApplication(),
                new FileDownloader.DownloadListener2() {
                    @Override
                    public void onSuccess(String u, String path) {
                        result.append("ok:").append(path);
                    }

                    @Override
                    public void onProgress(String u, int rate) {
                    }

                    @Override
                    public void onFailed(String u) {
                        result.append("failed");
                    }
                });
        Thread worker = new Thread(() -> downloader.download(url, dir.getPath(), "plugin.tmp"));
        worker.start();
        worker.join(10_000);
        assertEquals("", result.toString());
        runDelayed();
        return result.toString();
    }

    /** A file served by the stand-in is stored whole; a missing one reports failure. */
    @Test
    public void downloaderStoresTheServedFileOrReportsFailure() throws Exception {
        StandInServer.start();
        byte[] payload = new byte[10_000];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) (i * 31);
        }
        StandInServer.route("/stand-in/base/plugin.bin", req -> {
            StandInServer.Response res = StandInServer.Response.status(200);
            res.body = payload;
            return res;
        });
        File dir = app.getCacheDir();
        File target = new File(dir, "plugin.tmp");
        assertEquals("ok:" + target.getAbsolutePath(),
                download("https://api.main-one.example/stand-in/base/plugin.bin", dir));
        assertArrayEquals(payload, Files.readAllBytes(target.toPath()));
        assertEquals("failed", download("https://api.main-one.example/stand-in/base/none.bin", dir));
    }

    public static class SdkScreen extends BaseActivity {
    }

    /**
     * With the listener the SDK's application registers: an SDK screen left for the background
     * warns, one followed by another screen does not, and quitting finishes every created activity.
     */
    @Test
    @Config(application = GameApplication.class)
    public void backgroundWarningAndActivityStack() {
        StandInServer.start();
        ActivityController<SdkScreen> sdk = Robolectric.buildActivity(SdkScreen.class).setup();
        sdk.pause();
        runDelayed();
        assertEquals("游戏已转入后台运行，请注意账号安全", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        sdk.resume().pause();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        runDelayed();
        assertNull(ShadowToast.getTextOfLatestToast());

        ActivityStack.finishAll();
        assertTrue(sdk.get().isFinishing() && game.isFinishing());
    }
}
