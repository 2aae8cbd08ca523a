/*
 * Marker subtype of AsyncResult that adds no members of its own.
 */
package unnamed;

public interface ExtendedAsyncResult extends AsyncResult{
}
