package unnamed;

/**
 * Type with two type parameters and no members.
 */
public interface Pair2<T, U> {
    U transform(T input);
}
