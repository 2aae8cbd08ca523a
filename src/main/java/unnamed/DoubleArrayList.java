/*
 * Growable list of primitive doubles backed by an array plus a separate element count, exposed
 * through the boxed List methods of the inherited protobuf list base. Only the first size slots of
 * values are live; the mutators first call the inherited ensureIsMutable check, then grow, shift
 * or truncate that prefix, and structural changes bump modCount. Element equality and hashing go
 * through the raw bit pattern of each double, and the shared EMPTY instance is frozen at class
 * load.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class DoubleArrayList extends AbstractProtobufList implements Internal.DoubleList, RandomAccess, PrimitiveNonBoxingCollection {
   public static final DoubleArrayList EMPTY;
   /**
    * Backing storage; slots at index size and beyond are spare capacity and can hold stale values
    * after removals.
    */
   public double[] values;
   public int size;

   public DoubleArrayList() {
      // Starts empty with room for ten elements before the first growth.
      this(new double[10], 0);
   }

   public DoubleArrayList(double[] values, int size) {
      this.values = values;
      this.size = size;
   }

   /**
    * Appends without boxing; when the array is full it is replaced by one sized by
    * UiHelper.computeScaled from the current size, and the live prefix is copied over first.
    */
   public void addDouble(double value) {
      this.ensureIsMutable();
      int currentSize = this.size;
      double[] currentValues = this.values;
      if (currentSize == currentValues.length) {
         double[] grown = new double[UiHelper.computeScaled(currentSize, 3, 2, 1)];
         System.arraycopy(currentValues, 0, grown, 0, currentSize);
         this.values = grown;
      }

      double[] target = this.values;
      int index = this.size;
      this.size = index + 1;
      target[index] = value;
   }

   public boolean addAll(Collection collection) {
      this.ensureIsMutable();
      Internal.checkNotNull(collection);
      if (!(collection instanceof DoubleArrayList)) {
         return super.addAll(collection);
      } else {
         DoubleArrayList other = (DoubleArrayList)collection;
         int otherSize = other.size;
         // An empty source changes nothing, so false is returned and modCount is left alone.
         if (otherSize == 0) {
            return false;
         } else {
            int oldSize = this.size;
            // Rejects totals beyond int range: a size of Integer.MAX_VALUE - 1 plus two more
            // elements would overflow, so it throws instead.
            if (Integer.MAX_VALUE - oldSize < otherSize) {
               throw new OutOfMemoryError();
            } else {
               int newSize = oldSize + otherSize;
               double[] currentValues = this.values;
               if (newSize > currentValues.length) {
                  // Grows to exactly the combined size, with no spare room.
                  this.values = Arrays.copyOf(currentValues, newSize);
               }

               System.arraycopy(other.values, 0, this.values, this.size, other.size);
               this.size = newSize;
               ++this.modCount;
               return true;
            }
         }
      }
   }

   public Internal.ProtobufList mutableCopyWithCapacity(int capacity) {
      // The copy must hold every live element; a larger capacity leaves zeroed spare slots.
      if (capacity < this.size) {
         throw new IllegalArgumentException();
      } else {
         return new DoubleArrayList(Arrays.copyOf(this.values, capacity), this.size);
      }
   }

   public Object get(int index) {
      this.checkIndex(index);
      return this.values[index];
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DoubleArrayList)) {
         return super.equals(other);
      } else {
         DoubleArrayList that = (DoubleArrayList)other;
         int currentSize = this.size;
         if (currentSize != that.size) {
            return false;
         } else {
            double[] otherValues = that.values;

            for(int i = 0; i < this.size; ++i) {
               // Comparing bit patterns makes NaN equal to NaN and 0.0 unequal to -0.0, the same
               // outcome as Double.equals.
               if (Double.doubleToLongBits(this.values[i]) != Double.doubleToLongBits(otherValues[i])) {
                  return false;
               }
            }

            return true;
         }
      }
   }

   public int hashCode() {
      int result = 1;

      for(int i = 0; i < this.size; ++i) {
         // A 31-multiplier fold over the bit pattern of each double; an empty list hashes to 1.
         result = result * 31 + Internal.hashLong(Double.doubleToLongBits(this.values[i]));
      }

      return result;
   }

   public Object set(int index, Object element) {
      // The element is unboxed before the mutability and index checks, so a non-Double argument
      // fails with ClassCastException first.
      double value = (Double)element;
      this.ensureIsMutable();
      this.checkIndex(index);
      double[] currentValues = this.values;
      double previous = currentValues[index];
      currentValues[index] = value;
      return previous;
   }

   public void add(int index, Object element) {
      double value = (Double)element;
      this.ensureIsMutable();
      int currentSize = this.size;
      if (index >= 0 && index <= currentSize) {
         double[] currentValues = this.values;
         if (currentSize < currentValues.length) {
            // Room remains, so the tail from index on shifts one slot right in place: [a,b,c] with
            // add(1,x) becomes [a,b,b,c] and then [a,x,b,c].
            System.arraycopy(currentValues, index, currentValues, index + 1, currentSize - index);
         } else {
            double[] grown = new double[UiHelper.computeScaled(currentSize, 3, 2, 1)];
            // Full array: the head and the tail are copied into the new array separately, leaving
            // a gap at index for the new value.
            System.arraycopy(currentValues, 0, grown, 0, index);
            System.arraycopy(this.values, index, grown, index + 1, this.size - index);
            this.values = grown;
         }

         this.values[index] = value;
         ++this.size;
         ++this.modCount;
      } else {
         throw new IndexOutOfBoundsException(this.outOfBoundsMessage(index));
      }
   }

   public final void checkIndex(int index) {
      if (index < 0 || index >= this.size) {
         throw new IndexOutOfBoundsException(this.outOfBoundsMessage(index));
      }
   }

   public final String outOfBoundsMessage(int index) {
      return UiHelper.buildString("Index:", index, ", Size:").append(this.size).toString();
   }

   public Object remove(int index) {
      this.ensureIsMutable();
      this.checkIndex(index);
      double[] currentValues = this.values;
      double removed = currentValues[index];
      int currentSize = this.size;
      // Removing the last element needs no shift; only size shrinks.
      if (index < currentSize - 1) {
         System.arraycopy(currentValues, index + 1, currentValues, index, currentSize - index - 1);
      }

      --this.size;
      ++this.modCount;
      return removed;
   }

   public boolean remove(Object element) {
      this.ensureIsMutable();

      for(int i = 0; i < this.size; ++i) {
         // Boxes each stored double for the argument's equals, so a Double matches only when its
         // bits are the same, and only the first match is removed.
         if (element.equals(this.values[i])) {
            double[] currentValues = this.values;
            System.arraycopy(currentValues, i + 1, currentValues, i, this.size - i - 1);
            --this.size;
            ++this.modCount;
            return true;
         }
      }

      return false;
   }

   public void removeRange(int fromIndex, int toIndex) {
      this.ensureIsMutable();
      if (toIndex < fromIndex) {
         throw new IndexOutOfBoundsException("toIndex < fromIndex");
      } else {
         double[] currentValues = this.values;
         // Moves the tail starting at toIndex down to fromIndex; with size 5, removeRange(1, 3)
         // copies slots 3 and 4 into 1 and 2 and leaves size 3.
         System.arraycopy(currentValues, toIndex, currentValues, fromIndex, this.size - toIndex);
         this.size -= toIndex - fromIndex;
         ++this.modCount;
      }
   }

   public boolean add(Object element) {
      this.addDouble((Double)element);
      return true;
   }

   public int size() {
      return this.size;
   }

   static {
      DoubleArrayList emptyList = new DoubleArrayList(new double[0], 0);
      EMPTY = emptyList;
      // Marks the shared zero-capacity instance as not mutable through the inherited isMutable
      // flag.
      emptyList.isMutable = false;
   }
}
