package com.od.videocache.file;

import java.io.File;

/** Disk-usage policy, applied to the cache dir after each file is cached. */
public abstract class a {
    public abstract void a(File dir);
}
