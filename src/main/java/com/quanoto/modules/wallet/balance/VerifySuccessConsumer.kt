package com.quanoto.modules.wallet.balance

import io.reactivex.functions.Consumer

/**
 * simple consumer which do task nothing
 */
internal class VerifySuccessConsumer<T> : Consumer<T> {
    /**
     * Ignores the upgradeAccount result when it comes from the verify button.
     */
    override fun accept(t: T) {
        //Do nothing
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        val instance = VerifySuccessConsumer<Any?>() as Consumer<Any>
    }
}
