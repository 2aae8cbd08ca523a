/*
 * Creates an encoded event sender for a named payload type, but only for encodings in the set
 * given at construction. Any other encoding gets an IllegalArgumentException that lists the
 * supported ones. Every sender created shares the factory's transport context and executor, plus
 * the per-type transformer passed to the call.
 */
package unnamed;

import java.util.Set;

public final class EncodedRequestFactory implements TransportFactory {
    public final Set<Encoding> supportedEncodings;
    public final TransportContext transport;
    public final TransportInternal executor;

    public EncodedRequestFactory(Set<Encoding> set, TransportContext transportContext, TransportInternal executor) {
        this.supportedEncodings = set;
        this.transport = transportContext;
        this.executor = executor;
    }

    @Override
    public <T> Transport<T> create(String name, Class<T> type, Encoding encoding, Transformer<T, byte[]> pair) {
        // The set is the caller's own reference, so later changes to it change what is accepted.
        if (this.supportedEncodings.contains(encoding)) {
            return new EncodedEventSender<>(this.transport, name, encoding, pair, this.executor);
        }
        throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.", encoding, this.supportedEncodings));
    }
}
