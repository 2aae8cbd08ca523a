// Stand-in for the listener that the Play services notifiers in unnamed/ (EventCallback, ActionWithTag,
// StatusFailureOperation) are handed: each notifier either runs it or reports a failure to it.
package unnamed;

public interface ApiCallback {
    void invoke();

    void onFailure(Exception e);
}
