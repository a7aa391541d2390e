/*
 * A view contract that records its own lifecycle events in a BehaviorSubject and offers RxJava
 * transformers that end subscriptions on those events. onEvent feeds the subject with each event
 * from the observed owner, and lifecycle() exposes the subject read-only. The bind methods build
 * LifecycleBindTransformer instances from the subject. Implementers must supply the subject and be
 * registered as an observer for any event to arrive.
 */
package com.quanoto.modules.brick.base.mvp

import account.BaseView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.quanoto.modules.brick.base.lifecycle.LifecycleBindTransformer
import com.quanoto.modules.brick.base.lifecycle.LifecycleBinders
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * @description 定义生命周期获取和自动取消订阅关系方法的MvpView
 */
interface BaseRxView : BaseView, LifecycleObserver, LifecycleOwner {
    val lifecycleSubject: BehaviorSubject<Lifecycle.Event>

    /**
     * 获取当前对象生命周期事件流，内部使用，外部无需考虑
     */
    fun lifecycle(): Observable<Lifecycle.Event> = lifecycleSubject.hide()

    /**
     * 取消订阅与View生命周期关联
     *
     * @param event 通过这个事件触发取消订阅
     * @param T 值类型
     */
    fun <T> bindUntilEvent(event: Lifecycle.Event): LifecycleBindTransformer<T> {
        // The subject replays its latest event. If the target event is already the most recent
        // one, binding ends the stream at once.
        return LifecycleBindTransformer(lifecycleSubject.filter { lifecycleEvent -> lifecycleEvent == event })
    }

    /**
     * 根据View生命周期自动取消订阅与View生命周期关联
     *
     * @param T 值类型
     */
    fun <T> bindAutoDispose(): LifecycleBindTransformer<T> {
        return LifecycleBinders.autoDispose(lifecycleSubject)
    }

    /**
     * 取消订阅与View生命周期关联
     *
     * @param T 值类型
     */
    fun <T> bindToLifecycle(): LifecycleBindTransformer<T> = bindAutoDispose()

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    override fun onEvent(owner: LifecycleOwner?, event: Lifecycle.Event?) {
        // Both non-null assertions throw if given null. On ON_DESTROY the event is emitted before
        // the observer unregisters, so subscribers still receive it.
        lifecycleSubject.onNext(event!!)
        if (event == Lifecycle.Event.ON_DESTROY) {
            owner!!.lifecycle.removeObserver(this)
        }
    }
}
