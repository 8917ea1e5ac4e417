package com.mintegral.msdk.base.common.net.a;

/** A failed request: its error code. */
public class RequestError {
    public int code;

    public RequestError(int code) {
        this.code = code;
    }
}
