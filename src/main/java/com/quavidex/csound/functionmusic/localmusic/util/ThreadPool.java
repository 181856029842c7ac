package com.quavidex.csound.functionmusic.localmusic.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Shared background threads for long-running work such as the UDP receive loop.
 */
public class ThreadPool {

    public static class DefaultThreadPool {
        private static DefaultThreadPool mInstance;
        // A cached pool, so a task that blocks for good (the receive loop) never starves the others.
        private final ExecutorService mExecutor = Executors.newCachedThreadPool();

        public static synchronized DefaultThreadPool getInstance() {
            if (mInstance == null) {
                mInstance = new DefaultThreadPool();
            }
            return mInstance;
        }

        public Future<?> submit(Runnable task) {
            return mExecutor.submit(task);
        }
    }
}
