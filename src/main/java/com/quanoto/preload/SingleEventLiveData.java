package com.quanoto.preload;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.s_2;
import androidx.lifecycle.z_2;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleEventLiveData<T> extends z_2<T> {
    /**
     * Thread safe flag marking a value that has not been delivered yet
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);
    @Override
    public void o(T t) {
        pending.set(true);
        super.o(t);
    }

    @Override
    public void h(s_2 owner, a0_2<? super T> observer) {
        // Deliver each new value to the observer only once
        super.h(owner, new a0_2<T>() {
            @Override
            public void b(T t) {
                if (pending.compareAndSet(true, false)) {
                    observer.b(t);
                }
            }
        });
    }
}
