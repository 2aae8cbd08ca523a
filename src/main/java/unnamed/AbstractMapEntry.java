/*
 * Gives a key-value entry the Map.Entry rules for equality and hashing. It then equals, and hashes
 * like, any other Map.Entry whose key and value are equal.
 */
package unnamed;

import java.util.Map;

public abstract class AbstractMapEntry<K, V> extends KeyValueEntry<K, V> implements Map.Entry<K, V> {
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) o;
        K key = this.key;
        // Comparison that treats null safely: two null keys, or two null values, count as equal.
        // The key is read from the field, and the value goes through getValue().
        if ((key == null ? entry.getKey() == null : key.equals(entry.getKey()))
                && (getValue() == null ? entry.getValue() == null : getValue().equals(entry.getValue()))) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        K key = this.key;
        int valueHash = 0;
        int hashCode = key == null ? 0 : key.hashCode();
        V value = getValue();
        if (value != null) {
            valueHash = value.hashCode();
        }
        // XOR of the two hashes, with 0 for a null. This follows the Map.Entry rule, so equal
        // entries hash alike; swapping key and value gives the same result.
        return hashCode ^ valueHash;
    }

    public AbstractMapEntry(K key, V value) {
        super(key, value);
    }
}
