package com.mintegral.msdk.base.common.net;

import com.mintegral.msdk.base.common.net.a.RequestError;

/**
 * Handler of one network request's outcome: onStart() when it starts, onResponse(Response) with
 * the response, onError(RequestError) with an error. Subclasses note when the answer came (setResponseTime) and
 * how many ads it held (setAdCount).
 */
public abstract class ResponseHandler<T> {
    public long startTime;
    public long responseTime;
    public int adCount;

    public void onStart() {
        startTime = System.currentTimeMillis();
    }

    public abstract void onResponse(Response<T> response);

    public abstract void onError(RequestError error);

    public void setResponseTime(long time) {
        responseTime = time;
    }

    public void setAdCount(int count) {
        adCount = count;
    }
}
