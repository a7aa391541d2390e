/*
 * Carries an invoice preview row: left and right titles, a right-side image map and string action
 * data.
 */
package com.quanoto.modules.pay.nativesubmitpage

import java.io.Serializable

data class OrderInvoicePreviewVO(
    var leftTitle: String? = null,
    var rightTitle: String? = null,
    var rightImage: Map<String?, Any?>? = null,
    var actionData: MutableMap<String?, String?>? = null,
): Serializable
