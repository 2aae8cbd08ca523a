// Stand-in for datatransport-runtime's EventStore, the missing piece of the datatransport copy in unnamed/:
// where events wait for upload (its one implementation is unnamed.DatabaseHelper). It is closed with the
// runtime component.
package unnamed;

import java.io.Closeable;

public interface EventStore extends Closeable {
    void persist(TransportContext transportContext, EventInternal event);
}
