// Stand-in for the store kind of the orphan unnamed.ConfigHolder (unattributed config library); DEFAULT
// is the one it uses.
package unnamed;

public enum ConfigStore {
    DEFAULT
}
