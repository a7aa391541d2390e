/*
 * Fills a heap of capacity 4 with weights 1, 5, 2 and 3. Adding a fifth entry must return the
 * weight-1 entry: the value add gives back on a full heap is the entry it pushed out.
 */
package org.android.spdy;

import static org.junit.Assert.assertSame;

import java.nio.ByteBuffer;

import org.junit.Test;

/** The spdy string cache's least-recently-used heap: the entry with the smallest weight is evicted first. */
public class ByteBufferAndStringMinHeapTest {

    private static ByteBufferAndString entry(long weight) {
        // The one-byte buffer's content plays no part; only weight orders the entries.
        ByteBufferAndString entry = new ByteBufferAndString(ByteBuffer.allocate(1));
        entry.weight = weight;
        return entry;
    }

    @Test
    public void aFullHeapEvictsTheLeastRecentlyUsedEntry() {
        ByteBufferAndStringMinHeap heap = new ByteBufferAndStringMinHeap(4);
        ByteBufferAndString oldest = entry(1);
        heap.add(oldest);
        heap.add(entry(5));
        heap.add(entry(2));
        heap.add(entry(3));

        assertSame(oldest, heap.add(entry(9)));
    }
}
