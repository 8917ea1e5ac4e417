/*
 * Sends blocking HTTP requests with HttpURLConnection and returns the answer body as a UTF-8
 * string. post and get both go through request, which sends a POST with a JSON body when one is
 * given and a plain GET otherwise. Only status 200 counts as success; every other status and any
 * I/O failure reach the caller as an exception.
 */
package com.cmcm.cmgame.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Blocking HTTP calls to the game centre's server; the caller runs them off the main thread. */
public class HttpUtils {
    public interface Callback {
        void onSuccess(String result);

        void onFailure(Throwable t);
    }

    /** POSTs a JSON body and returns the answer's body; a status other than 200 throws. */
    public static String post(String url, Map<String, String> headers, String body) throws Exception {
        return request(url, headers, body);
    }

    public static String get(String url) throws Exception {
        return request(url, null, null);
    }

    private static String request(String url, Map<String, String> headers, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each time out after 10 seconds, and the timeout surfaces as an
        // exception from the connection.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        try {
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // This is set after the caller's headers, so it replaces any Content-Type the
                // caller passed.
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Asking for the status sends the request. Any other code, even another 2xx such as
            // 204, throws, so an error body is never returned.
            if (conn.getResponseCode() != 200) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            // The body is decoded as UTF-8 whatever charset the server names.
            return out.toString("UTF-8");
        } finally {
            // This runs on success and on failure, so the connection is released either way.
            conn.disconnect();
        }
    }
}
