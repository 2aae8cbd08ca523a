// Stand-in for datatransport-runtime's TimeModule_EventClockFactory (Dagger), the missing piece of the
// datatransport copy in unnamed/ (ContextComponent): provides the wall clock.
package unnamed;

import dagger.internal.Factory;

public final class TimeSourceProvider implements Factory<Clock> {
    public static final TimeSourceProvider INSTANCE = new TimeSourceProvider();

    @Override
    public Clock get() {
        return new SystemTimeSource();
    }
}
