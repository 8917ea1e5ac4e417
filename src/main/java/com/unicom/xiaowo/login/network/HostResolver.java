package com.unicom.xiaowo.login.network;

import android.net.Uri;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;

/** Host names for routing a request over the mobile network. */
public class HostResolver {
    /** The host of a URL, or the name itself when it is no URL; "" for an empty one. */
    public static String resolveHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        String name = host.contains("://") ? Uri.parse(host).getHost() : host;
        return name == null ? "" : name;
    }

    /**
     * The host's IPv4 address packed as requestRouteToHost takes it (first byte lowest), or -1
     * when it does not resolve to IPv4.
     */
    public static int resolveAddress(String host) {
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    byte[] b = address.getAddress();
                    return ((b[3] & 0xff) << 24) | ((b[2] & 0xff) << 16) | ((b[1] & 0xff) << 8) | (b[0] & 0xff);
                }
            }
        } catch (Exception e) {
            // unknown host
        }
        return -1;
    }
}
