package com.mintegral.msdk.base.common.net.a;

/** A failed request: its error code. */
public class a_2 {
    public int a;

    public a_2(int code) {
        a = code;
    }
}
