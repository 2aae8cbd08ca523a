/*
 * Adapts a KeyTypeManager to ComponentContainer. Providers are built from the manager and its
 * primitiveClass, the component class is the manager's runtime class, and the registered classes
 * are the keys of its primitiveFactories.
 */
package unnamed;

import java.util.Set;

public class ComponentHolder implements ComponentRegistry.ComponentContainer {
    public final KeyTypeManager source;

    public ComponentHolder(KeyTypeManager source) {
        this.source = source;
    }

    @Override
    public Callback<?> newProvider() {
        KeyTypeManager keyManager = this.source;
        return new ComponentProviderImpl<>(keyManager, keyManager.primitiveClass);
    }

    @Override
    public Class<?> getComponentClass() {
        return this.source.getClass();
    }

    @Override
    public Set<Class<?>> getRegisteredClasses() {
        return this.source.primitiveFactories.keySet();
    }
}
