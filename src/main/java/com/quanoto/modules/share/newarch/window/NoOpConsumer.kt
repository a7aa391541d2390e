/*
 * Accepts any value of any type and does nothing with it.
 */
package com.quanoto.modules.share.newarch.window

import io.reactivex.functions.Consumer

internal class NoOpConsumer : Consumer<Any?> {
    override fun accept(`object`: Any?) {

    }
}
