/*
 * Stores Integer values as unboxed ints in a growable array, where size counts the used prefix of
 * elements. Mutators call checkModifiable first, and those here that change the size also
 * increment modCount. Lists built directly over an array share that array, and the shared EMPTY
 * instance has modifiable set to false.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

/**
 * A list of {@link Integer}s backed by a primitive int array.
 */
public final class IntArrayList extends ModifiableList<Integer> implements
        ProtoUtil.ListMarker<Integer>, RandomAccess, RandomAccessMarker {

    /**
     * Only indices below size hold list values; the slots past size are spare capacity.
     */
    public int[] elements;
    public int size;

    public IntArrayList() {
        this.elements = new int[10];
        this.size = 0;
    }

    @Override
    public boolean add(Integer e) {
        appendInt(e);
        return true;
    }

    @Override
    public void add(int index, Integer e) {
        int intValue = e;
        checkModifiable();
        // index may equal size, which appends at the end.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(indexMessage(index));
        }

        // With spare room the tail shifts one slot right in place; otherwise it is copied into a
        // larger array with a gap left at index. Example: for a full [1,2,3], add(1, 9) copies 1
        // to slot 0 and 2,3 to slots 2,3 of the new array, then writes 9 at slot 1.
        if (size < elements.length) {
            System.arraycopy(elements, index, elements, index + 1, size - index);
        } else {
            int[] growingElements = new int[UiHelper.computeScaled(size, 3, 2, 1)];
            System.arraycopy(elements, 0, growingElements, 0, index);
            System.arraycopy(elements, index, growingElements, index + 1, this.size - index);
            elements = growingElements;
        }

        elements[index] = intValue;
        size++;
        modCount++;
    }

    @Override
    public boolean addAll(Collection<? extends Integer> c) {
        checkModifiable();
        ProtoUtil.checkNotNull(c);
        // Other collections go through the parent's addAll; only IntArrayList sources get the bulk
        // array copy.
        if (!(c instanceof IntArrayList)) {
            return super.addAll(c);
        }
        IntArrayList list = (IntArrayList) c;
        if (list.size == 0) {
            return false;
        }

        // Guards size + list.size against int overflow before newSize is computed.
        int overflow = Integer.MAX_VALUE - size;
        if (overflow < list.size) {
            throw new OutOfMemoryError();
        }
        int newSize = size + list.size;
        if (newSize > elements.length) {
            // Grows to exactly newSize, with no extra headroom.
            elements = Arrays.copyOf(elements, newSize);
        }
        System.arraycopy(list.elements, 0, elements, size, list.size);
        size = newSize;
        modCount++;
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Objects that are not an IntArrayList are compared by the parent's equals.
        if (!(o instanceof IntArrayList)) {
            return super.equals(o);
        }

        IntArrayList other = (IntArrayList) o;
        if (size != other.size) {
            return false;
        }

        int[] otherElements = other.elements;
        for (int i = 0; i < size; i++) {
            if ((elements[i]) != (otherElements[i]))
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the List hashCode formula with a multiplier of 31 over the int values, so the
        // result matches a java.util.List holding the same Integers.
        int result = 1;
        for (int i = 0; i < size; i++) {
            result = (31 * result) + elements[i];
        }
        return result;
    }

    public void appendInt(int value) {
        checkModifiable();

        int intSize = size;
        if (intSize == elements.length) {
            int[] growingElements = new int[UiHelper.computeScaled(size, 3, 2, 1)];
            System.arraycopy(elements, 0, growingElements, 0, size);
            elements = growingElements;
        }
        elements[size++] = value;
        modCount++;
    }

    public final void checkIndex(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(indexMessage(index));
        }
    }

    public int getInt(int index) {
        checkIndex(index);
        return elements[index];
    }

    public final String indexMessage(int index) {
      return UiHelper.buildString("Index:", index, ", Size:").append(size).toString();
    }

    @Override
    public ProtoUtil.CopyableList copyWithCapacity(int size) {
        // The copy gets its own array, and a capacity below the current size is rejected because
        // it would drop elements.
        if (size < this.size) {
            throw new IllegalArgumentException();
        }
        return new IntArrayList(Arrays.copyOf(elements, size), this.size);
    }

    @Override
    public Integer get(int index) {
        return getInt(index);
    }

    @Override
    public Integer remove(int index) {
        checkModifiable();
        checkIndex(index);
        int value = elements[index];
        // Removing the last element needs no shift.
        if (index < size - 1) {
            System.arraycopy(elements, index + 1, elements, index, size - index - 1);
        }
        size--;
        modCount++;
        return value;
    }

    @Override
    public boolean remove(Object o) {
        checkModifiable();

        for (int i = 0; i < size; i++) {
            // o.equals boxes each int, so a non-Integer o never matches, and a null o throws
            // NullPointerException.
            if (o.equals(elements[i])) {
                System.arraycopy(elements, i + 1, elements, i, size - i - 1);
                size--;
                modCount++;
                return true;
            }
        }
        return false;
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        checkModifiable();

        // Only the order of the bounds is checked here; out-of-range bounds surface as exceptions
        // from System.arraycopy. Example: with size 5, removeRange(1, 3) moves slots 3 and 4 down
        // to 1 and 2 and leaves size 3.
        if (toIndex < fromIndex) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }

        int i = fromIndex;
        int j = toIndex;
        System.arraycopy(elements, j, elements, i, size - j);
        size -= j - i;
        modCount++;
    }

    @Override
    public Integer set(int index, Integer element) {
        int intValue = element;
        checkModifiable();
        checkIndex(index);
        // set overwrites in place and leaves modCount unchanged because the size stays the same.
        int toReturn = elements[index];
        elements[index] = intValue;
        return toReturn;
    }

    @Override
    public int size() {
        return size;
    }

    /**
     * Adopts the given array without copying it, so size must not exceed its length.
     */
    public IntArrayList(int[] elements, int size) {
        super();
        this.elements = elements;
        this.size = size;
    }

    public static final IntArrayList EMPTY = new IntArrayList(new int[0], 0);

    static {
        // EMPTY is shared, so it is frozen once when the class loads.
        EMPTY.modifiable = false;
    }

}
