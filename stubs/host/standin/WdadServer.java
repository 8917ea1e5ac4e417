// Stand-in for WDAD's ad server (com.elvetor.lib_ads.WDAD.AdNative) at ads.wdad.example: /ad/fetch takes
// the form {code_id, count} and answers {"code":0,"data":[ad...]} with the first count ads (at least
// one) that stubs/server/wdad-ads.json lists for that code id, each {title, desc, link}; an unknown
// code id gets {"code":404,"msg":...}.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

public final class WdadServer {
    public static final String HOST = "ads.wdad.example";

    public static void register() {
        StubServer.route(HOST, "/ad/fetch", WdadServer::fetch);
    }

    private static void fetch(HttpExchange ex) throws IOException {
        Map<String, String> form = StubServer.form(StubServer.body(ex));
        JSONArray ads = JSONObject.parseObject(StubServer.settings("wdad-ads.json")).getJSONArray(form.get("code_id"));
        JSONObject answer = new JSONObject();
        if (ads == null) {
            answer.put("code", 404);
            answer.put("msg", "no ad for code id " + form.get("code_id"));
        } else {
            int count = Math.max(1, Integer.parseInt(form.getOrDefault("count", "1")));
            answer.put("code", 0);
            answer.put("data", ads.subList(0, Math.min(count, ads.size())));
        }
        StubServer.json(ex, answer.toJSONString());
    }

    private WdadServer() {
    }
}
