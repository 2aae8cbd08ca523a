package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class ContextComponentProviderFactory implements InstanceFactory {
    public final Provider<Context> contextProvider;
    public final Provider<DependencyHolder> dependencyHolderProvider;

    public ContextComponentProviderFactory(Provider<Context> contextProvider, Provider<DependencyHolder> dependencyHolderProvider) {
        this.contextProvider = contextProvider;
        this.dependencyHolderProvider = dependencyHolderProvider;
    }

    @Override
    public Object get() {
        return new ContextComponent(this.contextProvider.get(), this.dependencyHolderProvider.get());
    }
}
