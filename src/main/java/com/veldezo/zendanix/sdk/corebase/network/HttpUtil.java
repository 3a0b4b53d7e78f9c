/*
 * Static helpers for HttpURLConnection requests and connectivity probing. doGet, doPost and
 * getWithNetwork open a connection and pass it to execute. execute applies applyDefaults (timeouts
 * and headers) and writes any POST body. On 301 or 302 it calls doGet on the Location header; on
 * 200 it reads the body through readBytes, which unwraps gzip. The request methods catch their
 * exceptions and return null. The static time field set by setTimeout is shared by every request.
 * checkConnectivity pings a primary host, then a secondary host, on background threads and reports
 * through NetworkCallback.
 */
package com.veldezo.zendanix.sdk.corebase.network;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.veldezo.zendanix.sdk.corebase.resources.config.ApiUrls;
import com.veldezo.zendanix.sdk.corebase.util.DebugLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class HttpUtil {

    /**
     * Used for both connect and read timeouts whenever time is not positive.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 10000;
    private static final int DEFAULT_READ_TIMEOUT = 10000;
    /**
     * Milliseconds applied to both connect and read timeouts; 0, the initial value, selects the
     * defaults.
     */
    private static int time = 0;

    /**
     * Called on the ping thread, not the main thread, so UI work needs re-posting.
     */
    public interface NetworkCallback {
        void onResult(boolean result);
    }

    public static void setTimeout(int time1) {
        time = time1;
    }

    /**
     * 判断网络连通性
     *
     * @param callback 设置回调处理
     */
    public static void checkConnectivity(final NetworkCallback callback) {
        // The secondary host is pinged only after the primary fails, and the caller's callback
        // receives exactly one result.
        pingHost(ApiUrls.PING_HOST_PRIMARY, new NetworkCallback() {
            public void onResult(boolean flag) {
                if (flag) {
                    callback.onResult(true);
                } else {
                    pingHost(ApiUrls.PING_HOST_SECONDARY, new NetworkCallback() {
                        public void onResult(boolean flag) {
                            callback.onResult(flag);
                        }
                    });
                }
            }
        });
    }

    /**
     * 检查 ping 是否连通
     */
    private static void pingHost(final String host, final NetworkCallback callback) {
        new Thread() {
            @Override
            public void run() {
                Runtime runtime = Runtime.getRuntime();
                Process process = null;
                try {
                    // Sends three echo requests with an overall deadline of three seconds.
                    process = runtime.exec("ping -c 3 -w 3 " + host);
                    InputStream input = process.getInputStream();
                    BufferedReader in = new BufferedReader(new InputStreamReader(input));
                    StringBuffer stringBuffer = new StringBuffer();
                    String content;
                    // The output is read completely before waitFor, so the process cannot block on
                    // a full output pipe while this thread waits.
                    while ((content = in.readLine()) != null) {
                        stringBuffer.append(content);
                    }
                    DebugLog.toLog("stringBuffer  = " + stringBuffer.toString());

                    int exitValue = process.waitFor();
                    DebugLog.toLog("exitValue = " + exitValue);

                    // Exit 0 means replies came back. Exit 1 still counts as connected unless the
                    // output is empty or reports 100% loss or zero packets sent; for example, "3
                    // packets transmitted, 1 received, 66% packet loss" gives true. Any other exit
                    // code gives false.
                    if (exitValue == 0) {
                        DebugLog.toLog("网络连通，网络正常");
                        callback.onResult(true);
                    } else if (exitValue == 1) {
                        if (stringBuffer.length() != 0
                                && stringBuffer.indexOf("100% packet loss") == -1
                                && stringBuffer.indexOf("0 packets transmitted") == -1)
                        {
                            DebugLog.toLog("网络存在丢包，但可ping通，判断为网络连接");
                            callback.onResult(true);
                        } else {
                            DebugLog.toLog("网络不通或丢包严重，判断为网络未连接");
                            callback.onResult(false);
                        }
                    } else {
                        DebugLog.toLog("网络不通，判断为网络未连接");
                        callback.onResult(false);
                    }

                } catch (Exception e) {
                    // Any failure to run or read ping reports false.
                    e.printStackTrace();
                    DebugLog.toLog("ping异常，判断为网络连接");
                    callback.onResult(false);
                } finally {
                    // Runs on every path, so the ping process is destroyed even after an
                    // exception.
                    if (process != null) {
                        process.destroy();
                    }
                    runtime.gc();
                }
            }
        }.start();
    }

    /**
     * With time = 5000, both timeouts are 5000 ms; with time = 0, both are 10000 ms. The form
     * Content-Type header is set on every request, including GET.
     */
    private static void applyDefaults(HttpURLConnection conn) {
        if (conn == null) {
            return;
        }
        try {
            //设置连接超时和请求超时
            int connect_timeout = time > 0 ? time : DEFAULT_CONNECT_TIMEOUT;
            int read_timeout = time > 0 ? time : DEFAULT_READ_TIMEOUT;
            conn.setConnectTimeout(connect_timeout);
            conn.setReadTimeout(read_timeout);

            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Accept-Charset", "UTF-8,*;q=0.5");
            conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Detect if the network is available or not.
     *
     * @return If the network is available, true will be returned, else false will be returned.
     */
    public static boolean NewisNetworkAvailable(Activity activity) {
        if (activity != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Buffers the whole body in memory in 4 KB reads. The stream is wrapped in GZIPInputStream
     * only when Content-Encoding contains "gzip". Returns null on IOException and closes both
     * streams either way.
     */
    private static byte[] readBytes(HttpURLConnection conn) {
        InputStream in = null;
        ByteArrayOutputStream outputStream = null;
        try {
            in = conn.getInputStream();
            if (conn.getContentEncoding() != null && conn.getContentEncoding().contains("gzip")) {
                in = new GZIPInputStream(in);
            }

            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 4];
            int count;
            while ((count = in.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }

            return outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getWithNetwork(String url, Network network) {
        try {
            // Network.openConnection needs API 21; below that, null is returned without sending a
            // request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                HttpURLConnection conn = (HttpURLConnection) network.openConnection(new URL(url));
                return execute(conn, "GET", null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String doGet(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            return execute(conn, "GET", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String doPost(String url, String data) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

            return execute(connection, "POST", data);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * A null method is treated as GET. Only POST calls setRequestMethod; otherwise the connection
     * keeps its default method, GET.
     */
    private static String execute(HttpURLConnection conn, String method, String data) {
        OutputStream os = null;
        if (conn == null) {
            return null;
        }

        if (method == null) {
            method = "GET";
        }
        try {
            applyDefaults(conn);
            if ("POST".equalsIgnoreCase(method)) {
                conn.setRequestMethod(method);
                conn.setDoOutput(true);
                if (data != null) {
                    // The byte count comes from the platform default charset, which is the same
                    // encoding that is written, so Content-Length matches the body.
                    byte[] bytes = data.getBytes();

                    conn.setRequestProperty("Content-Length", String.valueOf(bytes.length));
                    os = conn.getOutputStream();
                    os.write(bytes);
                }
            }

            // The redirect is followed with a fresh doGet, so a POST body is not resent and a
            // bound Network is not reused.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                    || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
                // 从头中获取新的 URL
                String newUrl = conn.getHeaderField("Location");
                DebugLog.logInfo("Http Header Location = " + newUrl);
                return doGet(newUrl);
            } else if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                byte[] bytes = readBytes(conn);
                // Decoded with the platform default charset.
                return new String(bytes);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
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
     * Returns null on a non-200 status or an exception. BitmapFactory.decodeStream also returns
     * null when the data cannot be decoded. The body is not gzip-unwrapped here.
     */
    public static Bitmap getBitmap(String url) {
        InputStream in = null;

        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            applyDefaults(conn);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }

            in = conn.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
}
