// Stand-in for the shared registry of the orphan unnamed.ConfigHolder (unattributed config library):
// one instance per process, made by the first ConfigHolder.
package unnamed;

public final class ConfigRegistry {
    public static ConfigRegistry instance;
}
