package com.mintegral.msdk.base.common.net.g;

/** Error messages for request error codes. */
public final class ErrorMessages {
    public static String forCode(int code) {
        return "request failed, error code " + code;
    }
}
