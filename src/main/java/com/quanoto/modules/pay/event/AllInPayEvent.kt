/*
 * Serializable event that carries a payment result string, which is null by default.
 */
package com.quanoto.modules.pay.event

import java.io.Serializable

/**
 * 全网支付 eventBus 携带参数
 */

class AllInPayEvent @JvmOverloads constructor(var resultStr: String? = null) : Serializable {
    companion object
}
