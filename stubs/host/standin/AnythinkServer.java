// Stand-in for the mediation SDK's server (com.anythink) at api.anythink.example: answers a
// placement's strategy (format, caps, pacing, and the network adapters to try in order) from
// stubs/server/anythink-placements.json for the app id and key given there, and takes the SDK's
// tracking events (impressions, clicks).
package standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

public final class AnythinkServer {
    public static final String HOST = "api.anythink.example";

    public static void register() {
        StubServer.route(HOST, "/v1/placement", AnythinkServer::placement);
        StubServer.route(HOST, "/v1/track", AnythinkServer::track);
    }

    /** Form app_id, app_key, pl_id: {"code":0,"data":strategy}, or a code and msg for an unknown app or placement. */
    private static void placement(HttpExchange ex) throws IOException {
        Map<String, String> form = StubServer.form(StubServer.body(ex));
        JSONObject settings = JSONObject.parseObject(StubServer.settings("anythink-placements.json"));
        JSONObject answer = new JSONObject();
        JSONObject strategy = settings.getJSONObject("placements").getJSONObject(String.valueOf(form.get("pl_id")));
        if (!settings.getString("app_id").equals(form.get("app_id")) || !settings.getString("app_key").equals(form.get("app_key"))) {
            answer.put("code", 401);
            answer.put("msg", "unknown app id or key");
        } else if (strategy == null) {
            answer.put("code", 404);
            answer.put("msg", "unknown placement " + form.get("pl_id"));
        } else {
            answer.put("code", 0);
            answer.put("data", strategy);
        }
        StubServer.json(ex, answer.toJSONString());
    }

    /** Form type, placement_id, ...: {"code":0}, or 400 without a type or placement. */
    private static void track(HttpExchange ex) throws IOException {
        Map<String, String> form = StubServer.form(StubServer.body(ex));
        boolean complete = form.containsKey("type") && form.containsKey("placement_id");
        StubServer.json(ex, complete ? "{\"code\":0}" : "{\"code\":400,\"msg\":\"type and placement_id are needed\"}");
    }

    private AnythinkServer() {
    }
}
