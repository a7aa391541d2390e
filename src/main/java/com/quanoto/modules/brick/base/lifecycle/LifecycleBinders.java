package com.quanoto.modules.brick.base.lifecycle;

import androidx.lifecycle.Lifecycle;

import io.reactivex.Observable;

/**
 * Bindings that end on the event closing the state the view was in when the stream was
 * subscribed: created until destroyed, started until stopped, resumed until paused.
 */
public final class LifecycleBinders {
    private LifecycleBinders() {
    }

    public static <T> LifecycleBindTransformer<T> autoDispose(final Observable<Lifecycle.Event> lifecycle) {
        return new LifecycleBindTransformer<>(lifecycle.take(1).flatMap(latest -> latest == Lifecycle.Event.ON_DESTROY
                ? Observable.just(latest)
                : lifecycle.skip(1).filter(current -> current == endOf(latest))));
    }

    static Lifecycle.Event endOf(Lifecycle.Event event) {
        switch (event) {
            case ON_START:
            case ON_PAUSE:
                return Lifecycle.Event.ON_STOP;
            case ON_RESUME:
                return Lifecycle.Event.ON_PAUSE;
            default:
                return Lifecycle.Event.ON_DESTROY;
        }
    }
}
