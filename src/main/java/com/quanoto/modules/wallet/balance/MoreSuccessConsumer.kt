package com.quanoto.modules.wallet.balance

import io.reactivex.functions.Consumer

/**
 * simple consumer which do task nothing
 */
internal class MoreSuccessConsumer<T> : Consumer<T> {
    /**
     * Ignores the upgradeAccount result when it comes from the more button.
     */
    override fun accept(t: T) {
        //Do nothing
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        val instance = MoreSuccessConsumer<Any?>() as Consumer<Any>
    }
}
