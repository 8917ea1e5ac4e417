/*
 * Builds a URL-encoded body from the map in its iteration order, POSTs it with 10-second connect
 * and read timeouts, and returns the response body decoded as UTF-8. Any status other than 200,
 * and any network failure, reaches the caller as an IOException. The finally block disconnects in
 * every case.
 */
package com.anythink.core.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** The SDK's requests to its server: a form POST whose answer is the body of a 200 response. */
public final class HttpUtil {
    public static String post(String url, Map<String, String> form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // String.valueOf turns a null value into the text null; the map {a: 1, b: x y} gives
            // a=1&b=x+y.
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // So a 204 and a 500 both surface as the same kind of IOException, naming the status
            // and the URL.
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until end of stream, where read returns -1, appending each chunk of up to 4096
            // bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private HttpUtil() {
    }
}
