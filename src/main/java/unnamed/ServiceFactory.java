package unnamed;

import android.content.Context;

/**
 * Builds the connector from the container's AppInstance, Context and EventSubscriber, and all
 * three must be registered. FACTORY is shared.
 */
public final class ServiceFactory implements InstanceFactory {

    public static final InstanceFactory FACTORY = new ServiceFactory();

    @Override
    public final Object create(DependencyContainer container) {
        return ConnectorFactory.getInstance(container.get(AppInstance.class), container.get(Context.class), container.get(EventSubscriber.class));
    }
}
