/*
 * Supplies SchemaManager instances for dependency injection, building a new one on each get() from
 * whatever the Context and Integer providers return at that moment.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ContextIntProviderFactory implements Factory {
  public final Provider<Context> contextProvider;
  public final Provider<Integer> intProvider;

  @Override
  public Object get() {
    // The Integer is unboxed here, so the int provider must not yield null.
    return new SchemaManager(this.contextProvider.get(), this.intProvider.get().intValue());
  }

  public ContextIntProviderFactory(Provider<Context> contextProvider, Provider<Integer> intProvider) {
    this.contextProvider = contextProvider;
    this.intProvider = intProvider;
  }
}
