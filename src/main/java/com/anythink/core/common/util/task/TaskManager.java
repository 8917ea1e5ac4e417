/*
 * Hands work to one shared cached pool that creates threads as tasks arrive and reuses idle ones.
 * The threads are daemons named anythink-task, so they never keep the process alive, and run
 * returns at once.
 */
package com.anythink.core.common.util.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Runs the SDK's work off the main thread. */
public final class TaskManager {
    private static final TaskManager instance = new TaskManager();
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "anythink-task");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static TaskManager getInstance() {
        return instance;
    }

    public void run(Runnable runnable) {
        executor.execute(runnable);
    }
}
