/*
 * A MutableLiveData that hands each value set through setValue to observers at most once. setValue
 * raises a shared pending flag, and each observer is wrapped so that it forwards a value only if
 * it is the one to clear that flag. With several observers, only the first wrapper to run gets a
 * given value. The wrappers map links each original observer to its wrapper so that removeObserver
 * can unregister the right one.
 */
package com.quanoto.preload;

import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SingleEventLiveData<T> extends MutableLiveData<T> {
    /**
     * Thread safe flag marking a value that has not been delivered yet
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);
    private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();
    @Override
    public void setValue(T t) {
        // The flag is raised before super.setValue dispatches, so the wrappers called during
        // dispatch see it.
        pending.set(true);
        super.setValue(t);
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // Deliver each new value to the observer only once
        Observer<T> wrapper = new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // Only one clear succeeds per setValue, and an observer that attaches later still
                // gets a value nobody has taken yet.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        };
        wrappers.put(observer, wrapper);
        super.observe(owner, wrapper);
    }

    @Override
    public void removeObserver(Observer<? super T> observer) {
        // When the caller passes a wrapper rather than an original observer, the lookup misses and
        // the wrapper is removed from the map values instead.
        Observer<T> wrapper = wrappers.remove(observer);
        if (wrapper == null) {
            wrappers.values().remove(observer);
        }
        super.removeObserver(wrapper != null ? wrapper : observer);
    }
}
