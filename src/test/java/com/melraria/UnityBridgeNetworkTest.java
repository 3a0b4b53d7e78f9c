package com.melraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melraria.core.MelraRia;
import com.melraria.core.data.MelraRiaParams;
import com.melraria.core.data.PayParams;
import com.melraria.network.HttpHelper;
import com.melraria.platform.MelraRiaApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MelraRiaApplication.class)
public class UnityBridgeNetworkTest extends BridgeTestBase {

    @Before
    public void server() {
        StandInServer.start();
    }

    /** Lets the download thread finish and its installer step run on the UI thread. */
    private Intent awaitInstaller(String failLog) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(game).getNextStartedActivity();
            if (next != null) return next;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UpdateAPK")) if (item.msg.startsWith(failLog)) return null;
            Thread.sleep(20);
        }
        throw new AssertionError("download did not end");
    }

    @Test
    public void downloadApkFetchesTheFileAndStartsTheInstaller() throws Exception {
        start().melraRiaHelper().downloadApk("https://u7.melraria.example/u7/update.apk");
        Intent install = awaitInstaller("下载失败");
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        byte[] apk = Files.readAllBytes(new File(game.getCacheDir(), "melraria_update.apk").toPath());
        assertEquals("PK", new String(apk, 0, 2));
    }

    @Test
    public void downloadApkOfAMissingFileStartsNoInstaller() throws Exception {
        start().melraRiaHelper().downloadApk("https://u7.melraria.example/u7/missing.apk");
        assertNull(awaitInstaller("下载失败 code=404"));
    }

    @Test
    public void httpHelperReachesLoginOrderAndNotifyUrlsFromTheConfig() throws Exception {
        start();
        MelraRiaParams params = MelraRia.getInstance().getSdkParams();
        JSONObject login = new JSONObject(HttpHelper.httpGet(params.getU7LoginUrl("&account=alice")));
        assertEquals("3", login.getString("channelId"));
        assertEquals(login.getString("token"),
                new JSONObject(HttpHelper.httpGet(params.getU7LoginUrl("&account=alice"))).getString("token"));

        PayParams pay = PayParams.create("{\"amount\":6,\"productName\":\"60 gems\",\"roleId\":\"r1\",\"serverId\":2}");
        JSONObject order = new JSONObject(HttpHelper.httpPost(params.getU7OrderUrl(pay), false));
        assertEquals("60 gems", order.getString("produceName"));
        assertEquals("6", order.getString("amount"));
        assertEquals("r1", order.getString("player_id"));

        AtomicReference<String> notify = new AtomicReference<>();
        HttpHelper.httpGetAsync(params.getU7NotifyUrl("") + "?orderId=" + order.getString("orderId"), notify::set);
        assertFalse(new JSONObject(notify.get()).getBoolean("paid"));
    }

    @Test
    public void httpHelperGivesNullWhenTheHostIsUnreachable() {
        start();
        assertNull(HttpHelper.httpPost("https://nohost.invalid/u7/order"));
        assertTrue(HttpHelper.httpGet("https://u7.melraria.example/u7/login?channelId=3").contains("\"code\":1"));
    }
}
