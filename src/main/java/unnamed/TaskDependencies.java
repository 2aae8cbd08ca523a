package unnamed;

import java.util.concurrent.Executor;

import javax.inject.Inject;

public class TaskDependencies {

    public final Executor executor;
    public final ComponentA eventStore;
    public final ItemSelectListener workScheduler;
    public final TaskContainer settings;

    @Inject
    public TaskDependencies(
            Executor executor,
            ComponentA eventStore,
            ItemSelectListener workScheduler,
            TaskContainer settings
    ) {
        this.executor = executor;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
        this.settings = settings;
    }

}
