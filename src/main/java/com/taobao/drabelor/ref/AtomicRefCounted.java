/*
 * Wraps a value with a thread-safe reference count that starts at one unless another start count
 * is given. addRef and release move the count, and the recycler is called once a release leaves it
 * at zero or below.
 */
package com.taobao.drabelor.ref;

import com.taobao.tixel.api.function.Supplier;

import java.util.concurrent.atomic.AtomicInteger;

public class AtomicRefCounted<T> implements Supplier<T> {

    public static interface Recycler<T> {
        void recycle(AtomicRefCounted<T> object,int ref);
    }

    private final T value;
    private final AtomicInteger ref;
    private final Recycler<T> recycler;

    public AtomicRefCounted(T value, Recycler<T> recycler) {
        this(value,recycler,1);
    }

    public AtomicRefCounted(T value, Recycler<T> recycler, int count) {
        this.value = value;
        this.recycler = recycler;
        this.ref = new AtomicInteger(count);
    }

    public final AtomicRefCounted<T> addRef() {
        ref.incrementAndGet();
        return this;
    }

    public final void release() {
        // The recycler gets the count after the decrement. Releasing a count of 1 passes 0, and a
        // further release passes -1.
        int ref = this.ref.decrementAndGet();
        if(ref<=0){
            recycler.recycle(this,ref);
        }
    }

    @Override
    public final T get() {
        return value;
    }

    public final int getRef(){
        return ref.get();
    }

}
