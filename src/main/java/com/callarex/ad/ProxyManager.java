package com.callarex.ad;

import android.content.Context;

import com.callarex.ad.core.AdManager;
import com.callarex.ad.util.CacheDirProvider;
import com.callarex.ad.util.DownloadException;
import com.callarex.ad.util.DownloadListener;
import com.callarex.ad.util.FileDownloader;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads ad videos into a cache folder, each on a thread of its own, and tells its
 * ProxyEventListener where each cached video lies.
 */
public class ProxyManager implements DownloadListener {
    private final CacheDirProvider cacheDirProvider;
    /** Cache file name to url, for each video asked for. */
    private final Map<String, String> urls = new ConcurrentHashMap<>();
    private ProxyEventListener listener;

    private ProxyManager(final File cacheDir) {
        cacheDirProvider = new CacheDirProvider() {
            @Override
            public File getDir() {
                return cacheDir;
            }
        };
    }

    public void setListener(ProxyEventListener listener) {
        this.listener = listener;
    }

    /** Caches the video at url (a video cached before is not fetched again). */
    public void load(String url) {
        String fileName = Integer.toHexString(url.hashCode());
        urls.put(fileName, url);
        FileDownloader downloader = new FileDownloader(cacheDirProvider, url, fileName);
        downloader.setListener(this);
        new Thread(downloader, "callarex-download").start();
    }

    @Override
    public void onDownloadSuccess(String fileName) {
        String path = AdManager.getInstance().cachedFiles.get(urls.get(fileName));
        if (listener != null) {
            listener.onCached(path);
        }
    }

    @Override
    public void onDownloadFailed(String fileName, DownloadException e) {
        if (listener != null) {
            listener.onFailed(e);
        }
    }

    public static class ProxyManagerBuilder {
        private final Context context;
        private File cacheDir;

        public ProxyManagerBuilder(Context context) {
            this.context = context;
        }

        public ProxyManagerBuilder cacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        /** Throws when the cache folder can't be made or written. */
        public ProxyManager build() throws DownloadException {
            File dir = cacheDir != null ? cacheDir : context.getCacheDir();
            if (!(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
                throw new DownloadException("mobad:缓存目录不可写:" + dir.getAbsolutePath());
            }
            return new ProxyManager(dir);
        }
    }
}
