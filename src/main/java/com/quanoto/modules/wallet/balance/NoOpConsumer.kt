package com.quanoto.modules.wallet.balance

import io.reactivex.functions.Consumer

/**
 * simple consumer which do task nothing
 */
internal class NoOpConsumer<T> : Consumer<T> {
    /**
     * Swallows errors from the account-info request, so the page keeps its current values.
     */
    override fun accept(t: T) {
        //Do nothing
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        val instance = NoOpConsumer<Any?>() as Consumer<Any>
    }
}
