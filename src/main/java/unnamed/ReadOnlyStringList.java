/*
 * Presents a SessionList as an unmodifiable List<String>. Sizes, element reads and both iterators
 * forward to the delegate. Every mutating entry point throws UnsupportedOperationException:
 * addItem, iterator remove, and list-iterator remove, set and add. AbstractList's own add, set and
 * remove already throw by default, so the whole view rejects changes while reflecting any later
 * changes made through the delegate.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class ReadOnlyStringList extends AbstractList<String> implements SessionList, RandomAccess {

    public final SessionList delegate;

    public ReadOnlyStringList(SessionList list) {
        this.delegate = list;
    }

    @Override
    public SessionList getSelf() {
        return this;
    }

    @Override
    public List<?> getItems() {
        // Returns whatever the delegate returns, without wrapping it.
        return delegate.getItems();
    }

    @Override
    public void addItem(ByteString value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object getItem(int index) {
        return delegate.getItem(index);
    }

    @Override
    public Iterator<String> iterator() {
        return new Iterator<String>() {
            public Iterator<String> inner = delegate.iterator();

            @Override
            public boolean hasNext() {
                return inner.hasNext();
            }

            @Override
            public String next() {
                return inner.next();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public ListIterator<String> listIterator(int index) {
        return new ListIterator<String>() {
            // The start index goes straight to the delegate, so bounds checks and their exceptions
            // come from the delegate's listIterator.
            public ListIterator<String> inner = delegate.listIterator(index);

            @Override
            public boolean hasNext() {
                return inner.hasNext();
            }

            @Override
            public String next() {
                return inner.next();
            }

            @Override
            public boolean hasPrevious() {
                return inner.hasPrevious();
            }

            @Override
            public String previous() {
                return inner.previous();
            }

            @Override
            public int nextIndex() {
                return inner.nextIndex();
            }

            @Override
            public int previousIndex() {
                return inner.previousIndex();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            @Override
            public void set(String arg0) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void add(String arg0) {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public String get(int index) {
        // The element is cast to String, so an element of any other type fails here with
        // ClassCastException.
        return (String) delegate.get(index);
    }
}
