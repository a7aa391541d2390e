/*
 * One shared RxJava consumer that accepts any value and discards it.
 */
package com.quanoto.modules.share.newarch.window

import io.reactivex.functions.Consumer

internal class IgnoreConsumer : Consumer<Any> {
    override fun accept(e: Any) {
        //只抓住异常不处理
    }

    companion object {
        val instance = IgnoreConsumer()
    }
}
