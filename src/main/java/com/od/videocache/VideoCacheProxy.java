/*
 * Serves ad videos to the player through a loopback HTTP server that caches each video whole
 * before sending it. A daemon thread accepts connections and gives each one its own thread running
 * serve. serve reads the request line and any "Range: bytes=N-" header, then has fetch make sure
 * the whole file is cached. It then streams the file from offset N. fetch is synchronized, so
 * downloads happen one at a time across all connections.
 */
package com.od.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.od.videocache.file.DiskUsage;
import com.od.videocache.file.Md5FileNameGenerator;
import com.od.videocache.file.UnlimitedDiskUsage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local caching proxy for ad videos. getProxyUrl(url) gives the player the cached file once it is whole,
 * otherwise this proxy's address for the url: the proxy fetches the whole video into the cache
 * dir, then serves it (ranges "bytes=N-" included) from there.
 */
public class VideoCacheProxy {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");
    private final Config config;
    private final ServerSocket server;

    public VideoCacheProxy(Config config) {
        this.config = config;
        try {
            server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket socket = server.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }).start();
                    } catch (IOException ex) {
                        Log.e("odVideoCache", "accept", ex);
                        // After any accept failure the loop ends and the proxy accepts no more
                        // connections.
                        return;
                    }
                }
            }
        }, "od-video-proxy");
        // As a daemon, the thread does not keep the process alive.
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String getProxyUrl(String url) {
        File file = new File(config.cacheRoot, config.fileNameGenerator.generate(url));
        // The final file exists only after a complete download, so it can be handed to the player
        // directly.
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        return "http://127.0.0.1:" + server.getLocalPort() + "/" + URLEncoder.encode(url, StandardCharsets.UTF_8);
    }

    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            String request = line(in);
            long from = 0;
            // Headers are read up to the blank line that ends them. A closed stream also reads as
            // empty, which ends the loop.
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                Matcher m = RANGE.matcher(h);
                if (h.toLowerCase().startsWith("range:") && m.find()) {
                    // Only an open-ended start offset is taken; any end bound in the header is
                    // ignored.
                    from = Long.parseLong(m.group(1));
                }
            }
            // The request target has the form "/<encoded url>", so the leading slash is dropped
            // before decoding.
            String url = URLDecoder.decode(request.split(" ")[1].substring(1), StandardCharsets.UTF_8);
            File file;
            try {
                file = fetch(url);
            } catch (IOException ex) {
                Log.e("odVideoCache", url, ex);
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            long length = file.length();
            // An offset past the end is clamped to the length, giving an empty body.
            from = Math.min(from, length);
            String type = config.contentTypes.get(url);
            // For a 1000-byte file requested from byte 400, this writes 206 with Content-Length
            // 600 and Content-Range bytes 400-999/1000. With no offset it writes 200 and the full
            // length.
            out.write(((from > 0 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n")
                    + "Content-Type: " + (type == null ? "video/mp4" : type) + "\r\n"
                    + "Content-Length: " + (length - from) + "\r\nAccept-Ranges: bytes\r\n"
                    + (from > 0 ? "Content-Range: bytes " + from + "-" + (length - 1) + "/" + length + "\r\n" : "")
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                raf.seek(from);
                byte[] buf = new byte[8192];
                for (int n; (n = raf.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
        } catch (IOException | RuntimeException ex) {
            Log.e("odVideoCache", "serve", ex);
        }
    }

    /** The cached file of url, fetched whole first when it is not there. */
    private synchronized File fetch(String url) throws IOException {
        // Holding the lock for the whole download makes a second request for the same URL wait,
        // then find the file present.
        File file = new File(config.cacheRoot, config.fileNameGenerator.generate(url));
        if (!file.exists()) {
            config.cacheRoot.mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Any status outside 2xx becomes an IOException, which serve answers with 502.
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // The ".download" name keeps an incomplete file from passing the exists() check.
            File part = new File(file.getPath() + ".download");
            try (InputStream src = conn.getInputStream(); OutputStream dst = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = src.read(buf)) > 0; ) {
                    dst.write(buf, 0, n);
                }
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
            if (conn.getContentType() != null) {
                // The server's type is stored only when present; serve falls back to video/mp4
                // otherwise.
                config.contentTypes.put(url, conn.getContentType());
            }
            // Trimming runs only after a new file was added.
            config.diskUsage.trim(config.cacheRoot);
        }
        // Each use, cached or new, stamps the file as just used.
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    /**
     * Reads bytes up to LF or end of stream and drops every CR, so "Range: x\r\n" comes back as
     * "Range: x".
     */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch = in.read(); ch >= 0 && ch != '\n'; ch = in.read()) {
            if (ch != '\r') {
                b.write(ch);
            }
        }
        return b.toString("US-ASCII");
    }

    /** Builder: cache dir (cache/od-video), MD5 file names, unlimited disk usage by default. */
    public static class Builder {
        /**
         * Defaults to the "od-video" folder in the app cache dir, set by the constructor.
         */
        public File cacheRoot;
        public Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
        public DiskUsage diskUsage = new UnlimitedDiskUsage();
        public Map<String, String> contentTypes = new ConcurrentHashMap<>();

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "od-video");
        }
    }
}
