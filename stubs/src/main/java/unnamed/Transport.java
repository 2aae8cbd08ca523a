// Stand-in for datatransport's Transport, the missing piece of the datatransport copy in unnamed/: sends the
// events of one kind to one backend (its one implementation is unnamed.EncodedEventSender).
package unnamed;

public interface Transport<T> {
    void send(ResultProvider<T> event);
}
