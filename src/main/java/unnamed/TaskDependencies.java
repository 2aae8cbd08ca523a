package unnamed;

import java.util.concurrent.Executor;

import javax.inject.Inject;

public class TaskDependencies {

    public final Executor executor;
    public final Search biometricsEncrypt;
    public final Supplier network;
    public final Settings settings;

    @Inject
    public TaskDependencies(
            Executor executor,
            Search biometricsEncrypt,
            Supplier network,
            Settings settings
    ) {
        this.executor = executor;
        this.biometricsEncrypt = biometricsEncrypt;
        this.network = network;
        this.settings = settings;
    }

}
