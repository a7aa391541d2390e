/*
 * Wraps one optional InvoiceTitleModel, null by default, in a Serializable object.
 */
package com.quanoto.modules.invoice.model

import java.io.Serializable

data class InvoiceModelWrapper(
        var invoiceView: InvoiceTitleModel? = null
) : Serializable
