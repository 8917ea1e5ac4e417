package com.mintegral.msdk.videocommon.download;

import android.text.TextUtils;

import com.mintegral.msdk.base.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Keeps downloaded templates in the cache folder (java.io.tmpdir, which Android points at the
 * app's cache directory), one file per template URL.
 */
public class TemplateDownloadManager {
    private static final String TAG = "TemplateDownloadManager";
    private static volatile TemplateDownloadManager instance;
    private final File dir = new File(System.getProperty("java.io.tmpdir"), "mtg_templates");

    public static TemplateDownloadManager getInstance() {
        if (instance == null) {
            synchronized (TemplateDownloadManager.class) {
                if (instance == null) {
                    instance = new TemplateDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The local file of the template at url, downloaded first when it is not there yet; null when
     * the url is empty or the download fails. Blocking: call it off the main thread.
     */
    public String getResourcePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            File file = new File(dir, URLEncoder.encode(url, "UTF-8"));
            synchronized (this) {
                if (!file.exists()) {
                    download(url, file);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.log(TAG, "template download failed: " + url + " " + e);
            return null;
        }
    }

    private void download(String url, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            dir.mkdirs();
            File part = new File(dir, file.getName() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(file)) {
                throw new Exception("cannot keep " + file);
            }
        } finally {
            connection.disconnect();
        }
    }
}
