// Stand-in for datatransport-runtime's DefaultScheduler_Factory (Dagger), the missing piece of the
// datatransport copy in unnamed/ (ContextComponent): builds the EventScheduler from its providers.
package unnamed;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class EventSchedulerProvider implements Factory<EventScheduler> {
    private final Provider executor;
    private final Provider backends;
    private final Provider workScheduler;
    private final Provider eventStore;
    private final Provider guard;

    public EventSchedulerProvider(Provider executor, Provider backends, Provider workScheduler, Provider eventStore,
                                  Provider guard) {
        this.executor = executor;
        this.backends = backends;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }

    @Override
    public EventScheduler get() {
        // The raw providers are cast here, so a wrongly typed binding fails with
        // ClassCastException on get(). Dagger's typed providers catch that at compile time.
        return new EventScheduler((Executor) executor.get(), (BackendRegistry) backends.get(),
                (WorkScheduler) workScheduler.get(), (EventStore) eventStore.get(), (SynchronizationGuard) guard.get());
    }
}
