// Stand-in for datatransport-runtime's Uploader_Factory (Dagger), the missing piece of the datatransport
// copy in unnamed/ (ContextComponent): builds the uploader (unnamed.Uploader) from its providers.
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class UploaderFactory implements Factory<Uploader> {
    private final Provider context;
    private final Provider backends;
    private final Provider eventStore;
    private final Provider workScheduler;
    private final Provider executor;
    private final Provider guard;
    private final Provider clock;

    public UploaderFactory(Provider context, Provider backends, Provider eventStore, Provider workScheduler,
                                  Provider executor, Provider guard, Provider clock) {
        this.context = context;
        this.backends = backends;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
        this.executor = executor;
        this.guard = guard;
        this.clock = clock;
    }

    @Override
    public Uploader get() {
        // With raw providers, a provider of the wrong type fails only here with a
        // ClassCastException, whereas Dagger's generated factory takes typed providers checked at
        // compile time.
        return new Uploader((Context) context.get(), (BackendRegistry) backends.get(),
                (EventStore) eventStore.get(), (WorkScheduler) workScheduler.get(), (Executor) executor.get(),
                (SynchronizationGuard) guard.get(), (Clock) clock.get());
    }
}
