// Stand-in for the marker argument that AutoValue's builder passes to the private constructor of
// unnamed.EventStoreConfigImpl; it carries nothing.
package unnamed;

public final class EventStoreConfigAccess {
    private EventStoreConfigAccess() {
    }
}
