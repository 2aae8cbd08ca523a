package unnamed;

/**
 * onFailure gets no error details; onResult receives the parsed route list.
 */
public interface ResultCallback6 {
    void onResult(RouteListResponse result);

    void onFailure();
}
