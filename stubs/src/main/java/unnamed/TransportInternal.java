// Stand-in for datatransport-runtime's TransportInternal, the missing piece of the datatransport copy in
// unnamed/: the runtime a transport hands its events to (its one implementation is unnamed.EventTransport,
// which unnamed.EncodedEventSender uses directly).
package unnamed;

public interface TransportInternal {
}
