package com.callarex.ad.util;

/** Told by FileDownloader how a download into the cache ended; fileName names the cached video. */
public interface DownloadListener {
    void onDownloadSuccess(String fileName);

    void onDownloadFailed(String fileName, DownloadException e);
}
