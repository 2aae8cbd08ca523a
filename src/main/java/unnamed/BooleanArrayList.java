/*
 * A growable list of primitive booleans. Elements sit in array slots 0 to size-1, and later slots
 * are spare capacity. Each mutating method calls checkModifiable before changing anything.
 * Inserts, removals and addAll bump modCount, while set does not. Bulk copies take a fast path
 * when the other side is also a BooleanArrayList.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

/**
 * A list of booleans backed by a {@code boolean[]}.
 */
public final class BooleanArrayList extends AbstractMutableList<Boolean>
    implements ProtoUtil.ProtoInternalsCollection, RandomAccess, RandomAccessMarker {

  /**
   * The shared empty instance has a zero-length array, and the static block marks it immutable.
   */
  public static final BooleanArrayList EMPTY = new BooleanArrayList(new boolean[0], 0);
  static {
    EMPTY.isMutable = false;
  }

  /**
   * The array can be longer than size. Only the first size slots hold elements.
   */
  public boolean[] array;
  public int size;

  /**
   * When the array is full, capacity is rescaled through UiHelper.computeScaled(capacity, 3, 2, 1)
   * and the elements are copied over. The write then goes to the possibly replaced array.
   */
  public void addBoolean(boolean booleanValue) {
    boolean[] backingArray = array;

    checkModifiable();

    final int capacity = backingArray.length;
    int size = this.size;
    if (size == capacity) {
      int newCapacity = UiHelper.computeScaled(capacity, 3, 2, 1);
      boolean[] newArray = new boolean[newCapacity];
      System.arraycopy(backingArray, 0, newArray, 0, size);
      this.array = newArray;
    }

    array[this.size++] = booleanValue;
  }

  @Override
  public boolean addAll(Collection<? extends Boolean> collection) {
    checkModifiable();
    ProtoUtil.checkNotNull(collection);

    // Other collection types go through the generic superclass path.
    if (!(collection instanceof BooleanArrayList)) {
      return super.addAll(collection);
    }

    BooleanArrayList list = (BooleanArrayList) collection;
    if (list.size == 0) {
      return false;
    }

    // This guards against int overflow. For example, size MAX_VALUE-5 plus 10 more elements throws
    // instead of wrapping negative.
    int overflow = Integer.MAX_VALUE - size;
    if (overflow < list.size) {
      throw new OutOfMemoryError();
    }

    int newSize = size + list.size;
    if (newSize > array.length) {
      // The array grows to exactly newSize, leaving no spare room.
      array = Arrays.copyOf(array, newSize);
    }

    System.arraycopy(list.array, 0, array, size, list.size);
    size = newSize;
    modCount++;
    return true;
  }

  public BooleanArrayList() {
    // A new list starts empty with room for 10 elements.
    this(new boolean[10], 0);
  }

  /**
   * The given array is adopted as is, without copying. The size argument must not exceed its
   * length.
   */
  public BooleanArrayList(boolean[] other, int size) {
    this.array = other;
    this.size = size;
  }

  @Override
  public void add(int index, Boolean element) {
    // Unboxing a null element throws NullPointerException.
    boolean booleanValue = element;
    checkModifiable();
    // Index equal to size is allowed and appends.
    if (index < 0 || index > size) {
      throw new IndexOutOfBoundsException(makeOutOfBoundsMessage(index));
    }

    boolean[] backingArray = array;
    // For example, with size 3 and index 1, slots 1 and 2 move to 2 and 3.
    if (size < backingArray.length) {
      // Shift everything over to make room
      System.arraycopy(backingArray, index, backingArray, index + 1, size - index);
    } else {
      // Grow the array
      int newSize = UiHelper.computeScaled(size, 3, 2, 1);
      boolean[] newArray = new boolean[newSize];

      // Copy the first part directly
      System.arraycopy(backingArray, 0, newArray, 0, index);

      // Copy the rest shifted over by one to make room
      System.arraycopy(backingArray, index, newArray, index + 1, size - index);
      array = newArray;
    }

    array[index] = booleanValue;
    size++;
    modCount++;
  }

  @Override
  public boolean add(Boolean element) {
    addBoolean(element);
    return true;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Non-BooleanArrayList arguments use the superclass comparison.
    if (!(o instanceof BooleanArrayList)) {
      return super.equals(o);
    }
    BooleanArrayList other = (BooleanArrayList) o;
    if (size != other.size) {
      return false;
    }

    boolean[] arr = other.array;

    // Only live slots are compared, so differing spare capacity does not matter.
    for (int i = 0; i < size; i++) {
      if (array[i] != arr[i]) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    for (int i = 0; i < size; i++) {
      result = (31 * result) + ProtoUtil.hashBoolean(array[i]);
    }
    return result;
  }

  @Override
  public Boolean get(int index) {
    ensureIndexInRange(index);
    return array[index];
  }

  @Override
  public int size() {
    return size;
  }

  @Override
  public Boolean set(int index, Boolean element) {
    boolean booleanValue = element;
    checkModifiable();
    ensureIndexInRange(index);
    boolean previousValue = array[index];
    array[index] = booleanValue;
    return previousValue;
  }

  @Override
  public Boolean remove(int index) {
    checkModifiable();
    ensureIndexInRange(index);
    boolean value = array[index];
    // Removing the last element needs no shift.
    if (index < size - 1) {
      System.arraycopy(array, index + 1, array, index, size - index - 1);
    }
    size--;
    modCount++;
    return value;
  }

  @Override
  public boolean remove(Object o) {
    checkModifiable();
    for (int i = 0; i < size; i++) {
      // Only the first match is removed. An argument that is not a Boolean never matches.
      if (o.equals(array[i])) {
        System.arraycopy(array, i + 1, array, i, size - i - 1);
        size--;
        modCount++;
        return true;
      }
    }
    return false;
  }

  public final void ensureIndexInRange(int index) {
    // Valid indexes are 0 to size-1, unlike add(int, Boolean), which also accepts size.
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException(makeOutOfBoundsMessage(index));
    }
  }

  public final String makeOutOfBoundsMessage(int index) {
    return "Index:" + index + ", Size:" + size;
  }

  @Override
  public void removeRange(int fromIndex, int toIndex) {
    checkModifiable();

    if (toIndex < fromIndex) {
      throw new IndexOutOfBoundsException("toIndex < fromIndex");
    }

    // For example, with size 5, fromIndex 1 and toIndex 3, slots 3 and 4 move to 1 and 2 and size
    // becomes 3.
    System.arraycopy(array, toIndex, array, fromIndex, size - toIndex);
    size -= (toIndex - fromIndex);
    modCount++;
  }

  @Override
  public ProtoUtil.ListObserver mutableCopyWithCapacity(int capacity) {
    if (capacity < size) {
      throw new IllegalArgumentException();
    }
    // Arrays.copyOf pads extra capacity with false.
    return new BooleanArrayList(Arrays.copyOf(array, capacity), size);
  }
}
