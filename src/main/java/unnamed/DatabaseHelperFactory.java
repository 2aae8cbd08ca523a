/*
 * Dagger factory that builds a fresh DatabaseHelper on each get() call from four providers held
 * since construction.
 */
package unnamed;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DatabaseHelperFactory implements Factory {
    public final Provider<Clock> primaryProvider;

    public final Provider<Clock> secondaryProvider;

    public final Provider<EventStoreConfig> settingsProvider;

    public final Provider<SchemaManager> holderProvider;

    @Override
    public Object get() {
        // Arguments follow the constructor's order, so the two Clock providers must not be swapped
        // when wiring.
        return new DatabaseHelper(primaryProvider.get(), secondaryProvider.get(), settingsProvider.get(), holderProvider.get());
    }

    public DatabaseHelperFactory(Provider<Clock> primaryProvider, Provider<Clock> secondaryProvider, Provider<EventStoreConfig> settingsProvider, Provider<SchemaManager> holderProvider) {
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
        this.settingsProvider = settingsProvider;
        this.holderProvider = holderProvider;
    }
}
