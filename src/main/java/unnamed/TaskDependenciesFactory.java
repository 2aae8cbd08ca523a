package unnamed;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Builds a new TaskDependencies on every get(), taking one instance from each provider in the
 * order executor, store, scheduler, guard.
 */
public final class TaskDependenciesFactory implements InstanceFactory {
	public final Provider<Executor> executorProvider;
	public final Provider<TaskStore> taskStoreProvider;
	public final Provider<TaskScheduler> taskSchedulerProvider;
	public final Provider<TaskGuard> taskGuardProvider;

	@Override
	public Object get() {
		return new TaskDependencies(
			executorProvider.get(),
			taskStoreProvider.get(),
			taskSchedulerProvider.get(),
			taskGuardProvider.get());
	}

	public TaskDependenciesFactory (Provider<Executor> executorProvider,
			Provider<TaskStore> taskStoreProvider,
			Provider<TaskScheduler> taskSchedulerProvider,
			Provider<TaskGuard> taskGuardProvider) {
		this.executorProvider = executorProvider;
		this.taskStoreProvider = taskStoreProvider;
		this.taskSchedulerProvider = taskSchedulerProvider;
		this.taskGuardProvider = taskGuardProvider;
	}
}
