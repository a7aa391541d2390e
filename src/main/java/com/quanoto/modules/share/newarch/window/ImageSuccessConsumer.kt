/*
 * Accepts any value and discards it; its body does nothing.
 */
package com.quanoto.modules.share.newarch.window

import io.reactivex.functions.Consumer

internal class ImageSuccessConsumer : Consumer<Any?> {
    override fun accept(`object`: Any?) {

    }
}
