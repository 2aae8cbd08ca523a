/*
 * Shared callback instance that ignores every error it is given.
 */
package unnamed;

public final class NoopErrorListener implements TransportScheduleCallback {

    public static final NoopErrorListener INSTANCE = new NoopErrorListener();

    @Override
    public void onError(Exception exception) {
    }

}
