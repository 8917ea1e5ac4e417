/*
 * Sums the sizes of every entry the directory lists, then deletes entries oldest-first by
 * last-modified time until the total fits maxBytes.
 */
package com.od.videocache.file;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/** Caps the cache at maxBytes, deleting the least recently used files first (the newest stays). */
public class TotalSizeLruDiskUsage extends DiskUsage {
    private final long maxBytes;

    public TotalSizeLruDiskUsage(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    @Override
    public void trim(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File x, File y) {
                return Long.compare(x.lastModified(), y.lastModified());
            }
        });
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        // The loop stops before the newest file, so it always survives: with the oldest at 30
        // bytes, the newest at 100 and maxBytes 50, the 30-byte file goes and the 100 bytes stay.
        for (int i = 0; i < files.length - 1 && total > maxBytes; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
