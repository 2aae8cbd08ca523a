// Stand-in for datatransport-runtime's Uploader_Factory (Dagger), the missing piece of the datatransport
// copy in unnamed/ (ContextComponent): builds the uploader (unnamed.DatabaseAccess) from its providers.
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DatabaseAccessProvider implements Factory<DatabaseAccess> {
    private final Provider context;
    private final Provider backends;
    private final Provider eventStore;
    private final Provider workScheduler;
    private final Provider executor;
    private final Provider guard;
    private final Provider clock;

    public DatabaseAccessProvider(Provider context, Provider backends, Provider eventStore, Provider workScheduler,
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
    public DatabaseAccess get() {
        return new DatabaseAccess((Context) context.get(), (BackendProvider) backends.get(),
                (ComponentA) eventStore.get(), (ItemSelectListener) workScheduler.get(), (Executor) executor.get(),
                (TaskContainer) guard.get(), (Clock) clock.get());
    }
}
