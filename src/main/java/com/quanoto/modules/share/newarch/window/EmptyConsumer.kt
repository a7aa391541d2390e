/*
 * One shared RxJava consumer that ignores every value it receives.
 */
package com.quanoto.modules.share.newarch.window

import io.reactivex.functions.Consumer

internal class EmptyConsumer<T> private constructor() : Consumer<Any> {
    override fun accept(t: Any) {}

    companion object {
        val instance = EmptyConsumer<Any>()
    }
}
