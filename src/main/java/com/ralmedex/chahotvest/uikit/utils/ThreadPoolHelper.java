/*
 * Runs Runnables off the calling thread through one shared singleton whose cached thread pool is
 * created on the first execute call and kept for later calls, so idle pool threads are reused by
 * later tasks.
 */
package com.ralmedex.chahotvest.uikit.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Java 线程池的使用
 */
public final class ThreadPoolHelper {
    public static final ThreadPoolHelper instance = new ThreadPoolHelper();
    private ExecutorService executor;

    private ThreadPoolHelper() {
    }

    public void execute(Runnable runnable){
        ExecutorService e = getExecutor();
        if ( e != null ){
            e.execute(runnable);
        }else {
            new Thread(runnable).start();
        }
    }

    private ExecutorService getExecutor(){
        if (executor == null){
            executor = Executors.newCachedThreadPool();
        }

        return executor;
    }

}
