package com.od.videocache.file;

import java.io.File;

/** Disk-usage policy, applied to the cache dir after each file is cached. */
public abstract class DiskUsage {
    public abstract void trim(File dir);
}
