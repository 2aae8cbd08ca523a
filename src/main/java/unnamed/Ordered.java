package unnamed;

public final class Ordered implements Comparable<Ordered> {
	// all instances share the same order
	@Override
	public int compareTo(Ordered another) {
		return 0;
	}
}
