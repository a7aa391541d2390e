package com.quanoto.modules.wallet.balance

import io.reactivex.functions.Consumer

/**
 * simple consumer which do task nothing
 */
internal class WithdrawSuccessConsumer<T> : Consumer<T> {
    /**
     * The withdraw result is dropped. The amounts change only through onResume's request.
     */
    override fun accept(t: T) {
        //Do nothing
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        val instance = WithdrawSuccessConsumer<Any?>() as Consumer<Any>
    }
}
