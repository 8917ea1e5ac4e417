package com.mintegral.msdk.base.common.net;

import com.mintegral.msdk.base.common.net.c.b_2;

import java.util.List;

/** A response: its parsed body and what the network layer attached to it (c). */
public class Response<T> {
    public T body;
    public Attached c;

    public static class Attached {
        public List<b_2> d;
    }
}
