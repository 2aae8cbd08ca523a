// Stand-in for datatransport-runtime's TransportRuntime_Factory (Dagger), the missing piece of the
// datatransport copy in unnamed/ (ContextComponent): builds the EventTransport from its providers.
package unnamed;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class EventTransportProvider implements Factory<EventTransport> {
    private final Provider wallClock;
    private final Provider uptimeClock;
    private final Provider scheduler;
    private final Provider uploader;
    private final Provider initializer;

    public EventTransportProvider(Provider wallClock, Provider uptimeClock, Provider scheduler, Provider uploader,
                                  Provider initializer) {
        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
        this.uploader = uploader;
        this.initializer = initializer;
    }

    @Override
    public EventTransport get() {
        // As with the raw providers here, a binding of the wrong type throws ClassCastException on
        // get(), not at compile time as with Dagger's typed providers.
        return new EventTransport((Clock) wallClock.get(), (Clock) uptimeClock.get(),
                (Scheduler) scheduler.get(), (Uploader) uploader.get(),
                (TaskDependencies) initializer.get());
    }
}
