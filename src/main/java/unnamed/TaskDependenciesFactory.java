/*
 * Dagger factory that builds a new TaskDependencies on every get call. It pulls the executor,
 * event store, work scheduler and synchronization guard from their providers in the order of the
 * constructor's parameters. Each get asks every provider again, so whether instances are shared
 * depends on how those providers are scoped.
 */
package unnamed;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TaskDependenciesFactory implements Factory {
	public final Provider<Executor> executorProvider;
	public final Provider<EventStore> taskStoreProvider;
	public final Provider<WorkScheduler> taskSchedulerProvider;
	public final Provider<SynchronizationGuard> taskGuardProvider;

	@Override
	public Object get() {
		return new TaskDependencies(
			executorProvider.get(),
			taskStoreProvider.get(),
			taskSchedulerProvider.get(),
			taskGuardProvider.get());
	}

	public TaskDependenciesFactory (Provider<Executor> executorProvider,
			Provider<EventStore> taskStoreProvider,
			Provider<WorkScheduler> taskSchedulerProvider,
			Provider<SynchronizationGuard> taskGuardProvider) {
		this.executorProvider = executorProvider;
		this.taskStoreProvider = taskStoreProvider;
		this.taskSchedulerProvider = taskSchedulerProvider;
		this.taskGuardProvider = taskGuardProvider;
	}
}
