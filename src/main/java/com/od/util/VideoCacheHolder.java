package com.od.util;

import com.od.videocache.VideoCacheProxy;

/** Holds the one caching video proxy that every player shares. */
public class VideoCacheHolder {
    public static VideoCacheProxy proxyServer;
}
