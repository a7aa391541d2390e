/*
 * Default subscriber that collects items in mDisposable; remove marks it invalid for isValid and
 * calls d on mDisposable unless isDisposed already reports true.
 */
package com.quanoto.pigeon.generator

import i.b.c0.a_2
import i.b.c0.b_2

class PigeonSubscriberImpl : PigeonSubscriber {

    private var disposed = false

    val mDisposable: a_2 by lazy {
        a_2()
    }

    override fun isValid() = !disposed;

    fun addDisposable(disposable: b_2) {
        mDisposable.b(disposable)
    }

    fun isDisposed2(): Boolean {
        return mDisposable.isDisposed()
    }

    override fun remove() {
        disposed = true
        if (!isDisposed2()) {
            mDisposable.d()
        }
    }

}
