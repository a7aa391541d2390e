package com.quanoto.modules.wallet.balance

import io.reactivex.functions.Consumer

/**
 * simple consumer which do task nothing
 */
internal class NoOpErrorConsumer<T> : Consumer<T> {
    /**
     * Consumes balanceList errors, so RxJava never raises its missing-onError exception.
     */
    override fun accept(t: T) {
        //Do nothing
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        val instance = NoOpErrorConsumer<Any?>() as Consumer<Any>
    }
}
