package com.mintegral.msdk.base.common.net.g;

/** Error messages for request error codes. */
public final class a_2 {
    public static String a(int code) {
        return "request failed, error code " + code;
    }
}
