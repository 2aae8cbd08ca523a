/*
 * Receives a RouteListResponse through onResult, or a bare onFailure call without details.
 */
package unnamed;

public interface RouteListCallback {
    void onResult(RouteListResponse result);

    void onFailure();
}
