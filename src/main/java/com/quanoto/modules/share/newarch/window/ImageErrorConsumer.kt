/*
 * Accepts any value and discards it, taking no action in response.
 */
package com.quanoto.modules.share.newarch.window

import io.reactivex.functions.Consumer

internal class ImageErrorConsumer : Consumer<Any?> {
    override fun accept(`object`: Any?) {

    }
}
