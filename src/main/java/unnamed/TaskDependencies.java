package unnamed;

import java.util.concurrent.Executor;

import javax.inject.Inject;

public class TaskDependencies {

    public final Executor executor;
    public final ComponentA biometricsEncrypt;
    public final ItemSelectListener network;
    public final TaskContainer settings;

    @Inject
    public TaskDependencies(
            Executor executor,
            ComponentA biometricsEncrypt,
            ItemSelectListener network,
            TaskContainer settings
    ) {
        this.executor = executor;
        this.biometricsEncrypt = biometricsEncrypt;
        this.network = network;
        this.settings = settings;
    }

}
