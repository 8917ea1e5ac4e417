// Stand-in for the com.kc.openset mediation server (https://ads.service.example):
// GET /app/init/{appKey} answers the networks (and their app keys) that an app uses, and
// POST /ad/sdk/sequence (form appKey, advertId) the networks (and their slot keys) that serve an
// advert id, in the order to try them; both from stubs/server/openset-apps.json. An unknown app
// key or advert id gets that file's error code and message.
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OpensetServer {
    public static final String HOST = "ads.service.example";

    public static void register() {
        StubServer.route(HOST, "/app/init/", OpensetServer::init);
        StubServer.route(HOST, "/ad/sdk/sequence", OpensetServer::sequence);
    }

    private static void init(HttpExchange ex) throws IOException {
        answer(ex, ex.getRequestURI().getPath().substring("/app/init/".length()), null);
    }

    private static void sequence(HttpExchange ex) throws IOException {
        Map<String, String> form = StubServer.form(StubServer.body(ex));
        answer(ex, form.getOrDefault("appKey", ""), form.getOrDefault("advertId", ""));
    }

    /** The app's networks (advertId null) or the advert's sequence, as {"code":1,"data":[...]}. */
    private static void answer(HttpExchange ex, String appKey, String advertId) throws IOException {
        try {
            JSONObject settings = new JSONObject(StubServer.settings("openset-apps.json"));
            JSONObject app = settings.getJSONObject("apps").optJSONObject(appKey);
            JSONArray data = app == null ? null
                    : advertId == null ? app.getJSONArray("networks") : app.getJSONObject("adverts").optJSONArray(advertId);
            JSONObject reply = data != null ? new JSONObject().put("code", 1).put("message", "success").put("data", data)
                    : settings.getJSONObject(app == null ? "unknownApp" : "unknownAdvert");
            StubServer.json(ex, reply.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private OpensetServer() {}
}
