/*
 * Accepts any value, including null, and discards it.
 */
package com.quanoto.modules.share.newarch.window

import io.reactivex.functions.Consumer

internal object EmptyErrorConsumer : Consumer<Any?> {
    override fun accept(t: Any?) {}
}
