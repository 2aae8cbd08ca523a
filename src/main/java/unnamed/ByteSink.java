/*
 * Okio sink contract that redeclares write, flush, timeout and close. Its close declares no
 * IOException.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

public interface ByteSink extends Sink, Closeable, Flushable {
   void write(Buffer source, long byteCount) throws IOException;

   @Override
   void flush() throws IOException;

   Timeout timeout();

   @Override
   void close();
}
