package unnamed;

import java.util.Iterator;

/**
 * An abstract iterator class that transforms the element returned by the source iterator into another element.
 */
public abstract class TransformingIterator<I, O> implements Iterator<O> {

    public final Iterator<I> iterator;

    /**
     * Creates a new transforming iterator instance.
     *
     * @param iterator the source iterator (a non null reference).
     * @throws java.lang.NullPointerException if the source iterator is {@code null}.
     */
    public TransformingIterator(Iterator<I> iterator) {
        if (iterator == null) {
            throw new NullPointerException("Iterator must not be null");
        }
        this.iterator = iterator;
    }

    @Override
    public boolean hasNext() {
        // hasNext and remove act on the source iterator. remove therefore deletes from the
        // underlying collection and throws whatever the source throws.
        return iterator.hasNext();
    }

    @Override
    public void remove() {
        iterator.remove();
    }
}
