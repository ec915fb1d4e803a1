package com.zenlanor.monetization.cyads.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ad client's background threads: a pool for its requests, and one thread that sends the
 * clicks and shows in the order they came.
 */
public class ThreadManager {

    private static ThreadManager sInstance = new ThreadManager();

    private ExecutorService mExecutor = Executors.newCachedThreadPool();
    private ExecutorService mClickShowExecutor = Executors.newSingleThreadExecutor();

    public static ThreadManager getInstance() {
        return sInstance;
    }

    public void exexuteRunnable(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    public void executeClickShowRunnable(Runnable runnable) {
        mClickShowExecutor.execute(runnable);
    }
}
