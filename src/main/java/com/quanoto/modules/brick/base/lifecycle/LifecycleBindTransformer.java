package com.quanoto.modules.brick.base.lifecycle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Ties a stream to a view's lifecycle: {@code observable.compose(view.bindToLifecycle())} completes
 * the stream, and disposes of its upstream, as soon as the end signal emits.
 */
public final class LifecycleBindTransformer<T> implements ObservableTransformer<T, T> {
    private final Observable<?> end;

    public LifecycleBindTransformer(Observable<?> end) {
        this.end = end;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(end);
    }
}
