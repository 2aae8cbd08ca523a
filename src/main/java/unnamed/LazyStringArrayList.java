/*
 * Holds strings in an ArrayList of raw objects, where each slot is a String, a ByteString or a
 * byte array, and decodes a slot only when get reads it. A slot is overwritten with its decoded
 * String only when its bytes are valid UTF-8, so later reads skip decoding while invalid bytes
 * stay as they came. Writes first call checkModifiable, and getItems with addAll lets two such
 * lists pass raw slots to each other without decoding.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public class LazyStringArrayList extends ModifiableList implements SessionList, RandomAccess {

    /**
     * Shared empty instance that the static block marks as not modifiable right after
     * construction, before any caller can write to it.
     */
    public static final LazyStringArrayList EMPTY = new LazyStringArrayList(10);

    static {
        EMPTY.modifiable = false;
    }

    public final List<Object> list;

    public LazyStringArrayList( int initialCapacity) {
        super();
        list = new ArrayList<Object>(initialCapacity);
    }

    @Override
    public SessionList getSelf() {
        // Wraps this list in a ReadOnlyStringList while it is modifiable; an instance already
        // marked unmodifiable, such as EMPTY, is returned as is.
        return modifiable ? new ReadOnlyStringList(this) : this;
    }

    public LazyStringArrayList( ArrayList<Object> list) {
        // Adopts the given ArrayList as the backing store without copying it; copyWithCapacity
        // depends on this to hand over the list it has just filled.
        this.list = list;
    }

    @Override
    public void add( int index, String element) {
        checkModifiable();
        list.add(index, element);
        modCount++;
    }

    @Override
    public void addItem( ByteString element) {
        checkModifiable();
        list.add(element);
        modCount++;
    }



    @Override
    public boolean addAll( int index,
                           Collection<? extends String> c) {
        checkModifiable();
        // When copying from another SessionList, directly copy the underlying
        // elements rather than reading each string.
        Collection<?> collection = c instanceof SessionList
                ? ((SessionList) c).getItems()
                : c;
        boolean ret = list.addAll(index, collection);
        modCount++;
        return ret;
    }

    @Override
    public boolean addAll(Collection<? extends String> c) {
        return addAll(size(), c);
    }


    @Override
    public void clear() {
        checkModifiable();
        list.clear();
        modCount++;
    }

    @Override
    public String get( int index) {
        final Object o = list.get(index);
        if (o instanceof String) {
            return (String) o;
        } else if (o instanceof ByteString) {
            final ByteString bs = (ByteString) o;
            final String s = bs.toUtf8String();
            if (bs.isValidUtf8()) {
                // Example: a ByteString holding valid UTF-8 is replaced by its String, so a second
                // get takes the plain String branch; invalid bytes stay raw and are decoded again
                // on every call.
                list.set(index, s);
            }
            return s;
        } else {
            // Any slot that is neither a String nor a ByteString is taken to be a byte array, so
            // the cast throws for any other type.
            final byte[] ba = (byte[]) o;
            final String s = ProtoUtil.toUtf8String(ba);
            if (Utf8Util.processor.isValidUtf8(ba, 0, ba.length)) {
                list.set(index, s);
            }
            return s;
        }
    }

    @Override
    public Object getItem( final int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }




    @Override
    public String remove( int index) {
        checkModifiable();
        Object o = list.remove(index);
        modCount++;
        return asString(o);
    }

    @Override
    public String set( int index, String element) {
        checkModifiable();
        // Replacing a slot keeps the size, so modCount is left alone; the displaced raw value is
        // decoded on the way out and is not cached.
        return asString(list.set(index, element));
    }

    public static String asString( Object o) {
        if (o instanceof String) {
            return (String) o;
        } else if (o instanceof ByteString) {
            return ((ByteString) o).toUtf8String();
        } else {
            return ProtoUtil.toUtf8String((byte[]) o);
        }
    }

    @Override
    public List<?> getItems() {
        return Collections.unmodifiableList(list);
    }


    @Override
    public ProtoUtil.ListObserver copyWithCapacity( int capacity) {
        // A capacity below the current size would drop elements, so it is rejected; e.g. size 5
        // with capacity 3 throws, while capacity 5 or more copies every raw slot.
        if (capacity < size()) {
            throw new IllegalArgumentException();
        }
        ArrayList<Object> newList = new ArrayList<Object>(capacity);
        newList.addAll(list);
        return new LazyStringArrayList(newList);
    }
}
