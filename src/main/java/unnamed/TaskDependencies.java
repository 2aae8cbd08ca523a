/*
 * Holds the executor, event store, work scheduler and synchronization guard that an injector
 * passes to the @Inject constructor, exposing them as final fields.
 */
package unnamed;

import java.util.concurrent.Executor;

import javax.inject.Inject;

public class TaskDependencies {

    public final Executor executor;
    public final EventStore eventStore;
    public final WorkScheduler workScheduler;
    /**
     * The SynchronizationGuard is kept under the name settings.
     */
    public final SynchronizationGuard settings;

    @Inject
    public TaskDependencies(
            Executor executor,
            EventStore eventStore,
            WorkScheduler workScheduler,
            SynchronizationGuard settings
    ) {
        this.executor = executor;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
        this.settings = settings;
    }

}
