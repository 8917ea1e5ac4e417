/*
 * Immutable settings for VideoCacheProxy. contentTypes is the one shared mutable part: fetch
 * records each URL's server content type there, and serve reads it back.
 */
package com.od.videocache;

import com.od.videocache.file.DiskUsage;
import com.od.videocache.file.Md5FileNameGenerator;

import java.io.File;
import java.util.Map;

/** The proxy's settings: cache dir, file names, disk-usage policy and the known content types. */
public class Config {
    public final File cacheRoot;
    public final Md5FileNameGenerator fileNameGenerator;
    public final DiskUsage diskUsage;
    /**
     * Keyed by the original video URL.
     */
    public final Map<String, String> contentTypes;

    public Config(File cacheRoot, Md5FileNameGenerator fileNameGenerator, DiskUsage diskUsage,
            Map<String, String> contentTypes) {
        this.cacheRoot = cacheRoot;
        this.fileNameGenerator = fileNameGenerator;
        this.diskUsage = diskUsage;
        this.contentTypes = contentTypes;
    }
}
