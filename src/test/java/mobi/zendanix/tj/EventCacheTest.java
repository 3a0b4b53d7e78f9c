package mobi.zendanix.tj;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;

import mobi.zendanix.tj.crypto.CryptoUtil;
import mobi.zendanix.tj.util.CodecUtil;
import mobi.zendanix.tj.util.FileStorage;
import stubs.server.StandInServer;
import stubs.server.TjRoutes;

/** The event cache: kept on failure after one retry, drained one entry per later success; tj's file writer. */
public class EventCacheTest extends TjTestBase {

    private JSONObject cache() throws Exception {
        String text = FileStorage.readFile(context, CodecUtil.hash("ZendanixTjData"));
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    @Test
    public void failedEventStaysCachedAfterOneRetryAndGoesWithTheNextSuccess() throws Exception {
        AtomicInteger refused = new AtomicInteger();
        StandInServer.route("/tj_api/v2/event", r -> {
            refused.incrementAndGet();
            return StandInServer.Response.status(503);
        });
        createAndInit();
        ZendaNixTjSdk.tjEvent(context, event("other"));
        await(() -> refused.get() == 2);
        Thread.sleep(300);
        assertEquals(2, refused.get());
        assertEquals(1, cache().length());

        ZendaNixTjSdk.tjEvent(context, event("online_v2"));
        await(() -> refused.get() == 4);
        assertEquals(1, cache().length());

        TjRoutes.register();
        ZendaNixTjSdk.tjEvent(context, event("logout"));
        await(() -> TjRoutes.EVENT_KEYS.contains("logout") && TjRoutes.EVENT_KEYS.contains("other"));
        await(() -> cache().length() == 0);
    }

    @Test
    public void writeFileMakesTheMissingFolderForANewFile() throws Exception {
        File out = new File(context.getFilesDir(), "tj_out/data.bin");
        CryptoUtil.writeFile("abc".getBytes(), out.getPath());
        assertEquals("abc", new String(Files.readAllBytes(out.toPath())));
    }
}
