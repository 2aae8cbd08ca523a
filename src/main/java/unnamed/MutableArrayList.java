/*
 * Growable array-backed list in which the first size slots of items hold the elements and later
 * slots are spare capacity. Each mutator first calls checkModifiable and bumps modCount. EMPTY is
 * a shared zero-length instance switched to unmodifiable. mutableCopyWithCapacity produces a new
 * list over a copied array.
 */
package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

public final class MutableArrayList<E> extends ModifiableList<E> implements RandomAccess {

  public static final MutableArrayList<Object> EMPTY;

  static {
    EMPTY = new MutableArrayList<Object>(new Object[0], 0);
    EMPTY.modifiable = false;
  }

  public E[] items;

  public int size;

  public MutableArrayList(E[] items, int size) {
    this.items = items;
    this.size = size;
  }

  @Override
  public boolean add(E value) {
    checkModifiable();
    int s = size;
    E[] items = this.items;
    if (s == items.length) {
      // Growth is half again plus one: 0 becomes 1, 4 becomes 7, 10 becomes 16.
      int length = (s * 3) / 2 + 1;
      this.items = items = Arrays.copyOf(items, length);
    }
    items[s] = value;
    size = s + 1;
    modCount++;
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void add(int index, E value) {
    checkModifiable();
    int s = size;
    if (index < 0 || index > s) {
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
    }
    E[] items = this.items;
    // With spare room, the elements from index onward shift right by one in place.
    if (s < items.length) {
      System.arraycopy(items, index, items, index + 1, s - index);
    } else {
      int length = (s * 3) / 2 + 1;
      // When full, a new Object array of the grown length takes the prefix and the suffix shifted
      // by one, leaving slot index free.
      E[] newItems = (E[]) new Object[length];
      System.arraycopy(items, 0, newItems, 0, index);
      System.arraycopy(this.items, index, newItems, index + 1, size - index);
      this.items = newItems;
    }
    this.items[index] = value;
    size = s + 1;
    modCount++;
  }

  @Override
  public E get(int index) {
    checkIndex(index);
    return items[index];
  }

  public final void checkIndex(int index) {
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
    }
  }

  public final String outOfBoundsMessage(int index) {
    return "Index:" + index + ", Size:" + size;
  }

  @Override
  public E remove(int index) {
    checkModifiable();
    checkIndex(index);
    E[] items = this.items;
    E item = items[index];
    int s = size;
    // Removing the last element needs no shift.
    if (index < s - 1) {
      System.arraycopy(items, index + 1, items, index, 
          s - index - 1);
    }
    size = s - 1;
    modCount++;
    return item;
  }

  @Override
  public E set(int index, E value) {
    checkModifiable();
    checkIndex(index);
    E[] items = this.items;
    E replaced = items[index];
    items[index] = value;
    modCount++;
    return replaced;
  }

  @Override
  public int size() {
    return size;
  }

  @SuppressWarnings("unchecked")
  @Override
  public ListTypes.ListObserver mutableCopyWithCapacity(int capacity) {
    // A capacity below size would drop elements, so it is rejected; an equal capacity gives an
    // exact copy.
    if (capacity < size) {
      throw new IllegalArgumentException();
    }
    E[] newItems = Arrays.copyOf(items, capacity);
    return new MutableArrayList<E>(newItems, size);
  }

}
