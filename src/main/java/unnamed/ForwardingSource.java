/*
 * Base class for okio sources that wrap another Source. Every operation goes straight to the
 * delegate, so a subclass overrides only the calls it wants to intercept, such as read.
 */
package unnamed;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

/**
 * A source which forwards calls to another source.
 */
public abstract class ForwardingSource implements Source {

    public final Source delegate;

    public ForwardingSource(Source delegate) {
        // Kotlin's Intrinsics.checkNotNull throws NullPointerException naming the parameter, so a
        // null delegate fails at construction.
        Intrinsics.checkNotNull(delegate, "delegate");
        this.delegate = delegate;
    }

    @Override
    public void close() throws IOException {
        this.delegate.close();
    }

    public final Source _deprecated_delegate() {
        return this.delegate;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        Intrinsics.checkNotNull(sink, "sink");
        // Returns the delegate's byte count; under the okio Source contract, -1 means the source
        // is exhausted.
        return this.delegate.read(sink, byteCount);
    }

    @Override
    public Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public String toString() {
        // A subclass named Wrap around source S prints as "Wrap(S)".
        return getClass().getSimpleName() + '(' + this.delegate + ')';
    }

    /**
     * Returns the source to which this instance is delegating.
     */
    public final Source delegate() {
        return this.delegate;
    }
}
