/*
 * Groups three executors, made once per instance: a single thread for disk work, so those tasks
 * run one at a time in submission order, a fixed pool of three threads for network work, and a
 * main-thread executor.
 */
package com.lorvivo.app.xxj.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 全局的线程池管理
 */
public class AppExecutors {

    private final Executor diskIO;

    private final Executor networkIO;

    private final Executor mainThread;

    private AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread) {
        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.mainThread = mainThread;
    }

    public AppExecutors() {
        this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3),
                new MainThreadExecutor());
    }

    public Executor getDiskIO() {
        return diskIO;
    }

    /**
     * Thread executor that posts operations to the main thread
     */
    private static class MainThreadExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            // Posts rather than runs inline, so even a call made on the main thread queues the
            // runnable behind pending messages.
            handler.post(runnable);
        }
    }
}
