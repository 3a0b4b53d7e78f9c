/*
 * Provides static HTTP helpers built on HttpURLConnection plus a ping-based reachability check.
 * doGet, doPost and doGetWithNetwork open a connection and pass it to executeRequest.
 * executeRequest applies configureConnection, writes any POST body, follows 301/302 redirects
 * through doGet and decodes a 200 body with readBytes. getBitmap and loadGif fetch images the same
 * way, and postMultipart builds a multipart body by hand. Connections passed through
 * configureConnection share the static time value set by setTimeout, and the fetching methods
 * block, so callers such as BitmapLoader run them on a worker thread.
 */
package com.veldezo.zendanix.sdk.base.http;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.ImageUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import pl.droidsonroids.gif.GifDrawable;

public class HttpUtil {
    /**
     * HTTP 连接超时时间
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;

    /**
     * HTTP 读取响应数据超时时间
     */
    private static final int DEFAULT_READ_TIMEOUT = 10 * 1000;


    /**
     * Timeout in milliseconds shared by every caller; zero or a negative value selects the
     * 10-second defaults, e.g. setTimeout(5000) gives 5000 ms for both connect and read, while
     * setTimeout(0) goes back to 10000 ms.
     */
    private static int time = 0;

    public static void setTimeout(int time) {
        HttpUtil.time = time;
    }

    public interface ReachabilityCallback {
        void onResult(boolean reachable);
    }

    /**
     * Reports true if the first host answers a ping, otherwise pings the second host and reports
     * its result. The second ping starts only after the first has failed, so a full failure takes
     * two ping runs, and the callback runs on a ping thread rather than the UI thread.
     */
    public static void checkNetwork(final ReachabilityCallback callback) {

        pingHost("main.example", new ReachabilityCallback() {
            @Override
            public void onResult(boolean reachable) {
                if (reachable) {
                    callback.onResult(true);
                } else {//外网不可用
                    pingHost("backup.example", new ReachabilityCallback() {
                        @Override
                        public void onResult(boolean reachable) {
                            callback.onResult(reachable);
                        }
                    });
                }
            }
        });

    }

    /**
     * ping一个host；
     * 如果能ping通，则认为网络可用；
     * 如果不能ping通或ping异常，则认为网络不可用；
     * 如果在ping过程中有丢包，则根据丢包率决定网络是否可用
     *
     *
     * @param host 要ping的主机
     */
    private static void pingHost(final String host, final ReachabilityCallback callback) {

        new Thread() {
            public void run() {
                Runtime runtime = Runtime.getRuntime();
                Process process1 = null;

                try {
                    // -c 3 sends three echo requests and -w 3 caps the whole run at three seconds,
                    // so each call finishes within a few seconds.
                    process1 = runtime.exec("ping -c 3 -w 3 " + host);
                    InputStream is = process1.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));

                    StringBuffer sb = new StringBuffer();
                    String str = null;
                    while ((str = bufferedReader.readLine()) != null) {
                        sb.append(str);
                    }

                    DebugLog.toLog("stringBuffer  = " + sb.toString());

                    // The output is read to the end before waitFor, so the process can't stall on
                    // a full output pipe before it exits.
                    int status = process1.waitFor();
                    DebugLog.toLog("exitValue = " + status);

                    // Exit status 0 means replies arrived. Status 1 is split by the output text:
                    // no output, 100% loss or nothing transmitted counts as unreachable, while
                    // partial loss such as 1 reply out of 3 still counts as reachable. Any other
                    // status is unreachable.
                    if (status != 0) {
                        if (status == 1) {
                            if (sb.length() == 0 || sb.indexOf("100% packet loss") != -1
                                    || sb.indexOf("0 packets transmitted") != -1) {
                                DebugLog.toLog("网络不通或丢包严重，判断为网络未连接");
                                callback.onResult(false);
                            } else {
                                DebugLog.toLog("网络存在丢包，但可ping通，判断为网络连接");
                                callback.onResult(true);
                            }
                        } else {
                            DebugLog.toLog("网络不通，判断为网络未连接");
                            callback.onResult(false);
                        }
                    } else {
                        DebugLog.toLog("网络连通，网络正常");
                        callback.onResult(true);
                    }
                } catch (Exception e) {
                    // Any exception, such as the ping command failing to start, reports
                    // unreachable.
                    e.printStackTrace();
                    DebugLog.toLog("ping异常，判断为网络连接");
                    callback.onResult(false);
                } finally {
                    // Destroying here also covers the exception path, where the process may still
                    // be running.
                    if (process1 != null) {
                        process1.destroy();
                    }

                    runtime.gc();
                }
            }
        }.start();
    }

    /**
     * 设置连接超时时间与请求头.
     *
     * @param connection
     */
    private static void configureConnection(HttpURLConnection connection) {
        // A null connection is ignored, so callers needn't check before configuring.
        if (connection == null) {
            return;
        }
        try {
            connection.setConnectTimeout(time > 0 ? time : DEFAULT_CONNECT_TIMEOUT);
            connection.setReadTimeout(time > 0 ? time : DEFAULT_READ_TIMEOUT);
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Accept-Charset", "UTF-8,*;q=0.5");
            connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
            connection.setRequestProperty("Accept-Language", "zh-CN");
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从HttpURLConnection中读取数据转为byte数组，gzip编码时解压
     *
     * @param conn HttpURLConnection
     * @return
     */
    private static byte[] readBytes(HttpURLConnection conn) {
        InputStream is = null;
        ByteArrayOutputStream baos = null;

        try {
            is = conn.getInputStream();
            // Only gzip is unwrapped; any other encoding is copied as received.
            if (conn.getContentEncoding() != null && conn.getContentEncoding().contains("gzip")) {
                is = new GZIPInputStream(is);
            }

            baos = new ByteArrayOutputStream();

            // Reads chunks of up to 4096 bytes until end of stream, so a 10000-byte body takes at
            // least three reads, e.g. 4096, 4096 and 1808.
            byte[] data = new byte[4096];
            int count = -1;
            while ((count = is.read(data)) != -1) {
                baos.write(data, 0, count);
            }

            return baos.toByteArray();
        } catch (IOException e) {
            // An IOException while reading yields null rather than a partial array; both streams
            // are still closed in finally.
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }

                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Returns false for a null activity or when there is no active network; otherwise the active
     * network's availability flag decides.
     */
    public static boolean isNetworkAvailable(Activity activity) {

        if (activity != null) {
            ConnectivityManager mgr = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = mgr.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 以GET方式HTTP请求URL
     *
     * @param url
     * @return
     */
    public static String doGet(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

            return executeRequest(conn, "GET", null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Binds the request to the given Network so it goes out over that network; below Lollipop
     * nothing is sent and null is returned, as it is on any exception.
     */
    public static String doGetWithNetwork(String url, Network network) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                HttpURLConnection conn = (HttpURLConnection) network.openConnection(new URL(url));
                return executeRequest(conn, "GET", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 以POST方式HTTP请求URL
     *
     * @param url
     * @param data
     * @return
     */
    public static String doPost(String url, String data) {
        // Returns null on IOException, including a malformed URL; a body is sent only if data is
        // non-null.
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            return executeRequest(conn, "POST", data);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Delimiter used both in the Content-Type header and between the parts written by
     * postMultipart, so it must not appear inside any part's content.
     */
    static String boundary = "----WebKitFormBoundaryDwvXSRMl0TBsL6kW";

    /**
     * Writes file parts first, then text parts, then the closing delimiter --boundary--. Each part
     * starts with --boundary and CRLF, followed by headers, a blank line and the content. Returns
     * the response body only on HTTP 200, otherwise null, and I/O errors are thrown to the caller
     * rather than caught.
     */
    public static String postMultipart(String url, Map<String, String> params, Map<String, Bitmap> files) throws IOException {
        final String NEWLINE = "\r\n";
        final String PREFIX = "--";

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Accept", "*/*");
        conn.setRequestProperty("connection", "Keep-Alive");
        conn.setRequestProperty("Charsert", "UTF-8");
        conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        DataOutputStream stream = new DataOutputStream(conn.getOutputStream());

        StringBuilder lastLineBuilder = new StringBuilder();
        lastLineBuilder.append(PREFIX);
        lastLineBuilder.append(boundary);
        lastLineBuilder.append(PREFIX);
        lastLineBuilder.append(NEWLINE);
        byte[] lastLine = lastLineBuilder.toString().getBytes();

        if (files != null && !files.isEmpty()) {
            for (Map.Entry<String, Bitmap> entry : files.entrySet()) {
                Bitmap bitmap = entry.getValue();

                // The bitmap held after compressBitmap is encoded as JPEG at quality 100 and then
                // recycled, so it can't be drawn again after this call.
                bitmap = ImageUtil.compressBitmap(bitmap);

                String key = entry.getKey();

                StringBuilder sb = new StringBuilder();
                sb.append("Content-Disposition: form-data;");
                sb.append("name=\"").append(key).append("\"");
                // The map key goes into the name field, while the file name is built from the
                // current time in milliseconds.
                sb.append(";filename=\"").append(System.currentTimeMillis()).append(".jpg\"");
                sb.append(NEWLINE);
                sb.append("Content-Type: image/jpg");
                sb.append(NEWLINE);
                sb.append(NEWLINE);

                stream.write((PREFIX + boundary + NEWLINE + sb.toString()).getBytes());

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                bitmap.recycle();

                stream.write(baos.toByteArray());
                stream.write(NEWLINE.getBytes());

                baos.close();
            }
        }

        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                StringBuilder sb = new StringBuilder();
                sb.append(PREFIX);
                sb.append(boundary);
                sb.append(NEWLINE);
                sb.append("Content-Disposition: form-data; ");
                sb.append("name=\"").append(key).append("\"").append(NEWLINE);
                sb.append(NEWLINE);
                sb.append(entry.getValue()).append(NEWLINE);
                stream.write(sb.toString().getBytes());
            }
        }

        // The closing delimiter must follow all parts; the stream is closed before
        // getResponseCode, which completes the request.
        stream.write(lastLine);
        stream.flush();
        stream.close();

        int responseCode = conn.getResponseCode();
        String data = null;
        if (responseCode == HttpURLConnection.HTTP_OK) {
            byte[] bytes = readBytes(conn);
            if (bytes != null) {
                data = new String(bytes);
            }
        }

        return data;
    }

    /**
     * A null method becomes GET; only POST sets the method and writes a body explicitly, and any
     * other value leaves the connection's default GET.
     */
    private static String executeRequest(HttpURLConnection conn, String method, String data) {
        if (conn == null) {
            return null;
        }

        if (method == null) {
            method = "GET";
        }

        OutputStream os = null;
        try {
            configureConnection(conn);

            boolean isPost = "POST".equalsIgnoreCase(method);
            if (isPost) {
                conn.setRequestMethod(method);
                conn.setDoOutput(true);

                if (data != null) {
                    byte[] bytes = data.getBytes();
                    // Content-Length is the byte count, not the character count, e.g. four Chinese
                    // characters encoded as UTF-8 give 12.
                    conn.setRequestProperty("Content-Length", String.valueOf(bytes.length));

                    os = conn.getOutputStream();
                    os.write(bytes);
                }
            }

            // 302/301 重定向
            if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                    || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
            ) {
                // The redirect is followed with a new GET through doGet, so a POST body isn't
                // resent, and doGet comes back here for each further redirect in a chain.
                String location = conn.getHeaderField("Location");

                DebugLog.toLogInside("Http Header Location = " + location);
                return doGet(location);
            } else if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                byte[] bytes = readBytes(conn);
                if (bytes != null) {
                    return new String(bytes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Returns null for a non-200 status, for data BitmapFactory can't decode, or on any exception;
     * BitmapLoader reports that null as failure 302.
     */
    public static Bitmap getBitmap(String url) {
        InputStream is = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

            configureConnection(conn);

            // 设置连接属性
            conn.setRequestMethod("GET");

            // 使用GET方法获取响应

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }

            is = conn.getInputStream();
            // The body is decoded straight from the stream without readBytes, so no gzip
            // unwrapping happens here.
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Buffers the whole 200 response with readBytes, gzip included, then builds the GifDrawable
     * from those bytes. Any other status, or any exception including bytes the GIF decoder
     * rejects, returns null.
     */
    public static GifDrawable loadGif(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

            configureConnection(conn);

            // 设置连接属性
            conn.setRequestMethod("GET");

            // 使用GET方法获取响应
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                byte[] bytes = readBytes(conn);
                if (bytes != null) {
                    return new GifDrawable(bytes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
