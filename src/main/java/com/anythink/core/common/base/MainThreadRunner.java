/*
 * Queues a task on the main looper from any thread. Each post creates a new Handler, and the task
 * runs later, never inline.
 */
package com.anythink.core.common.base;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadRunner {
    private static final MainThreadRunner instance = new MainThreadRunner();

    public static MainThreadRunner getInstance() {
        return instance;
    }

    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
