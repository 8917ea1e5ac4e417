// Stand-in for the server that hands out the reward-video SDK's (com.mintegral.msdk) templates, on
// host templates.example: GET /rv/NAME answers stubs/server/mintegral-NAME, 404 when there is none.
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class MintegralServer {
    public static void register() {
        StubServer.route("templates.example", "/rv/", ex -> {
            File template = StubServer.file("mintegral-" + new File(ex.getRequestURI().getPath()).getName());
            if (template.isFile()) {
                StubServer.send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(template.toPath()));
            } else {
                StubServer.send(ex, 404, "text/plain", "no such template".getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private MintegralServer() {}
}
