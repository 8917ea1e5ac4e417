package com.mintegral.msdk.base.common.net;

import com.mintegral.msdk.base.common.net.a.a_2;

/**
 * Handler of one network request's outcome: a() when it starts, a(j) with the response, a(a_2)
 * with an error. Subclasses note when the answer came (a(long)) and how many ads it held (a(int)).
 */
public abstract class e_2<T> {
    public long startTime;
    public long responseTime;
    public int adCount;

    public void a() {
        startTime = System.currentTimeMillis();
    }

    public abstract void a(j<T> response);

    public abstract void a(a_2 error);

    public void a(long time) {
        responseTime = time;
    }

    public void a(int count) {
        adCount = count;
    }
}
