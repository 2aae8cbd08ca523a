// Stand-in for kotlin.collections.MapWithDefault, which the Kotlin standard library keeps private:
// a read-only map that answers missing keys with a default (Map.withDefault). The copy that extends
// it calls none of its members.
package unnamed;

import java.util.Map;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface KeyValueMap<K, V> extends Map<K, V>, KMappedMarker {
}
