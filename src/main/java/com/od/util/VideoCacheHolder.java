package com.od.util;

import com.od.videocache.d_2;

/** Holds the one caching video proxy that every player shares. */
public class VideoCacheHolder {
    public static d_2 proxyServer;
}
