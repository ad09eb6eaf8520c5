package net.drasazo.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

    private ExecutorService executorService;

    private static ThreadPool threadPoll;

    /**
     * Lazy singleton, created once under the class lock. Whichever getInstance runs first fixes the pool
     * size, and later poolSize arguments are ignored.
     */
    public static synchronized ThreadPool getInstance() {
        if (threadPoll == null) {
            threadPoll = new ThreadPool(3);
        }
        return threadPoll;
    }

    public static synchronized ThreadPool getInstance(int poolSize) {
        if (threadPoll == null) {
            threadPoll = new ThreadPool(poolSize);
        }
        return threadPoll;
    }

    private ThreadPool(int poolSize) {
        // The threads are non-daemon and no shutdown is exposed, so the pool can keep the JVM
        // running.
        executorService = Executors.newFixedThreadPool(poolSize);
    }

    public void execute(Runnable r) {
        executorService.execute(r);

    }
}
