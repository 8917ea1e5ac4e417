// Stand-in for the servers that the code names by host name (ad servers, the launcher's config server,
// the game centre): one HTTP server on port 80 and one HTTPS server on port 443, both on the address
// that -Dstub.ip gives (the hosts file maps every host name there). Each part registers its handlers
// by host and path prefix; settings and data that the servers hand out live in stubs/server.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.conscrypt.Conscrypt;

public final class StubServer {
    /** One route: requests to this host (null: any host) whose path starts with prefix. */
    private static final class Route {
        final String host;
        final String prefix;
        final HttpHandler handler;

        Route(String host, String prefix, HttpHandler handler) {
            this.host = host;
            this.prefix = prefix;
            this.handler = handler;
        }
    }

    private static final List<Route> routes = new ArrayList<>();
    /** Every request served, as "METHOD host path", oldest first. */
    public static final List<String> log = new ArrayList<>();
    private static HttpServer http;
    private static HttpsServer https;

    /** Starts both servers once per JVM, with every part's handlers. */
    public static synchronized void start() throws Exception {
        if (http != null) return;
        String ip = System.getProperty("stub.ip", "127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
        https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", StubServer::dispatch);
            s.setExecutor(Executors.newCachedThreadPool());
        }
        // each part's handlers
        MintegralServer.register();
        CallarexServer.register();
        LaunchServer.register();
        CmgameServer.register();
        AnythinkServer.register();
        WdadServer.register();
        OdServer.register();
        OpensetServer.register();
        http.start();
        https.start();
    }

    /** Adds a handler for a host (null: any host) and a path prefix; the longest prefix wins. */
    public static synchronized void route(String host, String prefix, HttpHandler handler) {
        routes.add(new Route(host, prefix, handler));
    }

    private static SSLContext tls() throws Exception {
        char[] pw = System.getProperty("stub.tls.password").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.tls.keystore"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        // Conscrypt, not SunJSSE: Robolectric puts Conscrypt first in the JVM's providers, and
        // SunJSSE then fails its first handshake.
        SSLContext ctx = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        Route best = null;
        synchronized (StubServer.class) {
            log.add(ex.getRequestMethod() + " " + host + " " + path);
            for (Route r : routes) {
                if ((r.host == null || r.host.equals(host)) && path.startsWith(r.prefix)
                        && (best == null || r.prefix.length() > best.prefix.length()
                            || (r.prefix.length() == best.prefix.length() && best.host == null))) {
                    best = r;
                }
            }
        }
        try {
            if (best == null) {
                send(ex, 404, "text/plain", ("no stand-in for " + host + path).getBytes(StandardCharsets.UTF_8));
            } else {
                best.handler.handle(ex);
            }
        } catch (RuntimeException | IOException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The request body as text. */
    public static String body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** A url-encoded form or query string as a map, in order. */
    public static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    public static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static void json(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** A file under stubs/server (settings, or files that the servers hand out). */
    public static File file(String name) {
        return new File(System.getProperty("stub.server.dir"), name);
    }

    /** A settings file under stubs/server, as text. */
    public static String settings(String name) throws IOException {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }

    private StubServer() {}
}
