/*
 * Keeps up to maxSize entries in an array-backed binary min-heap ordered by weight, so GetMin and
 * eviction give the entry with the smallest timestamp. Every swap goes through ExChange, which
 * keeps each entry's locations equal to its index. ReJust and add move an entry to the root, then
 * adjust sifts it down.
 */
package org.android.spdy;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ByteBufferAndStringMinHeap {
	private ByteBufferAndString[] heap;
	private int size;

	static {
		ReportUtil.addClassCallTime(-743383600);
	}

	public ByteBufferAndStringMinHeap(int maxSize) {
		heap = new ByteBufferAndString[maxSize];
		size = 0;
	}

	private void ExChange(int p1, int p2) {
		ByteBufferAndString temp = heap[p1];
		heap[p1] = heap[p2];
		heap[p2] = temp;
		heap[p2].locations = p2;
		heap[p1].locations = p1;
	}

	// sift the root down until the min-heap property holds
	private void adjust() {
		int parent = 0, left = left(parent), right = right(parent), min;
		while (left < size) {
			min = parent;
			if (heap[left].weight < heap[min].weight) {
				min = left;
			}
			if (right < size && heap[right].weight < heap[min].weight) {
				min = right;
			}
			if (min == parent) {
				break;
			}
			ExChange(min, parent);
			parent = min;
			left = left(min);
			right = right(min);
		}
	}

	/**
	 * Returns null on an empty heap, since unused slots are null.
	 */
	public ByteBufferAndString GetMin() {
		return heap[0];
	}

	/**
	 * Call this after an entry's weight changes; entries with locations -1 are outside the heap
	 * and are skipped.
	 */
	public void ReJust(ByteBufferAndString s) {
		if (s.locations != -1) {
			while (s.locations > 0) {
				ExChange(s.locations, (s.locations - 1) >> 1);
			}
			adjust();
		}
	}

	// when full, removes and returns the minimum element instead of inserting
	public ByteBufferAndString add(ByteBufferAndString o) {
		if (size < heap.length) {
			heap[size] = o;
			heap[size].locations = size;
			size++;
			while (o.locations > 0) {
				ExChange(o.locations, (o.locations - 1) >> 1);
			}
			adjust();
			return null;
		} else {
			// When the heap is full, o is not stored: the root is evicted, the last entry takes
			// its place, and the evicted entry gets locations -1.
			ByteBufferAndString object = heap[0];
			heap[0] = heap[--size];
			heap[0].locations = 0;
			adjust();
			object.locations = -1;
			return object;
		}
	}

	public int size() {
		return size;
	}

	/**
	 * Index i has children 2i+1 and 2i+2, so index 0 has children 1 and 2.
	 */
	private int left(int index) {
		return ((index + 1) << 1) - 1;
	}

	private int right(int index) {
		return (index + 1) << 1;
	}
}
