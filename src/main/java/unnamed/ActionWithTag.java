/*
 * Event callback that holds a tag string; any event just invokes the given ApiCallback and ignores
 * the args.
 */
package unnamed;

public final class ActionWithTag implements EventCallback {
    public final String tag;

    public ActionWithTag(final String tag) {
        this.tag = tag;
    }

    @Override
    public final void onEvent(final ApiCallback apiCallback, final Object... args) {
        apiCallback.invoke();
    }
}
