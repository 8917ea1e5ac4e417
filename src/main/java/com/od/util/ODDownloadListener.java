package com.od.util;

import android.content.Intent;

/** Progress of a download-type ad: the download started; the install intent is ready. */
public interface ODDownloadListener {
    void startDownload();

    void starIntent(Intent intent);
}
