package unnamed;

import java.util.AbstractList;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public abstract class ModifiableList<E>
    extends AbstractList<E>
	implements ListSupport.ListObserver<E> {

    // Instance Variables

	/**
	 * Whether this list is modifiable.
	 * True if this list is modifiable, and false if not. True by default.
	 */
	public boolean modifiable;

    // Constructors

	/**
	 * Constructs a ModifiableList that is modifiable.
	 */
	public ModifiableList() {
		this.modifiable = true; // modifiable by default
	}

	/**
	 * Appends the specified element to the end of this list (optional operation).
	 * @param e element to be appended to this list
	 * @return true (as specified by Collection.add(Object))
	 * @throws  UnsupportedOperationException if this list does not allow modification
	 */
	@Override
	public boolean add(E e) {
		checkModifiable();
		return super.add(e);
	}

	/**
	 * Inserts all of the elements in the specified collection into this list at the specified position (optional operation).
	 * @param index index at which to insert first element from the specified collection
	 * @param c elements to be inserted into this list
	 * @return true if this list changed as a result of the call
	 * @throws  UnsupportedOperationException if this list does not allow modification
	 */
	@Override
	public boolean addAll(int index, Collection<? extends E> c) {
		checkModifiable();
		return super.addAll(index, c);
	}

	/**
	 * Appends all of the elements in the specified collection to the end of this list, in the order that they are returned by the specified collection's iterator (optional operation).
	 * @param c collection whose elements are to be added to this list
	 * @return true if this list changed as a result of the call
	 * @throws  UnsupportedOperationException if this list does not allow modification
	 */
	@Override
	public boolean addAll(Collection<? extends E> c) {
		checkModifiable();
		return super.addAll(c);
	}

	/**
	 * Removes all of the elements from this list (optional operation).
	 * @throws  UnsupportedOperationException if this list does not allow modification
	 */
	@Override
	public void clear() {
		checkModifiable();
		super.clear();
	}

	/**
	 * Called when an operation for which modifiability is required is called.
	 * If this list is not modifiable, a UnsupportedOperationException is thrown.
	 * @throws  UnsupportedOperationException if this list does not allow modification
	 */
	public void checkModifiable() {
		if (!modifiable)
			throw new UnsupportedOperationException();
	}

	/**
	 * Compares the specified object with this list for equality.
	 * Returns true if the specified object is this list, and false if it is not a list.
	 * Lists that do not implement RandomAccess are compared by AbstractList.equals.
	 * Otherwise both lists must have the same size and every pair of corresponding elements must be equal according to equals().
	 * @param o the object to be compared for equality
	 * @return true if the specified object is equal to this list, and false if not
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof List))
			return false;
		if (!(o instanceof RandomAccess))
			return super.equals(o);

		List list = (List) o;

		int size = size();
		if (size != list.size())
			return false;

		for (int i = 0; i < size; i++)
			if (get(i) == null ? list.get(i) != null : !get(i).equals(list.get(i)))
				return false;

		return true;
	}

	/**
	 * Returns the hash code value for this list.  Starting from 1, each element's hash code is added to 31 times the running value.
	 * @return the hash code value for this list
	 * @see Object#hashCode()
	 * @see Object#equals(Object)
	 * @see #equals(Object)
	 */
	@Override
	public int hashCode() {
		int result = 1;
		int size = size();
		for (int i = 0; i < size; i++)
			result = 31 * result + get(i).hashCode();
		return result;
	}

	/**
	 * Removes the first instance of the specified element from this list, if it is present (optional operation).
	 * @param o element to be removed from this list, if present
	 * @return true if this list changed as a result of the call
	 * @throws  UnsupportedOperationException if this list does not allow modification
	 */
	@Override
	public boolean remove(Object o) {
		checkModifiable();
		return super.remove(o);
	}

	/**
	 * Removes from this list all the elements that are contained in the specified collection (optional operation).
	 * @param c collection that defines which elements will be removed from this list
	 * @return true if this list changed as a result of the call
	 * @throws  UnsupportedOperationException if this list does not allow modification
	 */
	@Override
	public boolean removeAll(Collection<?> c) {
		checkModifiable();
		return super.removeAll(c);
	}

	/**
	 * Retains only the elements in this list that are contained in the specified collection (optional operation).  In other words, removes from this list all the elements that are not contained in the specified collection.
	 * @param c collection that defines which elements will be retained in this list
	 * @return true if this list changed as a result of the call
	 * @throws  UnsupportedOperationException if this list does not allow modification
	 */
	@Override
	public boolean retainAll(Collection<?> c) {
		checkModifiable();
		return super.retainAll(c);
	}

}
