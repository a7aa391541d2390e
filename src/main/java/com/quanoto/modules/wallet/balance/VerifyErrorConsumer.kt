package com.quanoto.modules.wallet.balance

import io.reactivex.functions.Consumer

/**
 * simple consumer which do task nothing
 */
internal class VerifyErrorConsumer<T> : Consumer<T> {
    /**
     * Ignores upgradeAccount errors when they come from the verify button.
     */
    override fun accept(t: T) {
        //Do nothing
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        val instance = VerifyErrorConsumer<Any?>() as Consumer<Any>
    }
}
