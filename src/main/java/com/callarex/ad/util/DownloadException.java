/*
 * Checked exception for download and cache-folder failures, with the message, cause and combined
 * constructors.
 */
package com.callarex.ad.util;

public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }

    public DownloadException(Throwable cause) {
        super(cause);
    }

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
