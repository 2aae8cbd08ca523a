// Stand-in for datatransport-runtime's Uploader, the missing piece of the datatransport copy in unnamed/
// (RetryRunnable, RetryAction, PersistResponseTask, TransactionRunner): upload loads a batch of stored
// events of a transport context, sends it to the context's backend (a backend nobody registered fails the
// batch for good), and records the answer in the store, rescheduling on a transient failure.
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.Executor;

public class Uploader {
    public final Context context;
    public final BackendRegistry backendRegistry;
    public final EventStore helper;
    public final WorkScheduler jobScheduler;
    public final Executor executor;
    public final SynchronizationGuard guard;
    public final Clock clock;

    public Uploader(Context context, BackendRegistry backendRegistry, EventStore helper,
                          WorkScheduler jobScheduler, Executor executor, SynchronizationGuard guard, Clock clock) {
        this.context = context;
        this.backendRegistry = backendRegistry;
        this.helper = helper;
        this.jobScheduler = jobScheduler;
        this.executor = executor;
        this.guard = guard;
        this.clock = clock;
    }

    @SuppressWarnings("unchecked")
    public void upload(TransportContext transportContext, int attemptNumber) {
        TransportBackend backend = backendRegistry.getBackend(transportContext.getBackendName());
        List<PersistedEvent> events = (List<PersistedEvent>) guard.runGuarded(new TransactionRunner(this, transportContext));
        if (events.isEmpty()) {
            return;
        }
        SyncResult response;
        if (backend == null) {
            Log.d("Uploader", "Unknown backend for " + transportContext + ", deleting event batch for it...");
            response = SyncResult.fatalError();
        } else {
            response = backend.send(events);
        }
        guard.runGuarded(new PersistResponseTask(this, response, events, transportContext, attemptNumber));
    }
}
