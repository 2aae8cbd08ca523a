package unnamed;

import java.util.zip.Deflater;

/**
 * Compresses written bytes with the given Deflater and writes the output through a buffered
 * wrapper of the underlying sink.
 */
public final class DeflaterSink implements ByteSink {
    public final BufferedSink bufferedSink;
    public final Deflater deflater;
    public boolean closed;

    public DeflaterSink(ByteSink sink, Deflater deflater) {
        bufferedSink = ClassHierarchy.buffer(sink);
        this.deflater = deflater;
    }

    public final void deflate(boolean syncFlush) {
        Buffer2 buffer = bufferedSink.f();

        // Loops until the deflater produces nothing and asks for more input; with syncFlush, flush
        // mode 2 (SYNC_FLUSH) forces out all pending output.
        while (true) {
            Segment s = buffer.writableSegment(1);
            int deflated;
            Deflater target;
            byte[] data;
            int offset;
            int length;
            if (syncFlush) {
                target = deflater;
                data = s.data;
                offset = s.limit;
                // Only the unused tail of the segment is filled, up to its 8192-byte capacity.
                length = 8192 - s.limit;
                deflated = target.deflate(data, offset, length, 2);
            } else {
                target = deflater;
                data = s.data;
                offset = s.limit;
                length = 8192 - s.limit;
                deflated = target.deflate(data, offset, length);
            }

            if (deflated > 0) {
                s.limit += deflated;
                buffer.size = buffer.size + (long) deflated;
                bufferedSink.q();
            } else {
                if (deflater.needsInput()) {
                    // An output segment that was taken but left empty goes back to the pool.
                    if (s.pos == s.limit) {
                        buffer.head = s.a();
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

        // Every close step runs even if an earlier one fails; the first failure is rethrown after
        // closed is set.
        Throwable thrown = null;

        try {
            // finish() must come before the final deflate so the trailing compressed data is
            // written.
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
    public void flush() {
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
    public void write(Buffer2 source, long byteCount) {
        long remaining = byteCount;
        ClassHierarchy.checkOffsetAndCount(source.size, 0L, byteCount);

        while (remaining > 0L) {
            Segment head = source.head;

            // Deflate at most what is left in the head segment and in the requested count.
            int toDeflate = (int) Math.min(remaining, head.limit - head.pos);
            this.deflater.setInput(head.data, head.pos, toDeflate);
            this.deflate(false);
            // deflate returns only once the deflater needs input, so the whole chunk has been
            // consumed and can be dropped from the source.
            source.size = source.size - (long) toDeflate;
            head.pos += toDeflate;
            if (head.pos == head.limit) {
                source.head = head.a();
                SegmentPool.recycle(head);
            }

            remaining -= toDeflate;
        }

    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
