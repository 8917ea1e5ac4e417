package com.od.videocache.file;

import java.io.File;

/** Unlimited disk usage: cached files stay. */
public class UnlimitedDiskUsage extends DiskUsage {
    @Override
    public void trim(File dir) {
    }
}
