package com.quanoto.modules.comment.detail.vm

import io.reactivex.functions.Consumer

/**
 * Consumer that discards every value it receives.
 */
internal class NoOpConsumer<T : Any> : Consumer<T> {

    companion object {
        /**
         * Shared instance, used as an error handler where errors are to be dropped.
         */
        val noOp: NoOpConsumer<Any> = NoOpConsumer<Any>()
    }

    /**
     * Ignores the given value.
     * @param t the value
     */
    override fun accept(t: T) {

    }
}
