// Stand-in for datatransport-runtime's abstract PersistedEvent, the missing piece of the datatransport copy
// in unnamed/: a stored event with its row id; create() gives the transport context it was stored under.
// Its value class is unnamed.PersistedEvent.
package unnamed;

public abstract class ReservationFactory {
    public abstract TransportContext create();
}
