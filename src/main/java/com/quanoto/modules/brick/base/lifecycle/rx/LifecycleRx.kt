package com.quanoto.modules.brick.base.lifecycle.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.quanoto.modules.brick.base.lifecycle.LifecycleBinders
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Ends the stream with the owner's lifecycle: subscribed while created, it ends on destroy; while
 * started, on stop; while resumed, on pause.
 */
fun <T> Observable<T>.bind(owner: LifecycleOwner): Observable<T> {
    val events = BehaviorSubject.create<Lifecycle.Event>()
    val finished = AtomicBoolean(false)
    owner.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (finished.get()) source.lifecycle.removeObserver(this) else events.onNext(event)
        }
    })
    return compose(LifecycleBinders.autoDispose<T>(events)).doFinally { finished.set(true) }
}
