package com.app.baseframework.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background threads: a cached pool for parallel work and one single thread for work that
 * must run in order (isSingle = true).
 */
public class ThreadPoolManager {

    private final ExecutorService mCachedPool = Executors.newCachedThreadPool();
    private final ExecutorService mSinglePool = Executors.newSingleThreadExecutor();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return ThreadPoolManagerHolder.mInstance;
    }

    private static class ThreadPoolManagerHolder {
        public static final ThreadPoolManager mInstance = new ThreadPoolManager();
    }

    public ExecutorService getThreadPool(boolean isSingle) {
        return isSingle ? mSinglePool : mCachedPool;
    }

    public void handlerRunnable(Runnable runnable, boolean isSingle) {
        if (runnable != null) {
            getThreadPool(isSingle).execute(runnable);
        }
    }
}
