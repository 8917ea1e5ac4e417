package com.od.videocache.file;

import java.io.File;

/** Unlimited disk usage: cached files stay. */
public class e extends a {
    @Override
    public void a(File dir) {
    }
}
