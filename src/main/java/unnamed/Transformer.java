/*
 * Converts one input of type T into a result of type U.
 */
package unnamed;

public interface Transformer<T, U> {
    U transform(T input);
}
