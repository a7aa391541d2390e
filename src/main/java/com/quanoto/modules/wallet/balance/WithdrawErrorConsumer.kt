package com.quanoto.modules.wallet.balance

import io.reactivex.functions.Consumer

/**
 * simple consumer which do task nothing
 */
internal class WithdrawErrorConsumer<T> : Consumer<T> {
    /**
     * Consumes withdraw errors, so they never reach RxJava's global error handler.
     */
    override fun accept(t: T) {
        //Do nothing
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        val instance = WithdrawErrorConsumer<Any?>() as Consumer<Any>
    }
}
