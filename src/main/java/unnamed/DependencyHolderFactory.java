/*
 * Dagger factory that builds a new DependencyHolder on each get call from one Context and two
 * Clock providers.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DependencyHolderFactory implements Factory {
  public final Provider<Context> contextProvider;

  public final Provider<Clock> firstClockProvider;

  public final Provider<Clock> secondClockProvider;

  public DependencyHolderFactory(Provider<Context> contextProvider, Provider<Clock> firstClockProvider, Provider<Clock> secondClockProvider) {
    this.contextProvider = contextProvider;
    this.firstClockProvider = firstClockProvider;
    this.secondClockProvider = secondClockProvider;
  }

  @Override
  public Object get(){
    // Nothing is cached. Each call asks every provider again, in the order context, first clock,
    // second clock.
    return new DependencyHolder(contextProvider.get(), firstClockProvider.get(), secondClockProvider.get());
  }

}
