/*
 * Compresses bytes written to it with the given Deflater into a buffered wrapper of the wrapped
 * sink. write hands the source to the deflater one segment at a time, and deflate drains the
 * deflater's output into the sink buffer's tail segment, emitting full segments downstream. flush
 * forces a sync flush first; close finishes the stream, ends the deflater and closes the sink.
 */
package unnamed;

import java.io.IOException;
import java.util.zip.Deflater;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Segment;
import okio.Timeout;

public final class DeflaterSink implements ByteSink {
    public final BufferedSink bufferedSink;
    public final Deflater deflater;
    public boolean closed;

    public DeflaterSink(ByteSink sink, Deflater deflater) {
        bufferedSink = Okio.buffer(sink);
        this.deflater = deflater;
    }

    public final void deflate(boolean syncFlush) throws IOException {
        Buffer buffer = bufferedSink.getBuffer();

        while (true) {
            Segment s = buffer.writableSegment$okio(1);
            int deflated;
            Deflater target;
            byte[] data;
            int offset;
            int length;
            if (syncFlush) {
                target = deflater;
                data = s.data;
                offset = s.limit;
                // Room left in the segment's array, whose capacity is the Okio segment size of
                // 8192 bytes.
                length = 8192 - s.limit;
                // SYNC_FLUSH makes the deflater emit all pending output now.
                deflated = target.deflate(data, offset, length, Deflater.SYNC_FLUSH);
            } else {
                target = deflater;
                data = s.data;
                offset = s.limit;
                length = 8192 - s.limit;
                deflated = target.deflate(data, offset, length);
            }

            if (deflated > 0) {
                s.limit += deflated;
                buffer.setSize$okio(buffer.size() + deflated);
                bufferedSink.emitCompleteSegments();
            } else {
                // With no output and no input needed the loop repeats; it returns only once the
                // deflater asks for more input.
                if (deflater.needsInput()) {
                    if (s.pos == s.limit) {
                        // A fresh segment that received nothing is popped and recycled so no empty
                        // segment is left in the buffer.
                        buffer.head = s.pop();
                        SegmentPool.recycle(s);
                    }

                    return;
                }
            }
        }
    }

    @Override
    public void close() {
        if (closed) return;

        // Each step runs even if an earlier one fails; only the first throwable is kept, and it is
        // rethrown after closed is set.
        Throwable thrown = null;

        try {
            this.deflater.finish();
            this.deflate(false);
        } catch (Throwable e) {
            thrown = e;
        }

        try {
            deflater.end();
        } catch (Throwable e) {
            if (thrown == null) thrown = e;
        }

        try {
            bufferedSink.close();
        } catch (Throwable e) {
            if (thrown == null) thrown = e;
        }

        closed = true;
        if (thrown != null) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public void flush() throws IOException {
        this.deflate(true);
        bufferedSink.flush();
    }

    @Override
    public Timeout timeout() {
        return bufferedSink.timeout();
    }

    @Override
    public String toString() {
        return UiHelper.newBuilder("DeflaterSink(").append(bufferedSink).append(')').toString();
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        long remaining = byteCount;
        ClassHierarchy.checkOffsetAndCount(source.size(), 0L, byteCount);

        while (remaining > 0L) {
            Segment head = source.head;

            // At most the bytes left in the head segment are handled per pass, e.g. 10000 bytes
            // over a full 8192-byte head take two passes, 8192 then 1808.
            int toDeflate = (int) Math.min(remaining, head.limit - head.pos);
            this.deflater.setInput(head.data, head.pos, toDeflate);
            this.deflate(false);
            source.setSize$okio(source.size() - toDeflate);
            head.pos += toDeflate;
            if (head.pos == head.limit) {
                source.head = head.pop();
                SegmentPool.recycle(head);
            }

            remaining -= toDeflate;
        }

    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is erased, so the original throwable propagates as is; the RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }

}
