/*
 * Builds executors backed by a pool of exactly corePoolSize threads made by the given factory.
 * Tasks beyond that wait in an unbounded queue instead of starting more threads. The two-argument
 * overload builds a single-thread pool.
 */
package com.google.android.gms.internal.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class zaq implements zam {
    @Override
    public final ExecutorService a(int corePoolSize,
                                   ThreadFactory factory, int option) {
        ThreadPoolExecutor threadPoolExecutor =
                new ThreadPoolExecutor(corePoolSize, corePoolSize, 60L,
                        TimeUnit.SECONDS, new LinkedBlockingQueue(), factory);
        // Lets even core threads exit after 60 idle seconds, so an unused pool holds no threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The wrapper hides the ThreadPoolExecutor setters, so callers cannot resize or
        // reconfigure the pool.
        return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }

    @Override
    public final ExecutorService a(ThreadFactory factory,
                                   int option) {
        return a(1, factory, option);
    }
}
