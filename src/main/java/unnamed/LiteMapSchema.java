/*
 * Map field operations for lite messages whose map fields are ProtoMap instances; the isMutable
 * flag marks whether a map may still change. The serialized size is the sum of each entry's size
 * from the entry codec, and a merge copies a frozen target before writing to it.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class LiteMapSchema implements MapSchema {

    public int computeSerializedSize(int fieldNumber, Object mapField, Object entryCodec) {
        ProtoMap map = (ProtoMap) mapField;
        MapEntryCodec codec = (MapEntryCodec) entryCodec;
        int size = 0;
        // An empty map contributes zero bytes.
        if (!map.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                size += codec.computeSize(fieldNumber, entry.getKey(), entry.getValue());
            }
        }

        return size;
    }

    public boolean isImmutable(Object mapField) {
        return !((ProtoMap) mapField).isMutable;
    }

    public Object newDefaultInstance(Object entryCodec) {
        // Each new field is a mutable copy of the shared empty map; the entry codec is not used.
        return ProtoMap.emptyMapField.mutableCopy();
    }

    public Object makeImmutable(Object mapField) {
        ((ProtoMap) mapField).isMutable = false;
        return mapField;
    }

    public Object mergeFrom(Object destination, Object source) {
        ProtoMap target = (ProtoMap) destination;
        LinkedHashMap other = (ProtoMap) source;
        if (!other.isEmpty()) {
            // A frozen target is replaced by a mutable copy, so callers must keep the returned map
            // rather than assume the destination was changed.
            if (!target.isMutable) {
                target = target.mutableCopy();
            }

            target.checkMutable();
            if (!other.isEmpty()) {
                target.putAll(other);
            }
        }

        return target;
    }

    public Map<?, ?> asMap(Object mapField) {
        return (ProtoMap) mapField;
    }

    public MapEntryCodec.Layout<?, ?> entryIterator(Object entryCodec) {
        return ((MapEntryCodec) entryCodec).getLayout();
    }

    public Map<?, ?> asMapView(Object mapField) {
        return (ProtoMap) mapField;
    }

}
