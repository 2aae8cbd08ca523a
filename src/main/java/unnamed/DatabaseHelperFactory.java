package unnamed;

import javax.inject.Provider;

/**
 * Every get() resolves all four providers and builds a new DatabaseHelper; nothing is cached. The
 * primary provider's value is passed before the secondary's.
 */
public final class DatabaseHelperFactory implements ka1 {
    public final Provider<nn> primaryProvider;

    public final Provider<nn> secondaryProvider;

    public final Provider<StoreSettings> settingsProvider;

    public final Provider<ContextSizedHolder> holderProvider;

    @Override
    public Object get() {
        return new DatabaseHelper(primaryProvider.get(), secondaryProvider.get(), settingsProvider.get(), holderProvider.get());
    }

    public DatabaseHelperFactory(Provider<nn> primaryProvider, Provider<nn> secondaryProvider, Provider<StoreSettings> settingsProvider, Provider<ContextSizedHolder> holderProvider) {
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
        this.settingsProvider = settingsProvider;
        this.holderProvider = holderProvider;
    }
}
