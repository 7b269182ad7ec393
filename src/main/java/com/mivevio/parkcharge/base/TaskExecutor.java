/*
 * Runs submitted Runnables on one shared fixed pool of two worker threads. Extra tasks wait in the
 * pool's unbounded queue and start in submission order as threads free up.
 */
package com.mivevio.parkcharge.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();
    private ExecutorService threadPool;

    private TaskExecutor(){
        int core = Runtime.getRuntime().availableProcessors();
        threadPool = Executors.newFixedThreadPool(2);
    }

    public static TaskExecutor getInstance(){
        return instance;
    }

    public void execute(Runnable runnable){
        threadPool.execute(runnable);
    }
}
