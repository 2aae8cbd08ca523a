/*
 * Singleton that makes sure the shared ConfigRegistry exists and keeps the default ConfigStore.
 */
package unnamed;

public final class ConfigHolder {
    public static final ConfigHolder INSTANCE =
            new ConfigHolder();

    public final ConfigStore store;

    public ConfigHolder() {
        ConfigStore preferencesOnly = ConfigStore.DEFAULT;
        // The registry is created only when absent, so an existing instance is kept.
        if (ConfigRegistry.instance == null) {
            ConfigRegistry.instance = new ConfigRegistry();
        }
        store = preferencesOnly;
    }
}
