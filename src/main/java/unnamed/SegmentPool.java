/*
 * Keeps free okio Segments for reuse in a fixed number of lock-free stacks, with one stack chosen
 * per thread by its id. take pops a segment or makes a new one, and recycle pushes back a
 * detached, unshared segment. The head segment's limit field holds the stack's total byte count.
 * EMPTY marks a stack another thread on the same shard holds, so other callers skip it instead of
 * blocking.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Intrinsics;

import okio.Segment;

public final class SegmentPool {
    public static final SegmentPool INSTANCE = new SegmentPool();
    public static final Segment EMPTY;
    public static final AtomicReference<Segment>[] pool;
    public static final int shardCount;


    public final AtomicReference<Segment> headForCurrentThread() {
        Thread thread = Thread.currentThread();
        Intrinsics.checkExpressionValueIsNotNull(thread, "Thread.currentThread()");
        long threadId = thread.getId();
        // shardCount is a power of two, so masking the id picks a shard; with 8 shards, thread id
        // 13 maps to 13 & 7 = 5.
        int index = (int)(threadId & (long)(shardCount - 1));
        return pool[index];
    }

    public static final void recycle(Segment segment) {
        Intrinsics.checkParameterIsNotNull(segment, "segment");
        boolean detached;
        // Only a segment unlinked from any list may be pooled; otherwise IllegalArgumentException
        // is thrown.
        if(segment.next == null && segment.prev == null) {
            detached = true;
        } else {
            detached = false;
        }

        if(!detached) {
            throw new IllegalArgumentException("Failed requirement.");
        }

        // Shared segments are not pooled and are left for garbage collection.
        if(!segment.shared) {
            AtomicReference<Segment> head = INSTANCE.headForCurrentThread();
            Segment first = head.get();
            if(first != EMPTY) {
                int firstLimit;
                if(first != null) {
                    firstLimit = first.limit;
                } else {
                    firstLimit = 0;
                }

                // Caps each shard at 65536 bytes, eight segments of 8192; for example, a count of
                // 57344 grows to 65536, and the next recycle is refused.
                if(firstLimit < 65536) {
                    segment.next = first;
                    segment.pos = 0;
                    segment.limit = firstLimit + 8192;
                    // If another thread changed the head in the meantime, the push is abandoned
                    // and the segment dropped rather than retried.
                    if(!head.compareAndSet(first, segment)) {
                        segment.next = null;
                    }
                }
            }
        }

    }

    public static final Segment take() {
        AtomicReference<Segment> head = INSTANCE.headForCurrentThread();
        // Swapping in EMPTY claims the stack; while it is held, other take and recycle calls on
        // this shard allocate or drop instead of waiting.
        Segment first = head.getAndSet(EMPTY);
        Segment result;
        if(first == EMPTY) {
            result = new Segment();
        } else if(first == null) {
            // An empty stack is released by putting null back.
            head.set(null);
            result = new Segment();
        } else {
            Segment next = first.next;
            // The rest of the stack becomes the head again, with its own stored count; the popped
            // segment's limit goes from that count to 0 so it reads as empty.
            head.set(next);
            first.next = null;
            first.limit = 0;
            result = first;
        }

        return result;
    }

    static {
        int i = 0;
        EMPTY = new Segment(new byte[0], 0, 0, false, false);
        // The largest power of two not above twice the processor count minus one; 4 processors
        // give highestOneBit(7) = 4.
        shardCount = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1);
        int count = shardCount;
        AtomicReference[] references = new AtomicReference[count];

        for(count = references.length; i < count; ++i) {
            AtomicReference<Segment> reference = new AtomicReference<>();
            references[i] = reference;
        }

        pool = references;
    }
}
