/*
 * Reads, replaces and merges list-valued fields of message objects, found by a raw memory offset
 * through MemoryAccess. protoAccessor expects every field to hold a ProtoUtil.ListObserver that is
 * also a ModifiableList, and it locks or unlocks the list by its modifiable flag. genericAccessor
 * accepts any List and picks wrapping, copying or flag-clearing from the list's runtime type. When
 * a method replaces a list, it stores the replacement back into the same field, so callers must
 * use the returned list or re-read the field rather than an earlier reference. In the generic
 * accessor, ensureMutableList is the shared path behind both getMutableList and mergeLists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class FieldListAccessor
{
    /**
     * The {@link FieldListAccessor} for fields holding {@link ProtoUtil.ListObserver} lists.
     */
    public static final FieldListAccessor protoAccessor = new ProtoListAccessor();

    /**
     * The {@link FieldListAccessor} for fields holding any kind of list.
     */
    public static final FieldListAccessor genericAccessor = new ArrayListAccessor();

    /**
     * Locks the list held at offset in message against change, by the rules of each subclass.
     */
    public abstract void makeImmutable(Object message, long offset);

    /**
     * Adds the list held at offset in source to the list at the same offset in destination, and
     * leaves the result in destination's field.
     */
    public abstract <E> void mergeLists(Object destination, Object source, long offset);

    /**
     * Returns a list at offset that can be written to, first storing a writable copy in the field
     * if the current list is locked.
     */
    public abstract <L> List<L> getMutableList(Object message, long offset);

    public static final class ArrayListAccessor extends FieldListAccessor
    {
        /**
         * Runtime class of the wrapper returned when an empty random-access list is wrapped;
         * isAssignableFrom below matches this class and its subclasses to spot lists that were
         * already wrapped.
         */
        public static final Class<?> unmodifiableListClass = Collections.unmodifiableList(Collections.emptyList()).getClass();

        @Override
        public void makeImmutable(Object message, long offset)
        {
            List<?> list = (List<?>) MemoryAccess.getObject(message, offset);
            final List<?> newList;
            // A SessionList is replaced by whatever its getSelf returns, with no wrapping.
            if (list instanceof SessionList)
            {
                newList = ((SessionList) list).getSelf();
            }
            else if (unmodifiableListClass.isAssignableFrom(list.getClass()))
            {
                // Skip making the list if it's already been made unmodifiable.
                return;
            }
            else if (list instanceof RandomAccessMarker && list instanceof ProtoUtil.ListObserver)
            {
                // Such lists are locked by clearing their modifiable flag instead of being wrapped.
                ModifiableList modifiableList = (ModifiableList) list;
                if (modifiableList.modifiable)
                {
                    modifiableList.modifiable = false;
                }
                return;
            }
            else
            {
                // The wrapper is a read-only view over the same underlying list object.
                newList = Collections.unmodifiableList(list);
            }
            // Reached only by the SessionList and wrapping branches; the early returns leave the
            // field untouched.
            MemoryAccess.memory.putObject(message, offset, newList);
        }

        @Override
        public <E> void mergeLists(Object message, Object source, long offset)
        {
            List<E> sourceList = (List<E>) MemoryAccess.getObject(source, offset);

            // The source size is passed as spare capacity, and this call may already have replaced
            // destination's field with a new list.
            List<E> destinationList = ArrayListAccessor.ensureMutableList(message, offset, sourceList.size());

            int destinationSize = destinationList.size();
            int sourceSize = sourceList.size();

            // Elements are appended only when both lists are non-empty.
            if (destinationSize > 0 && sourceSize > 0)
            {
                destinationList.addAll(sourceList);
            }

            // If destination was empty, the source's own list object is stored in destination, so
            // both messages share one instance. Example: destination [], source [a, b] gives a
            // destination field that refers to source's list.
            List<?> mergedList = destinationSize > 0 ? destinationList : sourceList;
            MemoryAccess.memory.putObject(message, offset, mergedList);
        }

        /**
         * Makes the list stored in the field at the given offset mutable, replacing it with a new list that has
         * room for {@code sizeForNewList} more elements where needed, and returns it.
         */
        public static <L> List<L> ensureMutableList(Object message, long offset, int sizeForNewList)
        {
            List<L> list = (List<L>) MemoryAccess.getObject(message, offset);

            if (list.isEmpty())
            {
                // An empty list is replaced by a new one of the same kind with the provided capacity.
                if (list instanceof SessionList)
                {
                    // The new StringArrayList gets sizeForNewList as its capacity, not the size of
                    // the old list.
                    list = (List<L>) new StringArrayList(sizeForNewList);
                }
                else if (list instanceof RandomAccessMarker && list instanceof ProtoUtil.ListObserver)
                {
                    list = ((ProtoUtil.ListObserver<L>) list).copyWithCapacity(sizeForNewList);
                }
                else
                {
                    list = new ArrayList<>(sizeForNewList);
                }
            }
            else
            {
                final List<L> newListInternal;
                // A wrapped list is copied into an ArrayList sized for old plus new elements.
                // Example: 3 elements with sizeForNewList 10 gives capacity 13.
                if (unmodifiableListClass.isAssignableFrom(list.getClass()))
                {
                    newListInternal = new ArrayList<>(list.size() + sizeForNewList);
                    newListInternal.addAll(list);
                    list = newListInternal;
                }
                else if (list instanceof ReadOnlyStringList)
                {
                    // A ReadOnlyStringList is copied into a StringArrayList with the same combined
                    // capacity.
                    StringArrayList newStringList = new StringArrayList(list.size() + sizeForNewList);

                    newStringList.addAll(newStringList.size(), (ReadOnlyStringList) list);
                    list = (List<L>) newStringList;
                }
                else if ((list instanceof RandomAccessMarker) && list instanceof ProtoUtil.ListObserver)
                {
                    ProtoUtil.ListObserver<L> protoList = (ProtoUtil.ListObserver<L>) list;
                    // A proto list whose flag is still set is returned as is, without a
                    // write-back.
                    if (((ModifiableList) list).modifiable)
                    {
                        return list;
                    }
                    list = protoList.copyWithCapacity(list.size() + sizeForNewList);
                }
                else
                {
                    // Any other non-empty list is returned unchanged, with no write-back.
                    return list;
                }
            }
            // Each replacement list is stored before it is returned, so later reads of the field
            // see it.
            MemoryAccess.memory.putObject(message, offset, list);
            return list;
        }

        @Override
        public <L> List<L> getMutableList(Object message, long offset)
        {
            // With no size hint, 10 is used as the spare capacity for a new list.
            return ArrayListAccessor.ensureMutableList(message, offset, 10);
        }
    }

    public static final class ProtoListAccessor extends FieldListAccessor
    {
        public static <E> ProtoUtil.ListObserver<E> getProtoList(Object message, long offset)
        {
            // Unchecked cast: a field holding anything other than a ListObserver fails here with
            // ClassCastException.
            return (ProtoUtil.ListObserver<E>) MemoryAccess.getObject(message, offset);
        }

        @Override
        public void makeImmutable(Object message, long offset)
        {
            // The same object stays in the field; only its modifiable flag changes.
            ProtoUtil.ListObserver<?> list = ProtoListAccessor.getProtoList(message, offset);
            ((ModifiableList) list).modifiable = false;
        }

        @Override
        public <L> List<L> getMutableList(Object message, long offset)
        {
            ProtoUtil.ListObserver<L> list = ProtoListAccessor.getProtoList(message, offset);
            // Copy-on-write: a locked list is copied with room for twice its size, or 10 when it
            // is empty. Example: size 4 gives capacity 8.
            if (!((ModifiableList) list).modifiable)
            {
                int size = list.size();
                list = list.copyWithCapacity(size == 0 ? 10 : size * 2);
                // The copy replaces the locked list in the field, so later calls find it.
                MemoryAccess.memory.putObject(message, offset, list);
            }
            return list;
        }

        @Override
        public <E> void mergeLists(Object destination, Object source, long offset)
        {
            ProtoUtil.ListObserver<E> destinationList = ProtoListAccessor.getProtoList(destination, offset);
            ProtoUtil.ListObserver<E> sourceList = ProtoListAccessor.getProtoList(source, offset);
            int destinationSize = destinationList.size();
            int sourceSize = sourceList.size();
            if (destinationSize > 0 && sourceSize > 0)
            {
                // A locked destination is copied with room for both sizes. Example: 2 + 3 gives
                // capacity 5.
                if (!((ModifiableList) destinationList).modifiable)
                {
                    destinationList = destinationList.copyWithCapacity(destinationSize + sourceSize);
                }
                destinationList.addAll(sourceList);
            }
            // When destination was empty, the source's own list object is stored in destination,
            // so both messages share it.
            if (destinationSize > 0)
            {
                sourceList = destinationList;
            }
            MemoryAccess.memory.putObject(destination, offset, sourceList);
        }
    }
}
