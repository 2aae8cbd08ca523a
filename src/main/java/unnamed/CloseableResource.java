/*
 * Closes the EventStore held by its config provider; instances must be ContextComponents or the
 * cast throws.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

import javax.inject.Singleton;

@Singleton
public abstract class CloseableResource implements Closeable {

    @Override
    public void close() throws IOException {
        ((EventStore) ((ContextComponent) this).configProvider.get()).close();
    }

    public interface Callback {
    }
}
