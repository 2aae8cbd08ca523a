/*
 * Combines Map with KeyValueMap and Kotlin's mutable-map marker, adding no members.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.internal.markers.KMutableMap;

public interface MutableKeyValueMap<K, V>
        extends Map<K, V>,
        KeyValueMap<K, V>, KMutableMap {
}
