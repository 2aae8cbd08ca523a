// Stand-in for datatransport-runtime's EventStoreConfig, the missing piece of the datatransport copy in
// unnamed/: the limits of the event store. DEFAULT holds the runtime's values: 10 MB of storage, batches
// of 200, 10 s to enter a critical section, events kept 7 days. Its value class is
// unnamed.EventStoreConfigImpl.
package unnamed;

public abstract class EventStoreConfig {
    public static final EventStoreConfig DEFAULT =
            new EventStoreConfigImpl(10L * 1024 * 1024, 200, 10000, 7L * 24 * 60 * 60 * 1000, null);

    public abstract int getCriticalSectionEnterTimeoutMs();

    public abstract long getEventCleanUpAge();
}
