package unnamed;

import java.util.Iterator;

/**
 * Presents an ElementSequence as a raw Iterable; each call to iterator() goes straight to the
 * delegate.
 */
public final class IterableWrapper implements Iterable, MappedMarker {
    public final ElementSequence delegate;

    public IterableWrapper(ElementSequence delegate) {
        this.delegate = delegate;
    }

    @Override
    public Iterator iterator() {
        return this.delegate.iterator();
    }
}
