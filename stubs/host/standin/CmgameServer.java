// Stand-in for the game centre's server (the app info's appHost, https://cmgame.example): the guest
// login (/api/account/login: a new account, or the one whose restore_payload the device sends), the
// game token (/api/account/token: one token per asked channel for a known account token, expiring
// after token_ttl seconds), the game list with its ad settings (/api/gamelist), the game page
// (/game/ID.html: cmgame-game.html) and the game icons (/icon/ID.png). Settings and the list:
// stubs/server/cmgame-settings.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class CmgameServer {
    public static final String HOST = "cmgame.example";
    /** Account token to uid, and restore_payload to uid, of the accounts made so far. */
    private static final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private static final Map<String, Long> restores = new ConcurrentHashMap<>();
    private static final AtomicLong uids = new AtomicLong(10000);

    public static void register() {
        StubServer.route(HOST, "/api/account/login", CmgameServer::login);
        StubServer.route(HOST, "/api/account/token", CmgameServer::token);
        StubServer.route(HOST, "/api/gamelist", CmgameServer::gameList);
        StubServer.route(HOST, "/game/", ex -> StubServer.send(ex, 200, "text/html; charset=utf-8",
                StubServer.settings("cmgame-game.html").getBytes(StandardCharsets.UTF_8)));
        StubServer.route(HOST, "/icon/", ex -> StubServer.send(ex, 200, "image/png",
                Files.readAllBytes(StubServer.file("cmgame-icon.png").toPath())));
    }

    private static JsonObject settings() throws IOException {
        return JsonParser.parseString(StubServer.settings("cmgame-settings.json")).getAsJsonObject();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static void reply(HttpExchange ex, int code, String msg, JsonElement data) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        if (data != null) r.add("data", data);
        StubServer.json(ex, r.toString());
    }

    private static void login(HttpExchange ex) throws IOException {
        JsonObject q = JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
        if (text(q, "app_id").isEmpty()) {
            reply(ex, 1, "missing app_id", null);
            return;
        }
        String restore = text(q, "restore_payload");
        Long uid = restores.get(restore);
        if (uid == null) {
            uid = uids.incrementAndGet();
            restore = UUID.randomUUID().toString();
            restores.put(restore, uid);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, uid);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.addProperty("uid", uid);
        d.addProperty("restore_payload", restore);
        d.addProperty("account_type", "guest");
        d.add("vip", settings().get("vip"));
        reply(ex, 0, "ok", d);
    }

    private static void token(HttpExchange ex) throws IOException {
        JsonObject q = JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
        if (!tokens.containsKey(text(q, "token"))) {
            reply(ex, 401, "unknown account token", null);
            return;
        }
        long expire = System.currentTimeMillis() / 1000 + settings().get("token_ttl").getAsLong();
        JsonObject d = new JsonObject();
        for (JsonElement channel : q.getAsJsonArray("channel_id")) {
            JsonObject t = new JsonObject();
            t.addProperty("game_token", UUID.randomUUID().toString());
            t.addProperty("expire_time", expire);
            d.add(channel.getAsString(), t);
        }
        reply(ex, 0, "ok", d);
    }

    /** The list and ad settings, each game with its page and icon on the host that was asked. */
    private static void gameList(HttpExchange ex) throws IOException {
        String base = (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host");
        JsonObject s = settings(), r = new JsonObject();
        JsonArray games = s.getAsJsonArray("games");
        for (JsonElement g : games) {
            String id = g.getAsJsonObject().get("gameId").getAsString();
            g.getAsJsonObject().addProperty("gameUrl", base + "/game/" + id + ".html");
            g.getAsJsonObject().addProperty("iconUrl", base + "/icon/" + id + ".png");
        }
        r.add("games", games);
        r.add("config", s.get("config"));
        StubServer.json(ex, r.toString());
    }

    private CmgameServer() {}
}
