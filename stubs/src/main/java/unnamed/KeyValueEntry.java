// Stand-in for the (key, value) base of the orphan map entry unnamed.AbstractMapEntry. The renamer gave
// this base the name KeyValuePair, which is also the name of an unrelated FirebaseAuth exception
// (unnamed/KeyValuePair.java), so the entry base has this name of its own.
package unnamed;

public abstract class KeyValueEntry<K, V> {
    public final K key;
    public V value;

    public KeyValueEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
