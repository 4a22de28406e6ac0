/*
 * Offers two executors: diskIO runs tasks one at a time, in submission order, on a single
 * background thread; mainThread posts tasks to the main looper.
 */
package com.web.game;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 全局线程池：diskIO 后台执行，mainThread 投递到主线程
 */
public class AppExecutors {
    private final Executor diskIO = Executors.newSingleThreadExecutor();
    private final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Always posts, even from the main thread, so the task runs after the current one
            // finishes.
            handler.post(command);
        }
    };

    public Executor diskIO() {
        return diskIO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
