/*
 * Runs named tasks on a shared cached thread pool and renames the worker thread with a "cmgame-"
 * prefix before each task runs.
 */
package com.cmcm.cmgame.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's background threads; each task's thread carries the task's name. */
public class ThreadPool {
    public interface NamedRunnable extends Runnable {
        String getName();
    }

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(final NamedRunnable task) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                // Pool threads are reused, so this name stays on the thread until the next task
                // renames it.
                Thread.currentThread().setName("cmgame-" + task.getName());
                task.run();
            }
        });
    }
}
