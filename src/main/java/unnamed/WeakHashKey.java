package unnamed;

import java.lang.ref.WeakReference;

/**
 * Key that holds its object only weakly and keeps the hash it had when the key was made.
 */
public class WeakHashKey<T> {

	public final WeakReference<T> referent;

	public final int hash;

	public WeakHashKey(T obj) {
		this.referent = new WeakReference<T>(obj);
		// The hash is taken once, so it stays the same after the referent is cleared. A null obj
		// throws NullPointerException here.
		this.hash = obj.hashCode();
	}

	@Override
	public int hashCode() {
		return hash;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other == null || getClass() != other.getClass()) {
			return false;
		}
		// keys of the same class are equal when their stored hashes match and their live referents are equal
		WeakHashKey<?> that = (WeakHashKey<?>) other;
		Object mine = this.referent.get();
		return this.hash == that.hash && mine != null && mine.equals(that.referent.get());
	}
}
