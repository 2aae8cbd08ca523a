package unnamed;

import java.io.Closeable;
import java.io.Flushable;

/**
 * A byte destination that can also be flushed and closed, with its own timeout.
 */
public interface ByteSink extends Closeable, Flushable {
   void write(Buffer2 source, long byteCount);

   @Override
   void flush();

   Timeout timeout();

   @Override
   void close();
}
