/*
 * Hands out a new MetadataBackendRegistry on every get() call, built from what the Context and
 * DependencyHolder providers return at that moment; neither provider is read before get() runs.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ContextComponentProviderFactory implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<DependencyHolder> dependencyHolderProvider;

    public ContextComponentProviderFactory(Provider<Context> contextProvider, Provider<DependencyHolder> dependencyHolderProvider) {
        this.contextProvider = contextProvider;
        this.dependencyHolderProvider = dependencyHolderProvider;
    }

    @Override
    public Object get() {
        return new MetadataBackendRegistry(this.contextProvider.get(), this.dependencyHolderProvider.get());
    }
}
