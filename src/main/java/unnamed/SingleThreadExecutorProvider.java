/*
 * Dagger factory exposed as one shared INSTANCE. Its get builds a new single-thread
 * ExecutorService on every call, so each injection gets its own worker.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SingleThreadExecutorProvider implements Factory {
    public static final SingleThreadExecutorProvider INSTANCE = new SingleThreadExecutorProvider();

    @Override
    public Object get() {
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        Preconditions.checkNotNull(singleThreadExecutor, "Cannot return null from a non-@Nullable @Provides method");
        return singleThreadExecutor;
    }
}
