// Stand-in for the launcher's config server (https://api.launcher.example/open.html, the address that
// LaunchActivity names) and for the game host that it hands out (game.launcher.example). open.html takes
// the app's form POST {api, ts, version, appVer, edata, signature}, checks the signature as the app's
// Encryptor.sign makes it, decodes edata (AES/CBC keyed by md5(ts), as the app's libsmo encodes it) and
// answers in the ResponseBaseData envelope {code, msg, ts, time, e, data}, data encoded with md5(time)
// when e is set. Answers come from stubs/server/launch-ver.json (cfg.ver) and launch-ad_config.json
// (cfg.ad_config, by channel). It also serves the update APK (/apk/NAME) and the download page; the game
// host serves a plain game page (/index.html: launch-game.html) and the game's API (/api), which takes
// the app's ad event reports (EventLog: api=log.ad, event, key, platform, appVer, ts), keeps them in
// adEvents and answers {code:0}.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class LaunchServer {
    public static final String HOST = "api.launcher.example";
    public static final String GAME_HOST = "game.launcher.example";
    /** The ad events that the app reported to the game's API, oldest first. */
    public static final List<Map<String, String>> adEvents = new CopyOnWriteArrayList<>();

    public static void register() {
        StubServer.route(HOST, "/open.html", LaunchServer::open);
        StubServer.route(HOST, "/apk/", LaunchServer::apk);
        StubServer.route(HOST, "/download.html", ex -> StubServer.send(ex, 200, "text/html; charset=utf-8",
                ("<html><body><a href=\"" + ver().get("apk_url").getAsString() + "\">download</a></body></html>")
                        .getBytes(StandardCharsets.UTF_8)));
        StubServer.route(GAME_HOST, "/index.html", ex -> StubServer.send(ex, 200, "text/html; charset=utf-8",
                StubServer.settings("launch-game.html").getBytes(StandardCharsets.UTF_8)));
        StubServer.route(GAME_HOST, "/api", ex -> {
            Map<String, String> form = StubServer.form(StubServer.body(ex));
            boolean known = "log.ad".equals(form.get("api"));
            if (known) adEvents.add(form);
            StubServer.json(ex, known ? "{\"code\":0,\"msg\":\"ok\"}" : "{\"code\":1003,\"msg\":\"unknown api\"}");
        });
    }

    private static JsonObject ver() throws IOException {
        return JsonParser.parseString(StubServer.settings("launch-ver.json")).getAsJsonObject();
    }

    private static void open(HttpExchange ex) throws IOException {
        Map<String, String> form = StubServer.form(StubServer.body(ex));
        String request = form.containsKey("ts") && form.containsKey("edata") ? decode(form.get("ts"), form.get("edata")) : null;
        if (!sign(form).equals(form.get("signature"))) {
            reply(ex, 1001, "bad signature", null, false);
        } else if (request == null) {
            reply(ex, 1002, "bad edata", null, false);
        } else if ("cfg.ver".equals(form.get("api"))) {
            JsonObject s = ver(), q = JsonParser.parseString(request).getAsJsonObject();
            JsonObject v = new JsonObject();
            for (String k : new String[] {"app_ver", "notice", "game_url", "api_url", "apk_url", "download_url",
                    "isdebug", "maintenance", "review", "sb", "auto_ud"}) {
                v.add(k, s.get(k));
            }
            String appVer = q.has("app_ver") ? q.get("app_ver").getAsString() : "0";
            v.addProperty("need_update", s.get("force_update").getAsBoolean()
                    && older(appVer, s.get("app_ver").getAsString()));
            reply(ex, 0, "ok", v.toString(), s.get("encrypt").getAsBoolean());
        } else if ("cfg.ad_config".equals(form.get("api"))) {
            JsonObject q = JsonParser.parseString(request).getAsJsonObject();
            JsonObject all = JsonParser.parseString(StubServer.settings("launch-ad_config.json")).getAsJsonObject();
            String channel = q.has("channel") && all.has(q.get("channel").getAsString()) ? q.get("channel").getAsString() : "*";
            reply(ex, 0, "ok", all.get(channel).toString(), ver().get("encrypt").getAsBoolean());
        } else {
            reply(ex, 1003, "unknown api " + form.get("api"), null, false);
        }
    }

    private static void reply(HttpExchange ex, int code, String msg, String data, boolean e) throws IOException {
        long ts = System.currentTimeMillis();
        int time = (int) (ts / 1000);
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.addProperty("ts", ts);
        r.addProperty("time", time);
        r.addProperty("e", e && data != null);
        r.addProperty("data", data == null ? "" : e ? encode(String.valueOf(time), data) : data);
        StubServer.json(ex, r.toString());
    }

    /** The update APK: a small zip holding the version that its name carries. */
    private static void apk(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/apk/".length());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(name.replaceAll("^\\D*|\\.apk$", "").getBytes(StandardCharsets.UTF_8));
        }
        StubServer.send(ex, 200, "application/vnd.android.package-archive", out.toByteArray());
    }

    /** Whether dotted version a comes before b, compared part by part as numbers. */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p < q;
        }
        return false;
    }

    private static int num(String s) {
        String d = s.replaceAll("\\D.*", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    /** md5 of the values sorted by key, signature left out, edata URL-encoded (the app's Encryptor.sign). */
    static String sign(Map<String, String> form) throws IOException {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            if (e.getKey().equals("signature")) continue;
            s.append(e.getKey().equals("edata") ? URLEncoder.encode(e.getValue(), "UTF-8") : e.getValue());
        }
        return md5(s.toString());
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String seed) throws Exception {
        String key = md5(seed);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8)));
        return c;
    }

    /** The libsmo scheme: AES/CBC/PKCS7, key md5 hex of seed, iv its first 16 chars, Base64. */
    static String encode(String seed, String text) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, seed).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reverse of encode; null when the text doesn't decode. */
    static String decode(String seed, String text) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, seed).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private LaunchServer() {}
}
