/*
 * Generic marker interface that declares no methods and places no bound on P.
 */
package unnamed;

public interface Callback<P> {
}
