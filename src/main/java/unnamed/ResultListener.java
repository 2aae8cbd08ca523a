/*
 * Single-method callback that receives a LookupResult.
 */
package unnamed;

public interface ResultListener {
    void onResult(LookupResult result);
}
