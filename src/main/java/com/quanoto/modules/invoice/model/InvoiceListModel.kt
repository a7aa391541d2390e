/*
 * Carries two InvoiceTitleModel lists, one named invalid, both empty by default, plus maxSize
 * defaulting to 10 and a description string.
 */
package com.quanoto.modules.invoice.model

import java.io.Serializable

data class InvoiceListModel(
        var invoiceViewList: ArrayList<InvoiceTitleModel> = ArrayList(),
        var invalidInvoiceViewList: ArrayList<InvoiceTitleModel> = ArrayList(),
        var maxSize: Int = 10,
        var taxPayerNoDesc: String = ""
) : Serializable
