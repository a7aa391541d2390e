/*
 * Pools reference-counted wrappers. acquire reuses the most recently cached wrapper, or allocates
 * a new one while fewer than capacity exist. recycle is called back by a wrapper whose count
 * reached zero and puts it in the cache. The cache and the allocation count are guarded by the
 * instance lock. The callback runs outside that lock.
 */
package com.taobao.drabelor.ref;

import com.taobao.taopai.ref.PassRef;

import java.util.ArrayList;

public class ObjectRecycler<T,R extends AtomicRefCounted<T>> implements AtomicRefCounted.Recycler<T> {

    public static interface OnObjectRecycledCallback {
        public void onObjectRecycled(ObjectRecycler<?,?> recycler);
    }

    public static interface Allocator<T,R extends AtomicRefCounted<T>> {
        public R allocateObject(AtomicRefCounted.Recycler<T> recycler);
    }

    private final int capacity;
    /**
     * Counts wrappers ever allocated and is never decremented, so at most capacity wrappers are
     * created.
     */
    private int count;
    private final ArrayList<R> cache;
    private final Allocator<T,R> allocator;
    private final OnObjectRecycledCallback onObjectRecycled;

    public ObjectRecycler(int capacity, Allocator<T,R> allocator, OnObjectRecycledCallback onObjectRecycled) {
        this.cache = new ArrayList<>();
        this.capacity = capacity;
        this.allocator = allocator;
        this.onObjectRecycled = onObjectRecycled;
    }

    public synchronized @PassRef R acquire() {
        R object;
        if (!cache.isEmpty()) {
            int last = cache.size() - 1;
            object = cache.remove(last);
            // A cached wrapper was left at count 0 by its last release, so this brings it back to
            // 1 for the caller.
            object.addRef();
        } else if (count < capacity){
            object = allocator.allocateObject(this);
            count++;
        } else {
            // When every allocated wrapper is still held, the caller gets null.
            object = null;
        }
        return object;
    }

    @Override
    public void recycle(AtomicRefCounted<T> object, int ref) {
        boolean onCacheAdd;
        synchronized (this) {
            @SuppressWarnings("unchecked") R wrapped = (R) object;
            // A negative count comes from a further release of a wrapper that was already cached,
            // and it is ignored so the wrapper is not cached twice.
            if (ref < 0) {
                return;
            }
            onCacheAdd = cache.isEmpty();
            cache.add(wrapped);
        }
        // notify only when the cache goes from empty to non-empty
        if (onCacheAdd) {
            onObjectRecycled.onObjectRecycled(this);
        }
    }
}
