// Stand-in for the executor of the orphan unnamed.DefaultsHolder (unattributed config library): runs the
// queued config tasks one after another on one background thread. The byte argument is the compiler's
// marker for its private constructor.
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ConfigExecutor implements Executor {
    private final ExecutorService thread = Executors.newSingleThreadExecutor();

    public ConfigExecutor(byte unused) {
    }

    @Override
    public void execute(Runnable task) {
        thread.execute(task);
    }
}
