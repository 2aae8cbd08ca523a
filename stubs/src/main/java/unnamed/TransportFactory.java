// Stand-in for datatransport's TransportFactory, the missing piece of the datatransport copy in unnamed/:
// makes the transport for one event kind, with the encoding and the transformer that turns an event into
// bytes (its one implementation is unnamed.EncodedRequestFactory).
package unnamed;

public interface TransportFactory {
    <T> Transport<T> create(String name, Class<T> type, Encoding encoding, Transformer<T, byte[]> transformer);
}
