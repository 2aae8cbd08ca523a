/*
 * Wires an object graph from one Android Context using Dagger's internal provider types. The
 * constructor builds the providers in dependency order, each taking providers created before it,
 * and finishes with the EventTransport provider. Providers wrapped in DoubleCheck create their
 * object once and return that same instance afterwards.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

public final class ContextComponent
        extends CloseableResource {

    public Provider<Context> contextProvider;
    public Provider<DatabaseHelper> configProvider;
    public Provider<WorkScheduler> workerProvider;
    public Provider<EventScheduler> jobProvider;
    /**
     * Set during field initialization, before the constructor body runs, because the job, alarm
     * and scheduler providers below take it.
     */
    public Provider<Executor> executorProvider = DoubleCheck.provider(SingleThreadExecutorProvider.INSTANCE);
    public Provider clockProvider;
    public Provider<Uploader> alarmProvider;
    public Provider repositoryProvider;
    public Provider<SchedulerConfig> clientProvider;
    public Provider storeProvider;
    public Provider<TaskDependencies> schedulerProvider;
    public Provider<EventTransport> eventProvider;

    public ContextComponent(Context context) {
        // A null context fails here with an exception before any provider is built.
        Preconditions.checkNotNull(context, "instance cannot be null");
        contextProvider = InstanceFactory.create(context);
        storeProvider = new DependencyHolderFactory(contextProvider, TimeSourceProvider.INSTANCE, NonNullProviderFactory.INSTANCE);
        repositoryProvider = DoubleCheck.provider(new ContextComponentProviderFactory(contextProvider, storeProvider));
        clockProvider = new ContextIntProviderFactory(contextProvider, ConstantThreeProvider.INSTANCE);
        // configProvider is passed below in several roles through raw-type casts, so all of them
        // share one DatabaseHelper instance.
        configProvider = DoubleCheck.provider(new DatabaseHelperFactory(TimeSourceProvider.INSTANCE, NonNullProviderFactory.INSTANCE, EventStoreConfigFactory.INSTANCE, clockProvider));
        clientProvider = new SchedulerConfigFactory(TimeSourceProvider.INSTANCE);
        workerProvider = new ComponentProvider(contextProvider, (Provider) configProvider, clientProvider, NonNullProviderFactory.INSTANCE);
        jobProvider = new EventSchedulerProvider(executorProvider, repositoryProvider, workerProvider, configProvider, configProvider);
        alarmProvider = new UploaderFactory(contextProvider, repositoryProvider, (Provider) configProvider, workerProvider, executorProvider, (Provider) configProvider, TimeSourceProvider.INSTANCE);
        schedulerProvider = new TaskDependenciesFactory(executorProvider, (Provider) configProvider, workerProvider, (Provider) configProvider);
        // Built last because it takes jobProvider, alarmProvider and schedulerProvider; moving it
        // earlier would pass null providers.
        eventProvider = DoubleCheck.provider(new EventTransportProvider(TimeSourceProvider.INSTANCE, NonNullProviderFactory.INSTANCE, (Provider) jobProvider, alarmProvider, schedulerProvider));
    }

    /**
     * The returned builder holds only a context field.
     */
    public static CloseableResource.Callback builder() {
        return new ContextComponentBuilder();
    }


    public static final class ContextComponentBuilder implements CloseableResource.Callback {
        public Context context;

        public ContextComponentBuilder() {
        }

    }
}
