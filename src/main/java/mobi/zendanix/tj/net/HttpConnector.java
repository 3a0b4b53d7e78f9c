package mobi.zendanix.tj.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上报用的连接
 */
public class HttpConnector {

    private static final int TIMEOUT_MS = 15 * 1000;

    public static HttpURLConnection openConnection(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod(method);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestProperty("Charset", "utf-8");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return conn;
    }
}
