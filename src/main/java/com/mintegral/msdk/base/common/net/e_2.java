package com.mintegral.msdk.base.common.net;

import com.mintegral.msdk.base.common.net.a.a_2;

/**
 * Handler of one network request's outcome: onStart() when it starts, onResponse(j) with the
 * response, onError(a_2) with an error. Subclasses note when the answer came (setResponseTime) and
 * how many ads it held (setAdCount).
 */
public abstract class e_2<T> {
    public long startTime;
    public long responseTime;
    public int adCount;

    public void onStart() {
        startTime = System.currentTimeMillis();
    }

    public abstract void onResponse(j<T> response);

    public abstract void onError(a_2 error);

    public void setResponseTime(long time) {
        responseTime = time;
    }

    public void setAdCount(int count) {
        adCount = count;
    }
}
