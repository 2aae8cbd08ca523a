// Stand-in for datatransport-runtime's TransportBackend, the missing piece of the datatransport copy in
// unnamed/: one upload destination. prepare adds what the backend wants to an event before it is stored;
// send uploads a batch of stored events and answers how it went.
package unnamed;

import java.util.List;

public interface TransportBackend {
    EventInternal prepare(EventInternal event);

    SyncResult send(List<PersistedEvent> events);
}
