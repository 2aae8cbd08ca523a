/*
 * Single-method callback through which an implementer receives a LookupResult.
 */
package unnamed;

public interface LookupResultCallback {

    void onResult( LookupResult result );
}
