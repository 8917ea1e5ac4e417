// Stand-in for the com.callarex ("feima") ad server that RewardVideoAd's yunIP names
// (yun.callarex.example over http): the ad list that AdManager.loadAd asks for, per app id from
// stubs/server/callarex-ads.json, and the video files that the list names (stubs/server/callarex-*).
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CallarexServer {
    public static final String HOST = "yun.callarex.example";

    public static void register() {
        StubServer.route(HOST, "/ad/list", CallarexServer::adList);
        StubServer.route(HOST, "/video/", CallarexServer::video);
    }

    /**
     * GET /ad/list?appid=&pkg=&imei= : {"code":0,"msg":"ok","ads":[...]} with each ad's "video" made
     * an absolute url on the host asked; {"code":1,"msg":...} for an app id with no ads.
     */
    private static void adList(HttpExchange ex) throws IOException {
        String appid = StubServer.form(ex.getRequestURI().getRawQuery()).getOrDefault("appid", "");
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/video/";
        try {
            JSONArray ads = new JSONObject(StubServer.settings("callarex-ads.json"))
                    .getJSONObject("apps").optJSONArray(appid);
            JSONObject answer = new JSONObject();
            if (ads == null || ads.length() == 0) {
                StubServer.json(ex, answer.put("code", 1).put("msg", "no ads for app " + appid).toString());
                return;
            }
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                ad.put("video", base + ad.getString("video"));
            }
            StubServer.json(ex, answer.put("code", 0).put("msg", "ok").put("ads", ads).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** GET /video/NAME : the file stubs/server/NAME, for names starting with "callarex-". */
    private static void video(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/video/".length());
        File file = StubServer.file(name);
        if (!name.startsWith("callarex-") || name.contains("/") || !file.isFile()) {
            StubServer.send(ex, 404, "text/plain", ("no video " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StubServer.send(ex, 200, "video/mp4", Files.readAllBytes(file.toPath()));
    }

    private CallarexServer() {}
}
