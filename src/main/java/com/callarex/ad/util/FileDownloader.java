/*
 * Downloads one URL into a cache folder and reports the outcome both to AdManager and to an
 * optional DownloadListener. run is the entry point, so this can be handed to a thread or
 * executor. It builds a folder named after fileName under the provider's directory and skips the
 * network if the target file already exists. Otherwise downloadTo follows redirects, streams the
 * body into the file and deletes the file on any failure. Both the fresh and cached paths call
 * AdManager.onDownloaded and then refresh before the listener is told of success. setListener must
 * be called before run for the listener to hear anything.
 */
package com.callarex.ad.util;

import com.callarex.ad.core.AdManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader implements Runnable {
    public final CacheDirProvider cacheDirProvider;
    public final String url;
    public final String fileName;
    public DownloadListener listener;
    /**
     * Null arguments are replaced, so url and fileName become empty strings rather than null.
     */
    public FileDownloader(CacheDirProvider cacheDirProvider, String url, String fileName) {

        // Without a provider the app's cache folder is used, as ProxyManager's builder does.
        this.cacheDirProvider = IoUtils.defaultIfNull(cacheDirProvider, new CacheDirProvider() {
            @Override
            public File getDir() {
                // Evaluated when getDir is called, not at construction, so AdManager.context only
                // has to be set by the time run starts.
                return AdManager.context.getCacheDir();
            }
        });
        this.url = IoUtils.defaultIfNull(url, "");
        this.fileName = IoUtils.defaultIfNull(fileName, "");
    }

    /**
     * Any exception, including one thrown by AdManager's onDownloaded or refresh, deletes the
     * target file. That means a fully written file is also removed if those calls throw.
     */
    public void downloadTo(String url, File targetFile) throws DownloadException {
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            connection = openConnectionFollowingRedirects(url);
            inputStream = connection.getInputStream();
            FileUtils.copyStream(inputStream, targetFile);
            AdManager.getInstance().onDownloaded(url,targetFile.getAbsolutePath());
            AdManager.getInstance().refresh();
        } catch (Exception e) {
            e.printStackTrace();
            targetFile.delete();
            throw new DownloadException("保存文件失败:" + targetFile.getAbsolutePath(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            IoUtils.close(inputStream);
        }
    }

    @Override
    public void run() {
        // Folder and file share one name. For fileName "a.mp4" the result is <dir>/a.mp4/a.mp4.
        // mkdirs is the fallback when the parent is missing, and a failure only shows up when the
        // file is written.
        File cacheDir = new File(cacheDirProvider.getDir(), fileName);
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdir()) {
                cacheDir.mkdirs();
            }
        }
        File targetFile = new File(cacheDir, fileName);
        try {
            // An existing file counts as a complete cache hit, with no size or content check.
            if (targetFile.exists() == false) {
                downloadTo(url, targetFile);
            } else {
                AdManager.getInstance().onDownloaded(url,targetFile.getAbsolutePath());
                AdManager.getInstance().refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                // The original exception is wrapped once more, so the listener always receives a
                // DownloadException.
                listener.onDownloadFailed(fileName, new DownloadException(e));
            }
            return;
        }

        if (listener != null) {
            listener.onDownloadSuccess(fileName);
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    private HttpURLConnection openConnectionFollowingRedirects(String url) throws DownloadException, IOException {
        int redirects = 0;
        HttpURLConnection connection;
        boolean redirect;
        do {
            URL urlObject = new URL(url);
            connection = (HttpURLConnection) urlObject.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int responseCode = connection.getResponseCode();
            redirect = responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_SEE_OTHER;
            if (redirect) {
                ++redirects;
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                if (location != null) {
                    url = new URL(urlObject, location).toString();
                }
            }

            if (redirects > 3) {
                throw new DownloadException("连接网络失败，已超过最大重试次数");
            }
        } while (redirect);

        return connection;
    }
}
