/*
 * Defines the reply wrapper for the pay page's remote calls: status strings, a typed result model,
 * and a success check on the text "true".
 */
package com.quanoto.modules.pay.nativepaypage

import java.io.Serializable

data class NativePayMTopModel<T>(
        var succeeded: String? = null,
        var result: String? = null,
        var responseCode: String? = null,
        var responseMessage: String? = null,
        var resultModel: T? = null,
        var traceId: String? = null
) : Serializable {
    fun isSuccess() = succeeded == "true"
}
