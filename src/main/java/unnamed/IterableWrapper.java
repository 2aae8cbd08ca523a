/*
 * Wraps a Kotlin Sequence as a raw Java Iterable so for-each loops can walk it; every iterator()
 * call asks the sequence for a new iterator.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

public final class IterableWrapper implements Iterable, KMappedMarker {
    public final Sequence delegate;

    public IterableWrapper(Sequence delegate) {
        this.delegate = delegate;
    }

    @Override
    public Iterator iterator() {
        return this.delegate.iterator();
    }
}
