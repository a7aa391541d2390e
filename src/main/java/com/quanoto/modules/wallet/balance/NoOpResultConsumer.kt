package com.quanoto.modules.wallet.balance

import io.reactivex.functions.Consumer

/**
 * simple consumer which do task nothing
 */
internal class NoOpResultConsumer<T> : Consumer<T> {
    /**
     * Discards the balanceList result. The title action opens the record page anyway.
     */
    override fun accept(t: T) {
        //Do nothing
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        val instance = NoOpResultConsumer<Any?>() as Consumer<Any>
    }
}
