/*
 * Generic interface over a key and a value type that declares no methods.
 */
package unnamed;

public interface KeyValueMapping<K, V> {
}
