package com.od.videocache;

import com.od.videocache.file.a;
import com.od.videocache.file.c;

import java.io.File;
import java.util.Map;

/** The proxy's settings: cache dir, file names, disk-usage policy and the known content types. */
public class a_2 {
    public final File a;
    public final c b;
    public final a c;
    public final Map<String, String> d;

    public a_2(File a, c b, a c, Map<String, String> d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
