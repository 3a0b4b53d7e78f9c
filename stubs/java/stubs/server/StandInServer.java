/*
 * Stand-in for the SDK's backend (sign-in, init, pay orders, messages, anti-addiction, update,
 * statistics, the Unity bridge's helper URLs). Not the real service: one plain JDK server on this
 * machine (HTTPS on 443, HTTP on 80), which the code's own URLs reach through the hosts file
 * (stubs/hosts, -Djdk.net.hosts.file) and a self-signed certificate (stubs/make-cert.sh).
 * Each part of the program adds its answers in a class of its own (see PARTS); a part's class
 * has a static register() that calls route(...).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** The parts' answer classes, registered when present. */
    private static final String[] PARTS = {
            "stubs.server.BaseRoutes", "stubs.server.TjRoutes", "stubs.server.PayRoutes",
            "stubs.server.PreventRoutes", "stubs.server.SplashRoutes", "stubs.server.LoginRoutes",
            "stubs.server.FloatRoutes", "stubs.server.InitRoutes", "stubs.server.MelrariaRoutes"};

    /** One request as the handlers see it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        Request(HttpExchange ex, byte[] body) {
            this.method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            this.host = h == null ? "" : h.replaceAll(":\\d+$", "");
            this.path = ex.getRequestURI().getPath();
            this.query = ex.getRequestURI().getRawQuery();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** One answer. */
    public static final class Response {
        public int status = 200;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public static Response text(String text) {
            Response r = new Response();
            r.body = text.getBytes(StandardCharsets.UTF_8);
            r.headers.put("Content-Type", "text/plain; charset=utf-8");
            return r;
        }

        public static Response status(int status) {
            Response r = new Response();
            r.status = status;
            return r;
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    private static boolean started;

    private StandInServer() {
    }

    /** Answers requests whose path ends with {@code pathSuffix} (any host). */
    public static synchronized void route(String pathSuffix, Handler handler) {
        ROUTES.put(pathSuffix, handler);
    }

    /** The address the servers listen on; the hosts file maps the code's hosts to it. */
    public static String address() {
        return System.getProperty("standin.ip", "127.0.0.1");
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        for (String part : PARTS) {
            try {
                Class.forName(part).getMethod("register").invoke(null);
            } catch (ClassNotFoundException e) {
                // that part has no answers yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(part, e);
            }
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(address(), 80), 50);
            http.createContext("/", StandInServer::serve);
            http.setExecutor(Executors.newCachedThreadPool(daemon()));
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address(), 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", StandInServer::serve);
            https.setExecutor(Executors.newCachedThreadPool(daemon()));
            https.start();
            log("listening on " + address() + ":80 and :443");
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        };
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("standin.keystore", "target/stubs/server.jks");
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void serve(HttpExchange ex) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            body = buf.toByteArray();
        }
        Request req = new Request(ex, body);
        Handler handler = null;
        String best = "";
        synchronized (StandInServer.class) {
            for (Map.Entry<String, Handler> e : ROUTES.entrySet()) {
                if (req.path.endsWith(e.getKey()) && e.getKey().length() > best.length()) {
                    best = e.getKey();
                    handler = e.getValue();
                }
            }
        }
        Response res;
        try {
            res = handler == null ? Response.status(404) : handler.handle(req);
        } catch (Exception e) {
            e.printStackTrace();
            res = Response.status(500);
        }
        log(req.method + " " + req.host + req.path + " -> " + res.status);
        res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean empty = res.body.length == 0 || "HEAD".equals(req.method);
        ex.sendResponseHeaders(res.status, empty ? -1 : res.body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body);
            }
        }
        ex.close();
    }

    public static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }
}
