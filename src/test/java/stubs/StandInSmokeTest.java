package stubs;

import static org.junit.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StandInSmokeTest {
    @Test
    public void codeHostsReachTheStandIn() throws Exception {
        StandInServer.start();
        StandInServer.route("/smoke", r -> StandInServer.Response.text("ok"));
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.sdkapi.example/smoke").openConnection();
        assertEquals(200, c.getResponseCode());
    }
}
